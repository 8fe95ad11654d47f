package ui;

import android.widget.Button;

import riccisoftware.puxaassunto.R;

/**
 * Copiar's favourite button: update flips the given favourite flag (0 or 1), shows the icon of
 * the new state and returns it.
 */
public class FavoriteButton {

    public static int update(int favorite, Button button) {
        if (favorite == 0) {
            button.setBackgroundResource(R.mipmap.fav2);
            return 1;
        }
        button.setBackgroundResource(R.drawable.ic_favorite_border);
        return 0;
    }
}
