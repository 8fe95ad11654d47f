package helpers;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A parent for the layouts the older screens inflate into dialogs: the layout's own size and
 * margins apply, and the returned group (which holds the inflated views) has no parent yet, so a
 * dialog can take it as its view.
 */
public class LayoutHelper {

    public static ViewGroup getRoot(Activity activity) {
        return new FrameLayout(activity);
    }
}
