/*
 * Click listener that passes each click, with its stored NavController and AppBarConfiguration, to
 * one of two NavigationUI static methods, chosen by the type code fixed at construction.
 */
package navigation;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public final class NavClickListener implements View.OnClickListener {
    public final int type;
    public final NavController navController;
    public final AppBarConfiguration appBarConfiguration;

    public NavClickListener(NavController navController, AppBarConfiguration appBarConfiguration, int type) {
        this.type = type;
        this.navController = navController;
        this.appBarConfiguration = appBarConfiguration;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        AppBarConfiguration appBarConfiguration = this.appBarConfiguration;
        NavController navController = this.navController;
        // Only 0 is special: type 0 goes to NavigationUI.d, and any other value, such as 1 or -1,
        // goes to NavigationUI.a. Both receive the clicked view unchanged.
        switch (type) {
            case 0:
                NavigationUI.d(navController, appBarConfiguration, view);
                return;
            default:
                NavigationUI.a(navController, appBarConfiguration, view);
                return;
        }
    }
}
