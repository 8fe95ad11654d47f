package com.zalbelia.puxaassunto.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Banner and interstitial of one screen. Callers run MobileAds.initialize first, then
 * Ads().inicializa(), and keep the instance: the interstitial loaded by loadAd is the one showAD
 * shows.
 */
class Ads {

    private var adRequest: AdRequest? = null
    private var interstitialAd: InterstitialAd? = null

    /**
     * Builds the request every load of this instance uses, and returns the instance so calls can
     * be chained.
     */
    fun inicializa(): Ads {
        adRequest = AdRequest.Builder().build()
        return this
    }

    private fun request(): AdRequest {
        return adRequest ?: AdRequest.Builder().build().also { adRequest = it }
    }

    /**
     * Replaces whatever the container holds with a standard banner and loads it. A failed load
     * leaves the banner empty.
     */
    fun iniciaBanner(banner: ViewGroup, context: Context, adUnitId: String): Ads {
        try {
            val adView = AdView(context)
            adView.setAdSize(AdSize.BANNER)
            adView.setAdUnitId(adUnitId)
            adView.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("iniciaBanner", adError.message)
                }
            })
            banner.removeAllViews()
            banner.addView(adView)
            adView.loadAd(request())
        } catch (e: Exception) {
            Log.e("iniciaBanner", e.toString())
        }
        return this
    }

    /**
     * Preloads the interstitial that the next showAD shows. A failed load leaves none, and showAD
     * then shows nothing.
     */
    fun loadAd(context: Context, adUnitId: String) {
        try {
            InterstitialAd.load(context, adUnitId, request(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    Log.e("loadAd", adError.message)
                }
            })
        } catch (e: Exception) {
            Log.e("loadAd", e.toString())
        }
    }

    /**
     * Shows the preloaded interstitial, if there is one, and starts loading the next one with the
     * same unit id. A null activity shows nothing.
     */
    fun showAD(adUnitId: String, activity: Activity?) {
        try {
            if (activity == null) return
            val ad = interstitialAd
            // An interstitial is shown once only, so it is dropped before showing.
            interstitialAd = null
            ad?.show(activity)
            loadAd(activity, adUnitId)
        } catch (e: Exception) {
            Log.e("showAD", e.toString())
        }
    }
}
