/*
 * Mutable static state, shared by everything in the process for its whole life.
 */
package com.brarizo.plengmotherday.appconfig;

/**
 * Shared tap counter for the interstitial ad: the ad is due when adscount reaches adsshow.
 */
public class DataConfig {
    public static int adscount = 1;
    public static int adsshow = 3;
}
