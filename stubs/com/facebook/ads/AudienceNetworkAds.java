/* Stand-in for the Audience Network ad SDK (see Ad.java and README): initialising does nothing. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
