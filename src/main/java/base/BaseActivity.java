package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the older screens that take their toolbar as the action bar: setToolbar installs it and
 * getTopBar wraps the action bar, or is null when the screen has none.
 */
public class BaseActivity extends AppCompatActivity {

    /** The action bar's controls that the older screens use. */
    public static class TopBar {
        private final ActionBar actionBar;

        TopBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Shows the Up arrow, which arrives in onOptionsItemSelected as android.R.id.home. */
        public void setBackEnabled(boolean enabled) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public TopBar getTopBar() {
        final ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new TopBar(actionBar);
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
