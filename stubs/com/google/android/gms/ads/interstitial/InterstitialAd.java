/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which cannot be had here.
 * It shows no ads: nothing is ever loaded and every load reports failure. Only the members that the
 * program uses are here (utils/Ads.kt, the MobileAds.initialize calls, AdView in layouts).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad. The stand-in never makes one: load always reports failure. */
public abstract class InterstitialAd {

    /** Reports the failure at once, on the calling thread; onAdLoaded is never called. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        // 3 is the SDK's "no fill" code: there was no ad to show.
        loadCallback.onAdFailedToLoad(new LoadAdError(3, "No ad to show: the ads SDK stand-in loads no ads."));
    }

    public abstract void show(Activity activity);
}
