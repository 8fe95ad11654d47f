/*
 * Hands every NavigationView menu selection to NavigationUI.b with the stored NavController and
 * the view itself, and returns that call's result, which the view uses to decide whether to show
 * the item as selected.
 */
package navigation;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

public final class NavViewItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final NavController navController;
    public final NavigationView navigationView;

    public NavViewItemListener(NavigationView navigationView, NavController navController) {
        this.navController = navController;
        this.navigationView = navigationView;
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // Both fields are set once in the constructor, so each selection uses the same controller
        // and view.
        return NavigationUI.b(this.navController, this.navigationView, menuItem);
    }
}
