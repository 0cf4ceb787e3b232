// Stand-in for the ad SDK's AdMob adapter, which no registry here serves: MainActivity names this
// class in an ad request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
