// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

/** Banner events: closed (k), failed to load (l), loaded (o), opened (s). */
public class c {

    public void k() {
    }

    public void l(m error) {
    }

    public void o() {
    }

    public void s() {
    }
}
