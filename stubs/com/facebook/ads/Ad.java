/*
 * Stand-in for the Audience Network ad SDK, whose real code is loaded at run time from a dex file
 * that a JVM cannot load. It fetches nothing and serves blank ads. See README.
 */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
