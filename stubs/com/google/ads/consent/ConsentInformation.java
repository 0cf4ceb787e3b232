// Stand-in for the consent library, which no registry here serves: just what MainActivity calls.
package com.google.ads.consent;

import android.content.Context;

/**
 * The user's consent. With no consent server to ask, the user's region is unknown and nobody
 * gave consent.
 */
public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    /** Whether the user is in the EEA or the region is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** The consent status. */
    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }
}
