package com.soltania.aghani_hindiya.config;

/**
 * Ad settings.
 */
public class AdConfig {

    //Tap counts on which the interstitial ad is shown; Integer so that Arrays.asList holds them
    public static final Integer[] INTERSTITIAL_CLICKS = {3, 10, 20, 35, 50};
}
