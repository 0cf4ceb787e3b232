// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request. */
public class AdRequest {

    /** Builds a request. */
    public static class Builder {

        /** Extras for a mediation adapter; the stand-in only takes them. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
