// Stand-in for the consent library, which no registry here serves: just what MainActivity calls.
package com.google.ads.consent;

/** What the user agreed to. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED
}
