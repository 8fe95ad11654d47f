package display;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes views of the older screens: a GIF to a width and a height from its ratio, and a list to a
 * share of the screen width (DensityUtils.getProportion).
 */
public class GifImageSizer {

    public static void setWidth(ImageView image, int width) {
        setSize(image, width, null);
    }

    /** Height = width * ratio (1.0 gives a square). */
    public static void setHeightFromRatio(ImageView image, int width, double ratio) {
        setSize(image, null, (int) Math.round(width * ratio));
    }

    /** A proportion of 1 or more leaves the list as its layout sizes it. */
    public static void applyProportion(RecyclerView recycler, float proportion) {
        if (proportion >= 1f) return;
        int largura = recycler.getResources().getDisplayMetrics().widthPixels;
        setSize(recycler, Math.round(largura * proportion), null);
    }

    private static void setSize(View view, Integer width, Integer height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != null) params.width = width;
        if (height != null) params.height = height;
        view.setLayoutParams(params);
    }
}
