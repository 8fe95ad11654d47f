package tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import callbacks.FrasesCallback;

import data.DatabaseHelper;

import model.Frase;

/**
 * Loads a theme's favourite phrases off the main thread. execute takes the theme code, the
 * search text and the theme column ("TEM_COD"); the callback gets the phrases and true only when
 * some were found, so FavoritasConversa shows its empty message otherwise.
 */
public class LoadFavoritasTask extends AsyncTask<String, Void, ArrayList<Frase>> {

    private final WeakReference<Context> context;
    private final FrasesCallback callback;

    public LoadFavoritasTask(WeakReference<Context> context, FrasesCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Frase> doInBackground(String... args) {
        Context ctx = context.get();
        if (ctx == null) return null;
        try {
            return new DatabaseHelper(ctx).queryFavoritas(args[0], args[1]);
        } catch (Exception e) {
            Log.e("LoadFavoritasTask", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Frase> frases) {
        if (context.get() != null) callback.onFrasesLoaded(frases, frases != null && !frases.isEmpty());
    }
}
