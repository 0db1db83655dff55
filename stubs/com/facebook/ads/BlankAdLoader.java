/* Stand-in for the Audience Network ad SDK (see Ad.java and README). */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A load fetches nothing: the listener hears onAdLoaded for a blank ad on the main thread.
 */
final class BlankAdLoader {
    static void load(Ad ad, AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
        }
    }
}
