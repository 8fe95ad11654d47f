package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listeners.FraseClickListener;

import model.Frase;

import riccisoftware.puxaassunto.R;

/**
 * The phrase list of the older screens (Conversas, FavoritasConversa): each row shows a phrase
 * and its author. A tap remembers the row (getSelectedPosition) and hands the phrase to the
 * FraseClickListener; update puts back the phrase Copiar returns, addAll appends the next page.
 */
public class FrasesAdapter extends RecyclerView.Adapter<FrasesAdapter.FraseHolder> {

    private final ArrayList<Frase> frases;
    private final Activity activity;
    private final FraseClickListener listener;
    private int selectedPosition = -1;

    public FrasesAdapter(ArrayList<Frase> frases, Activity activity, FraseClickListener listener) {
        this.frases = frases;
        this.activity = activity;
        this.listener = listener;
    }

    static class FraseHolder extends RecyclerView.ViewHolder {
        final TextView texto;
        final TextView autor;

        FraseHolder(View view) {
            super(view);
            texto = view.findViewById(R.id.text_frase_antiga);
            autor = view.findViewById(R.id.text_autor_antiga);
        }
    }

    @Override
    public FraseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.card_frase_antiga, parent, false);
        return new FraseHolder(view);
    }

    @Override
    public void onBindViewHolder(FraseHolder holder, int position) {
        Frase frase = frases.get(position);
        holder.texto.setText(frase.getText());
        String autor = frase.getAuthor();
        // An empty author, or the literal "null" the server sends, hides the line.
        if (autor == null || autor.trim().isEmpty() || autor.trim().equals("null")) {
            holder.autor.setVisibility(View.GONE);
        } else {
            holder.autor.setVisibility(View.VISIBLE);
            holder.autor.setText(autor);
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            selectedPosition = pos;
            listener.onFraseClick(pos, frases.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return frases.size();
    }

    /**
     * Replaces the phrase at position (the row Copiar was opened from); an unknown position or a
     * missing phrase changes nothing.
     */
    public void update(Frase frase, int position) {
        if (frase == null || position < 0 || position >= frases.size()) return;
        frases.set(position, frase);
        notifyItemChanged(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void addAll(ArrayList<Frase> novas) {
        int inicio = frases.size();
        frases.addAll(novas);
        notifyItemRangeInserted(inicio, novas.size());
    }
}
