// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

/** Full-screen ad events. */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
