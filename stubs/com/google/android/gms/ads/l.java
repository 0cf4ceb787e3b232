// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

/** Full-screen ad events: dismissed (a), failed to show (b), shown (d). */
public class l {

    public void a() {
    }

    public void b(a_2 error) {
    }

    public void d() {
    }
}
