// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads.initialization;

/** Listener told when the SDK has started. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
