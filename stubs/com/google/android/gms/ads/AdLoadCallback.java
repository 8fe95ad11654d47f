/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which cannot be had here.
 * It shows no ads: nothing is ever loaded and every load reports failure. Only the members that the
 * program uses are here (utils/Ads.kt, the MobileAds.initialize calls, AdView in layouts).
 */
package com.google.android.gms.ads;

/** Result of a full-screen ad load. The stand-in never calls onAdLoaded. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
