/*
 * Application subclass that initializes the Audience Network ads SDK when the app process starts.
 */
package com.zallazo.wifiscanner.helper;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class AdsController extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
