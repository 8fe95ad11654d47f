/*
 * Stand-in for androidx.viewbinding:viewbinding (ViewBinding), which the registry does not serve.
 * The interface the binding classes under com.zalbelia.puxaassunto.databinding implement: each
 * gives back the root view of the layout it bound.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    /** The root view of the bound layout. */
    View getRoot();
}
