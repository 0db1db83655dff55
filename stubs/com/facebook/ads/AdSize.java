/* Stand-in for the Audience Network ad SDK (see Ad.java and README). */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
