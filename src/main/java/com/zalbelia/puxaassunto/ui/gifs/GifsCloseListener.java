/*
 * Routes a SearchView close event to one of two fragments' static handlers, picked by the type
 * code set at construction, and returns that handler's result as onClose's answer.
 */
package com.zalbelia.puxaassunto.ui.gifs;

import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.zalbelia.puxaassunto.ui.temas.FragmentTemas;

public final class GifsCloseListener implements SearchView.OnCloseListener {
    public final int type;
    public final Fragment fragment;

    public GifsCloseListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onClose() {
        // Type 0 casts the fragment to FragmentGifs; any other value casts it to FragmentTemas, so
        // type and fragment must match or the cast throws.
        switch (type) {
            case 0:
                return FragmentGifs.onSearchClosed((FragmentGifs) fragment);
            default:
                return FragmentTemas.onSearchCloseClick((FragmentTemas) fragment);
        }
    }
}
