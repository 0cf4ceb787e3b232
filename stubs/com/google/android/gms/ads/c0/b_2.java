// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads.c0;

import com.google.android.gms.ads.m;

/** Answer to an interstitial request: loaded (b) or failed (a). */
public abstract class b_2 {

    public void a(m error) {
    }

    public void b(a_2 ad) {
    }
}
