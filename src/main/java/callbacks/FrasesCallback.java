package callbacks;

import java.util.ArrayList;

import model.Frase;

/**
 * A page of phrases loaded off the main thread, and whether the load worked.
 */
public interface FrasesCallback {
    void onFrasesLoaded(ArrayList<Frase> frases, Boolean ok);
}
