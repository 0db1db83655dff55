/*
 * Ad event listener that logs each error message under the tag TAG and ignores the load,
 * impression and click callbacks, just as AdErrorLogListener does.
 */
package app.listener;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class ErrorLogAdListener
implements AdListener {
    @Override
    public final void onError(Ad ad, AdError adError) {
        Log.e("TAG", "Error: " + adError.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(Ad ad) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }
}
