package com.dordevo.adx.sdk.ads.model;

/**
 * The ad id of one layer and its price in the user's country.
 */
public class AdIdEntry {

    public String adId;
    public String layer;
    public float price;
}
