// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request. */
public class f {

    /** Builds a request. */
    public static class a_2 {

        /** Extras for a mediation adapter; the stand-in only takes them. */
        public a_2 b(Class<?> adapter, Bundle extras) {
            return this;
        }

        public f c() {
            return new f();
        }
    }
}
