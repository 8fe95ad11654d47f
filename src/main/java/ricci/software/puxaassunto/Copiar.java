/*
 * Shows one phrase received from the caller and lets the user edit, copy, share, speak, favorite
 * or save it to their account. The phrase arrives as the "adapter" extra. A text watcher writes
 * every edit back into frase, so copy, share, speech and the returned result all use the edited
 * text. Text-to-speech is created in onResume only when the speech preference is on, and ttsState,
 * set there, picks the setup dialog and its button action. On back, the phrase goes back to the
 * caller as result 11 under "fraseadapter", unless the "alarm" extra was set, in which case the
 * start screen opens instead.
 */
package ricci.software.puxaassunto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import androidx.appcompat.app.AppCompatActivity;

import helpers.AlertHelper;
import helpers.LayoutHelper;
import helpers.ToastHelper;
import helpers.TtsHelper;

import utils.LinkOpener;

import model.Frase;
import model.User;

import com.zalbelia.puxaassunto.ActivityImagem;
import com.zalbelia.puxaassunto.utils.Shareds;

import ads.InterstitialAdManager;

import data.DatabaseHelper;
import data.SessionStore;

import textutil.TextFormatter;

import ui.FavoriteButton;

import riccisoftware.puxaassunto.R;

public class Copiar extends AppCompatActivity {

    /**
     * Editable view of the phrase; its watcher keeps frase's text equal to the field's content.
     */
    private EditText textInput;
    private DatabaseHelper favoritesDb;
    /**
     * Text as it was when the screen opened; reset puts it back into the field.
     */
    private String originalText;
    private Frase frase;
    /**
     * Last toast shown; handed to ToastHelper on each call and replaced by what it returns.
     */
    private Toast toast;
    /**
     * Set in onResume from TtsHelper.getState, or to 1 when no engine is installed. It picks the
     * dialog text, button label and positive action, and back/home stop speech only while it is 0.
     */
    private int ttsState = 0;
    /**
     * Read from the "alarm" extra; decides whether back opens TelaInicial or returns the phrase as
     * a result.
     */
    private boolean fromAlarm;

    // Referência única ao TextToSpeech
    private TextToSpeech tts;

    /**
     * onResume calls this on every resume, so any earlier engine is shut down before a new one
     * replaces it. Any exception is only logged.
     */
    private void initTts() {
        try {
            if (tts != null) {
                tts.shutdown();
            }
            tts = new TextToSpeech(Copiar.this, this::onTtsInit);
        } catch (Exception e) {
            Log.e("InicializaTTSconfig", e.toString());
        }
    }

    /**
     * In state 0 no dialog appears when the default engine is the package named here; any other
     * default engine gets the "select" dialog. State 1 asks to install, and every other value asks
     * to activate.
     */
    private void checkTtsState() {
        if (ttsState == 0) {
            if (tts.getDefaultEngine().equals("com.google.android.tts")) return;
            showTtsDialog(getString(R.string.sinteses), getString(R.string.selecionar));
        } else if (ttsState == 1) {
            showTtsDialog(getString(R.string.instalatts), getString(R.string.instalar));
        } else {
            showTtsDialog(getString(R.string.ativartts), getString(R.string.ativar));
        }
    }

    /**
     * Ignores the status and speaks a single space as soon as the engine reports back.
     */
    private void onTtsInit(int status) {
        TtsHelper.speak(" ", tts);
    }

    /**
     * State 0 opens the system TTS settings through the action string, and a failure there is only
     * logged. Every other state opens the engine's store page. The dialog is dismissed in both
     * cases.
     */
    private void onTtsDialogPositive(DialogInterface dialog, int id) {
        if (ttsState == 0) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Log.e("Erro 10", e.toString());
            }
        } else {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"));
            startActivity(goToMarket);
        }
        dialog.dismiss();
    }

    private static void onTtsDialogNeutral(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void setupTextWatcher() {
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the programmatic setText calls in onCreate and
                // reset, so frase never lags behind the field.
                frase.setText(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Null or empty text gives the "Sem texto para copiar" toast. When the author checkbox is
     * ticked, the author is added on a new line. If the clipboard copy returns false, no toast is
     * shown.
     */
    public void copiar(View view) {
        String mensagem;
        final String texto = frase.getText();
        if (TextUtils.isEmpty(texto)) {
            mensagem = "Sem texto para copiar";
        } else {
            final CheckBox checkAutor = findViewById(R.id.check_autor);
            final String textoCopiado = checkAutor.isChecked() ? frase.getText() + "\n" + frase.getAuthor() : frase.getText();

            if (LinkOpener.copyToClipboard(textoCopiado, this))
                mensagem = "Frase copiada";
            else
                return;
        }
        showToast(mensagem);
    }

    public void falar(View view) {
        try {
            CheckBox checkAutor = findViewById(R.id.check_autor);
            // Here the author is joined directly after the text with no separator, unlike in copy
            // and share.
            String mensagem = checkAutor.isChecked() ? frase.getText() + frase.getAuthor() : frase.getText();
            TtsHelper.speak(mensagem, tts);
        } catch (Exception e) {
            showToast("Não foi possível falar\n " + e.toString());
            Log.e("Erro 11: ", " " + e.toString());
        }
    }

    /**
     * The result of toggleFavorite picks the branch. frase's flag is first set to 0 or 1, then
     * replaced by what FavoriteButton.update returns after it redraws the button. That flag
     * travels back to the caller on back.
     */
    public void favorita(View view) {
        String mensagemToast;
        final Button botao_favorita = findViewById(R.id.bt_favorita);
        if (favoritesDb.toggleFavorite(frase.getId(), frase.getThemeId(), true)) {
            frase.setFavorite(0);
            frase.setFavorite(FavoriteButton.update(frase.getFavorite(), botao_favorita));
            mensagemToast = getString(R.string.fraseaddfavs);
        } else {
            frase.setFavorite(1);
            frase.setFavorite(FavoriteButton.update(frase.getFavorite(), botao_favorita));
            mensagemToast = getString(R.string.fraseremovefavs);
        }
        showToast(mensagemToast);
    }

    /**
     * Stops any speech in progress. If tts was never created because speech is off, the failure is
     * caught and shown as a toast.
     */
    public void mudo(View view) {
        try {
            tts.stop();
        } catch (Exception e) {
            showToast("Não foi possivel falar.\nERRO:  " + e.toString());
            Log.e("Erro 12: ", " " + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 is the login opened by saveToAccount(true). Whatever the result, it retries
        // with login=false, so a user who still isn't logged in does not get the login screen
        // again.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                saveToAccount(false);
                break;
        }
    }

    /**
     * super is not called, so finishing, the result and the slide-out animation are all handled
     * here.
     */
    @Override
    public void onBackPressed() {

        if (ttsState == 0) {
            try {
                tts.stop();
            } catch (Exception e) {
                Log.e("Erro 13: ", " " + e.toString());
            }
        }
        if (fromAlarm) {
            // The alarm path sets no result and opens the start screen before finishing.
            startActivity(new Intent(Copiar.this, TelaInicial.class));
        } else {
            Intent intent = new Intent();
            // FavoritasConversa reads this extra when the result code is 11, to update its list
            // item.
            intent.putExtra("fraseadapter", frase);
            setResult(11, intent);
        }

        finish();
        overridePendingTransition(R.anim.enter_left,
                R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Callers must pass a Frase under "adapter"; frase is read below and in later methods
        // without a null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copiar_antiga);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        textInput = findViewById(R.id.text_textos);
        // The watcher is attached before setText, so loading the text also goes through it and
        // writes the same value into frase.
        setupTextWatcher();
        TextView autor = findViewById(R.id.text_autor);
        autor.setPaintFlags(autor.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        favoritesDb = new DatabaseHelper(this);
        final Intent intent = getIntent();
        frase = intent.getParcelableExtra("adapter");
        fromAlarm = intent.getBooleanExtra("alarm", false);
        originalText = frase.getText();
        textInput.setText(frase.getText());

        try {
            // If the font can't be loaded, the failure is logged and both views keep their default
            // typeface.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + "ubuntu" + ".ttf");
            textInput.setTypeface(tf);
            autor.setTypeface(tf);
        } catch (Exception e) {
            Log.e("Erro typeface: ", " " + e.toString());
        }

        setupAuthor(autor);
        Button botao_favorita = findViewById(R.id.bt_favorita);
        // Only a flag of exactly 1 shows the filled icon; otherwise the layout's default
        // background stays.
        if (frase.getFavorite() == 1) {
            botao_favorita.setBackgroundResource(R.mipmap.fav2);
        }
        InterstitialAdManager.loadBanner("YOUR_COPIAR_BANNER_AD_UNIT_ID", findViewById(R.id.bannerview), this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.copiar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (ttsState == 0) {
                    try {
                        tts.stop();
                    } catch (Exception e) {
                        Log.e("Erro 14: ", " " + e.toString());
                    }
                }
                Copiar.this.onBackPressed();
                break;
            case R.id.item1:
                shareText();
                break;
            case R.id.item3:
                intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.puxaassunto"));
                startActivity(intent);
                break;
            case R.id.item4:
                startActivity(new Intent(Copiar.this, Informacoes.class));
                // Finishing after opening the info screen sets no result and skips the back
                // animation.
                finish();
                break;
            case R.id.item5:
                // The image screen gets only text and author as a JSON string, plus 11 under
                // "result".
                intent = new Intent(Copiar.this, ActivityImagem.class);
                // ActivityImagem reads the phrase as the program's Frase in JSON.
                JsonObject imagem = new JsonObject();
                imagem.addProperty("texto", frase.getText());
                imagem.addProperty("autor", frase.getAuthor());
                intent.putExtra("frase", imagem.toString());
                intent.putExtra("result", 11);
                startActivity(intent);
                break;
            case R.id.item0:
                saveToAccount(true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The engine is released before the activity goes away; tts is null when speech was never
        // enabled.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Shareds sharedPreferences = new Shareds(this);
        // The preference is read again on every resume, so a change made in settings applies on
        // return. The speech button row is shown or hidden to match.
        if (sharedPreferences.getBoolean(getString(R.string.tagUsaFala))) {

            // Cria objeto
            initTts();

            // Verifica se aparelho possui sintese de voz
            if (TtsHelper.isInstalled(this)) {

                ttsState = TtsHelper.getState(this);
                checkTtsState();
            } else {
                ttsState = 1;
                showTtsDialog(getString(R.string.instalatts), getString(R.string.instalar));
            }
            findViewById(R.id.linefalas).setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.linefalas).setVisibility(View.GONE);
    }

    /**
     * With a stored user, author and text are reformatted in place through TextFormatter before
     * sending, so the returned frase carries the formatted values. With no user, login=true opens
     * login for request 10 and login=false does nothing.
     */
    public void saveToAccount(Boolean login) {
        final SessionStore sessionStore = new SessionStore(this);
        final User usuario = sessionStore.getUser();
        if (usuario != null) {
            frase.setAuthor(TextFormatter.format(frase.getAuthor()));
            frase.setText(TextFormatter.format(frase.getText()));
            new AlertHelper(this).sendFrase(frase, usuario.getUid());
        } else if (login) {
            startActivityForResult(new Intent(Copiar.this, LoginActivity.class), 10);
        }
    }

    /**
     * The first argument fills the body and the second the title. The button label comes from
     * ttsState, not from the arguments. The dialog can't be cancelled, so only its two buttons
     * close it.
     */
    public void showTtsDialog(String texto, String titulo) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_sintese, LayoutHelper.getRoot(this));
        alertDialog.setView(view);
        TextView texto_alert = view.findViewById(R.id.texto);
        TextView titulo_alert = view.findViewById(R.id.text_titulo);
        ImageView imagem_sintese = view.findViewById(R.id.imageSintese);
        String textoBotao;
        if (ttsState == 0) {
            titulo_alert.setText(titulo);
            texto_alert.setText(texto);
            textoBotao = getString(R.string.selecionar);
            imagem_sintese.setImageResource(R.mipmap.tts);
        } else {
            titulo_alert.setText(titulo);
            texto_alert.setText(texto);
            imagem_sintese.setImageResource(R.mipmap.ttsinstal);
            if (ttsState == 1) {
                textoBotao = "Baixar";
            } else {
                textoBotao = "Ativar";
            }
        }
        alertDialog.setPositiveButton(textoBotao, this::onTtsDialogPositive);
        alertDialog.setNeutralButton(getString(R.string.cancelar), Copiar::onTtsDialogNeutral);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void reset(View view) {
        // Goes through the watcher, so frase's text is restored as well.
        textInput.setText(originalText);
    }

    /**
     * Uses the same empty check and author-on-new-line rule as copiar, then offers a plain-text
     * send through the chooser. Any failure is logged and shown as a toast.
     */
    public void shareText() {
        try {
            final String texto = frase.getText();
            if (TextUtils.isEmpty(texto)) {
                showToast("Sem texto para copiar");
                return;
            }

            final CheckBox checkAutor = findViewById(R.id.check_autor);
            final String shareTxt = checkAutor.isChecked() ? frase.getText() + "\n" + frase.getAuthor() : frase.getText();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
            startActivity(Intent.createChooser(sendIntent, "Compartilhar com"));
        } catch (Exception e) {
            Log.e("share_texto_conversas", e.toString());
            showToast(getString(R.string.naofoipossivelcopiar) + " " + e.toString());
        }
    }

    public void showToast(String texto) {
        toast = ToastHelper.showToast(toast, texto, this);
    }

    /**
     * A null author, a blank one, or the literal text "null" after trimming hides the checkbox
     * (INVISIBLE, keeping its space) and the author line (GONE). Otherwise the author is padded
     * with four spaces on each side and the checkbox gets the bold font.
     */
    public void setupAuthor(TextView autor) {

        CheckBox checkAutor;
        try {
            checkAutor = findViewById(R.id.check_autor);
            if (frase.getAuthor() == null) {
                checkAutor.setVisibility(View.INVISIBLE);
                autor.setVisibility(View.GONE);
                return;
            } else if (frase.getAuthor().trim().length() < 1 || frase.getAuthor().trim().equals("null")) {
                checkAutor.setVisibility(View.INVISIBLE);
                autor.setVisibility(View.GONE);
                return;
            } else
                checkAutor.setVisibility(View.VISIBLE);
            autor.setText("    " + frase.getAuthor() + "    ");
            final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + "boldubuntu" + ".ttf");
            checkAutor.setTypeface(boldTypeface);

        } catch (Exception e) {
            Log.e("Erro 10:", " " + e.toString());
        }
    }
}
