package helpers;

import android.app.Activity;
import android.util.TypedValue;

/**
 * The dialog theme of an older screen: the alertDialogTheme of the activity's own theme, or 0
 * (the builder's default) when the theme names none.
 */
public class ThemeHelper {

    public static int getDialogTheme(Activity activity) {
        final TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true)) {
            return value.resourceId;
        }
        return 0;
    }
}
