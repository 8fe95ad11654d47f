package display;

import android.app.Activity;

import com.zalbelia.puxaassunto.utils.Uteis;

/**
 * Screen measures for the older screens: the screen width, dp to pixels (the program's Uteis)
 * and the share of the width a list takes (all of it up to 600dp, 600dp on wider screens).
 */
public class DensityUtils {

    private static final float LARGURA_MAXIMA_DP = 600f;

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(float dp, Activity activity) {
        return Uteis.Companion.convertDpToPixel(dp, activity);
    }

    /** 1 on screens up to 600dp wide; below 1 on wider ones, so the list stays 600dp wide. */
    public static float getProportion(Activity activity) {
        float largura = getScreenWidth(activity);
        float maxima = dpToPx(LARGURA_MAXIMA_DP, activity);
        return largura > maxima ? maxima / largura : 1f;
    }
}
