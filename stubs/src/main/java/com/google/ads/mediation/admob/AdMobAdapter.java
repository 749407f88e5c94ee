package com.google.ads.mediation.admob;

/**
 * Stand-in of the Google Mobile Ads SDK (an ad service, not rebuilt here): the class only names
 * the network an extras bundle is meant for.
 */
public class AdMobAdapter {
}
