/*
 * Stand-in for androidx.viewbinding:viewbinding (ViewBindings), which the registry does not serve.
 * The lookup the binding classes' bind(View) methods use: finds a view by id below the layout's
 * root, in the root's children and their descendants, never the root itself (the bindings take
 * the root by cast).
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * The first view with this id found in the children of rootView (each child searched with
     * its own subtree, in child order), or null when rootView is not a ViewGroup or none has it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootGroup.getChildCount(); i++) {
            View found = rootGroup.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
