package fragments;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbelia.puxaassunto.ui.temas.FragmentTemas;

import riccisoftware.puxaassunto.R;

/**
 * Shows a section of the hub (TelaInicial): puts the fragment in the frameLayout container, sets
 * the title (the activity's, which its toolbar shows as the action bar) and shows the FAB (database
 * update) on the themes section only. Choosing the section already shown changes nothing.
 */
public class FragmentNavigator {

    /** Returns the fragment now shown. */
    public static Fragment open(String title, Fragment fragment, Fragment current, Activity activity,
                                FloatingActionButton fab, Toolbar toolbar) {
        if (current != null && current.getClass() == fragment.getClass()) {
            return current;
        }
        activity.setTitle(title);
        if (fragment instanceof FragmentTemas) {
            fab.show();
        } else {
            fab.hide();
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .commit();
        return fragment;
    }
}
