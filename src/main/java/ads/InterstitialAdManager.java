package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.zalbelia.puxaassunto.utils.Ads;

/**
 * Banner and interstitial of one older screen, through the program's utils.Ads (and so through
 * the ads SDK, which here is the stand-in that shows no ads).
 */
public class InterstitialAdManager {

    private final Activity activity;
    private final Ads ads = new Ads().inicializa();
    private String adUnitId = "";

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(activity);
    }

    /**
     * Called before the screen has a context: the SDK is started with the activity by the
     * constructor, so there is nothing to do yet.
     */
    public static void initialize() {
    }

    /** Preloads the interstitial that the next show() shows. */
    public void load(String adUnitId) {
        this.adUnitId = adUnitId;
        ads.loadAd(activity, adUnitId);
    }

    /** Shows the preloaded interstitial, if one loaded, and loads the next one. */
    public void show() {
        ads.showAD(adUnitId, activity);
    }

    public static void loadBanner(String adUnitId, LinearLayout container, Activity activity) {
        new Ads().inicializa().iniciaBanner(container, activity, adUnitId);
    }
}
