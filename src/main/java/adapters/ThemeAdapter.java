package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import data.DatabaseHelper;

import model.Theme;

import riccisoftware.puxaassunto.R;

/**
 * The themes of NotificationConfig: one switch per theme, checked when the theme's phrases may
 * be the phrase of the day. Toggling it stores the theme's notification flag (TEM_NOTIFICACAO).
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    private final ArrayList<Theme> themes;
    private final Activity activity;

    public ThemeAdapter(ArrayList<Theme> themes, Activity activity) {
        this.themes = themes;
        this.activity = activity;
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        final CompoundButton ativo;

        ThemeHolder(View view) {
            super(view);
            ativo = view.findViewById(R.id.switch_card_notificacao);
        }
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.card_notificacao, parent, false);
        return new ThemeHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        Theme theme = themes.get(position);
        // The old listener is dropped before setChecked, so rebinding a recycled row stores nothing.
        holder.ativo.setOnCheckedChangeListener(null);
        holder.ativo.setText(theme.getDescription());
        holder.ativo.setChecked(theme.getNotification() == 1);
        holder.ativo.setOnCheckedChangeListener((button, checked) -> {
            int flag = checked ? 1 : 0;
            new DatabaseHelper(activity).setNotification(theme.getCode(), flag);
            theme.setNotification(flag);
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
