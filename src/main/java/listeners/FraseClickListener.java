package listeners;

import model.Frase;

/**
 * A tap on a phrase row: its position and the phrase.
 */
public interface FraseClickListener {
    void onFraseClick(int position, Frase frase);
}
