/*
 * One object serves two unrelated callbacks that share the target and flag fields. As a navigation
 * bar listener it treats target as a NavController; as a completion callback it treats target as
 * an AsyncHttpServerResponseImpl. Each instance is therefore only valid for the callback matching
 * its target's type.
 */
package navigation;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;

public final class NavBarListener implements NavigationBarView.OnItemSelectedListener, CompletedCallback {
    public final Object target;
    public final boolean flag;

    public NavBarListener(Object target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void onCompleted(Exception exc) {
        // target must be an AsyncHttpServerResponseImpl when this fires, or the cast throws; exc
        // is forwarded unchanged, including null.
        AsyncHttpServerResponseImpl.d((AsyncHttpServerResponseImpl) target, flag, exc);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The returned boolean tells the navigation bar whether to show the item as selected.
        return NavigationUI.f((NavController) target, flag, menuItem);
    }
}
