/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which cannot be had here.
 * It shows no ads: nothing is ever loaded and every load reports failure. Only the members that the
 * program uses are here (utils/Ads.kt, the MobileAds.initialize calls, AdView in layouts).
 */
package com.google.android.gms.ads;

/** Banner events. The stand-in only ever reports a failed load. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
