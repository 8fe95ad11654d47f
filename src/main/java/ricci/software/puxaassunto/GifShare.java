/*
 * Shows one GIF named by intent extras, downloads it to local storage once a permission check
 * passes, and lets the user share it through the system chooser or save it to the gallery.
 * GifDownloader calls back into onDownloadFinished, which swaps the loading layout for the image
 * and stores the local path that share, save and back navigation depend on. Each share that starts
 * reports the GIF id and search term to a server. A counter in shared preferences decides when an
 * interstitial ad is loaded and shown on leaving the screen.
 */
package ricci.software.puxaassunto;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.zalbelia.puxaassunto.http.Connections;
import com.zalbelia.puxaassunto.utils.Shareds;

import helpers.PermissionChecker;
import helpers.ToastHelper;

import storage.FileLocator;
import storage.GifSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.RequestSender;
import network.GifDownloader;
import network.ServerUrls;

import riccisoftware.puxaassunto.R;

import ads.InterstitialAdManager;

import display.DensityUtils;
import display.GifImageSizer;

import callbacks.TaskCallback;

/**
 * Implements TaskCallback so the downloader can hand the finished file back to this activity
 * through onDownloadFinished.
 */
public class GifShare extends AppCompatActivity implements TaskCallback {

    private ConstraintLayout loadingLayout, gifLayout;

    /**
     * gifLink and searchTerm come from the "link" and "search" extras in onCreate; gifPath stays
     * null until a download succeeds.
     */
    private String gifLink, gifPath, searchTerm;

    /**
     * Falls back to 0 when the "id" extra is absent, and that value is still sent in the share
     * registration.
     */
    private int gifId;

    private ImageView gifImage;

    private Toast toast;

    /**
     * loading stays true until onDownloadFinished succeeds; share and save check it, because gifPath
     * is null until then.
     */
    private Boolean loading=true, saved=false;

    /**
     * Created in onCreate; updateShareCount decides when it is shown and reloaded.
     */
    private InterstitialAdManager interstitialAd;

    /**
     * Sets loading before the download starts so that share and save taps are rejected while the
     * file is still arriving.
     */
    private void downloadGif() {
        loading=true;
        loadingLayout.setVisibility(View.VISIBLE);

        GifDownloader.download(gifLink, FileLocator.getGifDir(this), this, gifId, this);
    }

    private void registerShare() {
        // The request runs with a callback that only logs, so a failed registration never reaches
        // the user or blocks the share.
        RequestSender.send(ServerUrls.Companion.getRegisterShareUrl(), this, buildShareParams(), false)
                .setCallback((exception, json) -> {
                    logRegistration(exception, json);
                });
    }
    /**
     * Logs the exception when the request failed, otherwise the "status" field of the reply; a
     * null reply with no exception logs nothing.
     */
    private static void logRegistration(Exception exception, JsonObject json) {
        if (exception != null) {
            Log.e("ERRO_REG_SHARE_TENOR", exception.toString());
        } else if (json != null) {
            Log.v("Registra_Share_TENOR_OK", json.get("status").getAsString());
        }
    }
    private void onShareClicked(View view) {
        shareGif(gifPath);
    }
    /**
     * Keys and values are separate lists paired by position, so each add to one list must stay in
     * the same order as its partner in the other; anon_id is read from preferences under the
     * anon_id_tenor key.
     */
    private Map<String, List<String>> buildShareParams() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        Shareds preferenceStore=new Shareds(this);
        keys.add("key");
        keys.add("anon_id");
        keys.add("id");
        keys.add("q");
        values.add(ServerUrls.Companion.getApiKey());
        values.add(preferenceStore.getString(getString(R.string.anon_id_tenor)));
        values.add(String.valueOf(gifId));
        values.add(searchTerm);
        return Connections.Companion.getMapParams(keys, values);
    }

    /**
     * Sizes the image to the screen width minus a 16 dp margin, passing a 1.0 ratio for the
     * height; for example, a 1080 px screen with a 48 px margin gives a width of 1032.
     */
    private void resizeGif() {
        int screenWidth = DensityUtils.getScreenWidth(this);
        int margin = (int) DensityUtils.dpToPx(16f, this);
        int imageWidth = screenWidth - margin;

        GifImageSizer.setWidth(gifImage, imageWidth);
        GifImageSizer.setHeightFromRatio(gifImage, imageWidth, 1.0);
    }

    private void shareGif(String path) {
        // Until onDownloadFinished succeeds, a blue toast asks the user to wait instead of
        // sharing.
        if (loading) {
            toast = ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(),
                    getString(R.string.carregandogifaguarde), R.color.azul, Toast.LENGTH_SHORT, this);
            return;
        }

        try {
            Intent gifIntent = new Intent(Intent.ACTION_SEND);
            gifIntent.setType("image/gif");
            // The authority must be the package name plus ".provider" to match the app's declared
            // FileProvider; if getUriForFile throws, the catch shows the error in a red toast.
            gifIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)));
            startActivity(Intent.createChooser(gifIntent, "Compartilhar por"));
            // Registration is sent as soon as the chooser opens, not after the user picks a
            // target.
            registerShare();
        } catch (Exception e) {
            toast = ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(),
                    e.toString(), R.color.vermelho_trans, Toast.LENGTH_LONG, this);
        }
    }

    @Override
    public void onDownloadFinished(File file, Exception exception, String gifPath) {
        // A failed download shows the error and closes the screen, since there is nothing to
        // share.
        if (exception != null) {
            toast = ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(),
                    exception.toString(), R.color.vermelho_trans, Toast.LENGTH_LONG, this);
            finish();
        } else {
            this.gifPath = gifPath;
            gifLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            // Glide loads from the local file path, not from gifLink.
            Glide.with(this).asGif().load(gifPath).into(gifImage);
            // loading is cleared only after gifPath is stored, so share and save never see a null
            // path.
            loading = false;
            // Dismisses any pending wait toast now that the GIF is ready.
            ToastHelper.cancel(toast);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unsaved GIFs are removed from local storage on leaving, and updateShareCount runs first
        // so the ad counter advances; errors from either step are caught and logged.
        if (!saved) {
            try{
                updateShareCount();
                File fdelete = new File(gifPath);
                if (fdelete.delete()) {
                    Log.v("delete", "Sucesso");
                }
            }catch (Exception e){
                Log.e("delete", e.toString());
                finish();
                overridePendingTransition(R.anim.enter_left, R.anim.right_out);
            }
        }
        finish();
        overridePendingTransition(R.anim.enter_left, R.anim.right_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_share);
        gifImage=  findViewById(R.id.image_gif_share);
        loadingLayout= findViewById(R.id.constraint_share_gif_loading);
        gifLayout= findViewById(R.id.constraint_share_gif);
        Shareds preferenceStore=new Shareds(this);
        interstitialAd=new InterstitialAdManager(this);
        //handle click
        findViewById(R.id.bt_share_gif).setOnClickListener(this::onShareClicked);
        //display gif resized
        resizeGif();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //Pegando Extras
        Intent myIntent= getIntent();
        gifLink=myIntent.getStringExtra("link");
        gifId=myIntent.getIntExtra("id", 0);
        searchTerm=myIntent.getStringExtra("search");

        PermissionChecker permissionChecker=new PermissionChecker(this);
        // When check returns true the download starts here; request code 2 matches the one handled
        // in onRequestPermissionsResult, which starts the download after a grant.
        if(permissionChecker.check(2, 0)){
            downloadGif();
        }

        InterstitialAdManager.loadBanner("YOUR_BANNER_AD_UNIT_ID",findViewById(R.id.bannerview), this);

        //carrega o intersticial a partir do segundo compartilhamento
        if(preferenceStore.getInt(getString(R.string.tagShareGif))>=2) {
            interstitialAd.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.share_gifs_menu, menu);
        return  super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through onBackPressed, so it also counts the visit and deletes
        // unsaved files.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.item2:
                /***
                 * Salvar Gif na Galeria
                 * **/
                if(loading){
                    toast=ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(),
                            getString(R.string.salvandogif), R.color.azul, Toast.LENGTH_LONG, GifShare.this);

                }else {
                    // Setting saved afterwards stops onBackPressed from deleting the file.
                    GifSaver.saveToGallery(GifShare.this, new File(gifPath));
                    saved=true;
                    toast=ToastHelper.showToast(toast,  getString(R.string.gifsalvo)+" :"+gifPath, GifShare.this);
                }
                break;
        }
        // Returns true for every item, including ones not handled in the switch.
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2, from check(2, 0) in onCreate, is handled; a denial closes the
        // screen because the download cannot run.
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadGif();
            } else {
                // Permission is denied, function disabled!
                toast=ToastHelper.showColored(toast, getWindow().getDecorView().getRootView(),
                        getString(R.string.sempermissao), R.color.vermelho_trans, Toast.LENGTH_LONG, GifShare.this);

                finish();
            }
        }
    }

    /**
     * Cycles a stored counter: below 2 it loads an ad and increments; at 2 or more it shows the
     * ad, reloads one and writes 1. For example, a stored 1 becomes 2, and the next call sees 2,
     * shows the ad and writes 1, so after that an ad shows on every second call.
     */
    public void updateShareCount() {
        Shareds preferenceStore=new Shareds(this);
        int tagshare = preferenceStore.getInt(getString(R.string.tagShareGif));
        if (tagshare >= 2) {
            interstitialAd.show();
            interstitialAd.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
            preferenceStore.putInt(getString(R.string.tagShareGif), 1);
        } else {
            interstitialAd.load("YOUR_INTERSTITIAL_AD_UNIT_ID");
            preferenceStore.putInt(getString(R.string.tagShareGif), tagshare + 1);
        }
    }
}
