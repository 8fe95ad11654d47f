/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which cannot be had here.
 * It shows no ads: nothing is ever loaded and every load reports failure. Only the members that the
 * program uses are here (utils/Ads.kt, the MobileAds.initialize calls, AdView in layouts).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner that stays empty: it has no children and measures zero pixels high, whatever its
 * layout asks. It reads no XML attributes.
 */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads nothing and tells the listener, if any, that the load failed. */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            // 3 is the SDK's "no fill" code: there was no ad to show.
            adListener.onAdFailedToLoad(new LoadAdError(3, "No ad to show: the ads SDK stand-in loads no ads."));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
