/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which cannot be had here.
 * It shows no ads: nothing is ever loaded and every load reports failure. Only the members that the
 * program uses are here (utils/Ads.kt, the MobileAds.initialize calls, AdView in layouts).
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
