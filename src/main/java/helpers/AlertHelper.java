package helpers;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.zalbelia.puxaassunto.http.Connections;
import com.zalbelia.puxaassunto.utils.Uteis;

import java.util.ArrayList;

import callbacks.JsonCallback;
import crypto.Encoder;
import model.Frase;
import model.User;
import network.RequestSender;
import network.ServerUrls;
import riccisoftware.puxaassunto.R;

/**
 * Dialogs of the older screens. Each create call inflates a layout into a shown AlertDialog and
 * hands it back, so the caller can look up its views; the title and text go into the layout's
 * alert_titulo and alert_texto when it has them. The buttons bt_negativo and bt_positivo keep the
 * layout's state until set*Button gives them a listener (or hides them with none).
 */
public class AlertHelper {

    private final Activity activity;

    public AlertHelper(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog createAlert(int layout, int style, String title, String text, int theme, boolean cancelable) {
        final View view = LayoutInflater.from(activity).inflate(layout, null);
        final TextView titleView = view.findViewById(R.id.alert_titulo);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        final TextView textView = view.findViewById(R.id.alert_texto);
        if (textView != null) {
            if (text != null) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity, theme)
                .setView(view)
                .setCancelable(cancelable)
                .create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = style;
        }
        dialog.show();
        return dialog;
    }

    /** A title and an HTML message, closed only by its buttons. */
    public AlertDialog createDialog(String title, String message) {
        return createAlert(R.layout.alert_titulo_texto, R.style.AppTheme_DialogZoom, title, message,
                ThemeHelper.getDialogTheme(activity), false);
    }

    public static AlertDialog showLoading(String text, Activity activity) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.alert_load, null);
        ((TextView) view.findViewById(R.id.text_texto)).setText(text);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    public void setNegativeButton(String text, AlertDialog dialog, View.OnClickListener listener) {
        setButton(dialog.findViewById(R.id.bt_negativo), text, listener);
    }

    public void setPositiveButton(String text, AlertDialog dialog, View.OnClickListener listener) {
        setButton(dialog.findViewById(R.id.bt_positivo), text, listener);
    }

    /** No listener hides the button; a null text keeps the layout's label. */
    private void setButton(Button button, String text, View.OnClickListener listener) {
        if (button == null) {
            return;
        }
        if (listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Offers to send the error to the app's server with the user's e-mail and the device. Closing
     * it finishes finishOnClose, when one is given (a screen that cannot go on without the
     * failed step).
     */
    public void showErrorReport(String title, String text, String error, User user, Activity finishOnClose) {
        final AlertDialog dialog = createDialog(title, text);
        setNegativeButton(activity.getString(R.string.voltar), dialog, v -> {
            dialog.dismiss();
            if (finishOnClose != null) {
                finishOnClose.finish();
            }
        });
        setPositiveButton(activity.getString(R.string.enviar), dialog, v -> {
            final ArrayList<String> keys = new ArrayList<>();
            final ArrayList<String> values = new ArrayList<>();
            keys.add("email");
            values.add(user != null ? user.getEmail() : "");
            keys.add("titulo");
            values.add(title);
            keys.add("mensagem");
            values.add(error + "<br>Dispositivo: " + Uteis.Companion.getDeviceName()
                    + "<br>Android: " + Build.VERSION.SDK_INT);
            send(ServerUrls.current.getReportUrl(), keys, values, dialog);
        });
    }

    /** Asks for a phrase (and its author) and sends it to the server as a suggestion for the theme. */
    public void showSuggestionDialog(String title, int temaCode, User user) {
        final AlertDialog dialog = createAlert(R.layout.alert_melhoria, R.style.AppTheme_DialogZoom, title, null,
                ThemeHelper.getDialogTheme(activity), true);
        final TextInputLayout mail = dialog.findViewById(R.id.tip_mail);
        final TextInputLayout author = dialog.findViewById(R.id.tip_tema);
        final EditText phrase = dialog.findViewById(R.id.edt_frase);
        if (user != null) {
            mail.getEditText().setText(user.getEmail());
        }
        setNegativeButton(activity.getString(R.string.cancelar), dialog, v -> dialog.dismiss());
        setPositiveButton(activity.getString(R.string.enviar), dialog, v -> {
            final String text = phrase.getText().toString().trim();
            if (text.isEmpty()) {
                phrase.setError(activity.getString(R.string.vazioOuInvalido));
                return;
            }
            final ArrayList<String> keys = new ArrayList<>();
            final ArrayList<String> values = new ArrayList<>();
            keys.add("USUARIO");
            values.add(user != null ? user.getUid() : "");
            keys.add("email");
            values.add(mail.getEditText().getText().toString().trim());
            keys.add("texto");
            values.add(text);
            keys.add("autor");
            values.add(author.getEditText().getText().toString().trim());
            keys.add("tema_id");
            values.add(String.valueOf(temaCode));
            send(ServerUrls.current.getSuggestionUrl(), keys, values, dialog);
        });
    }

    /** Sends the phrase, as the user edited it, to the server under the user's account. */
    public void sendFrase(Frase frase, String uid) {
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        keys.add("USUARIO");
        values.add(uid);
        keys.add("texto");
        values.add(frase.getText());
        keys.add("autor");
        values.add(frase.getAuthor());
        keys.add("tema_id");
        values.add(String.valueOf(frase.getThemeId()));
        keys.add("id_app");
        values.add(String.valueOf(frase.getId()));
        keys.add("acao");
        values.add("1");
        send(ServerUrls.current.getSuggestionUrl(), keys, values, showLoading(activity.getString(R.string.enviar), activity));
    }

    /** Posts the fields with the app's key, then closes the dialog and shows the server's answer. */
    private void send(String url, ArrayList<String> keys, ArrayList<String> values, AlertDialog dialog) {
        keys.add("TOKEN");
        values.add(Encoder.encode(ServerUrls.current.getKey()));
        RequestSender.send(activity, url, Connections.Companion.getMapParams(keys, values), new JsonCallback() {
            @Override
            public void onJsonResponse(Exception e, JsonObject result, int code) {
                dialog.dismiss();
                String message;
                if (e != null || result == null) {
                    Log.e("AlertHelper.send", String.valueOf(e));
                    message = activity.getString(R.string.falhaConexaoTenteMaisTarde);
                } else {
                    message = result.get("mensagem").getAsString();
                }
                ToastHelper.showToast(null, message, activity);
            }
        }, 0);
    }

    /** The tip that the phrase list's FAB opens. */
    public static void showFabDialog(Activity activity) {
        final AlertHelper helper = new AlertHelper(activity);
        final AlertDialog dialog = helper.createAlert(R.layout.alert_titulo_texto, R.style.AppTheme_DialogZoom,
                activity.getString(R.string.titulo_fab_antiga), activity.getString(R.string.texto_fab_antiga),
                ThemeHelper.getDialogTheme(activity), true);
        helper.setNegativeButton(null, dialog, null);
        helper.setPositiveButton(activity.getString(R.string.ok_antiga), dialog, v -> dialog.dismiss());
    }

    /** Tells of a newer version of the app: "ok" opens its page, "cancela" closes. */
    public void showUpdateDialog(String titulo, String mensagem, String site, String ok, String cancela) {
        final AlertDialog dialog = createDialog(titulo, mensagem);
        setNegativeButton(cancela, dialog, v -> dialog.dismiss());
        setPositiveButton(ok, dialog, v -> {
            dialog.dismiss();
            Uteis.Companion.abrePlayStoreIntent(activity, site);
        });
    }
}
