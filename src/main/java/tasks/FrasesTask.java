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
 * Loads one page (150 rows) of a theme's phrases off the main thread. execute takes the theme
 * code, the search text, the sort order (0 recent, 1 A-Z, 2 Z-A, as Configuracoes stores it) and
 * the offset; the callback gets the page and false when the query failed. A cancelled task
 * calls nothing back.
 */
public class FrasesTask extends AsyncTask<String, Void, ArrayList<Frase>> {

    public static final int PAGINA = 150;
    private static final String[] ORDENS = {"ORDER BY X.TEX_COD DESC", "ORDER BY X.TEX_TEXTO ASC",
            "ORDER BY X.TEX_TEXTO DESC"};

    private final WeakReference<Context> context;
    private final FrasesCallback callback;
    private boolean ok;

    public FrasesTask(WeakReference<Context> context, FrasesCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Frase> doInBackground(String... args) {
        Context ctx = context.get();
        if (ctx == null) return null;
        try {
            int ordem = Integer.parseInt(args[2]);
            String orderBy = ORDENS[ordem >= 0 && ordem < ORDENS.length ? ordem : 0];
            ArrayList<Frase> frases = new DatabaseHelper(ctx).queryFrases(args[0], args[1], orderBy,
                    Integer.parseInt(args[3]), PAGINA);
            ok = true;
            return frases;
        } catch (Exception e) {
            Log.e("FrasesTask", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Frase> frases) {
        if (context.get() != null) callback.onFrasesLoaded(frases, ok);
    }
}
