// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

/** Size of a banner, in dp. */
public class AdSize {

    /** The standard banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
