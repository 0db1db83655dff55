/* Stand-in for the Audience Network ad SDK (see Ad.java and README). */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
