/*
 * Forwards each selection in a NavigationView menu to NavigationUI.c together with the stored
 * NavController, the drawerMode flag and the view the listener belongs to. The boolean that call
 * returns is given back to the view, which uses it to decide whether to mark the item as selected.
 */
package navigation;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

public final class NavItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {

    public final NavController navController;

    /**
     * Stored only to be passed through to NavigationUI.c; this class never reads it to branch.
     */
    public final boolean drawerMode;

    /**
     * Kept so the handler receives the same view whose menu produced the selection.
     */
    public final NavigationView navigationView;

    public NavItemSelectedListener(NavigationView navigationView, NavController navController, boolean drawerMode) {
        this.navController = navController;
        this.drawerMode = drawerMode;
        this.navigationView = navigationView;
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        boolean drawerMode = this.drawerMode;
        NavigationView navigationView = this.navigationView;
        return NavigationUI.c(this.navController, drawerMode, navigationView, menuItem);
    }
}
