/*
 * Shows one of two screens depending on the session: with a stored user and a signed-in Firebase
 * account, a profile panel with editable name, birthday and photo; otherwise tabs hosting login
 * and register fragments. Name and birthday edits change the in-memory user, refresh the panel and
 * reveal the save button, which calls user.update; onDownloadResult hides the button again after a
 * successful update. A photo change runs through a storage-permission check, a gallery pick and
 * the system crop into a file named after the email. Account deletion removes the Firestore
 * record, then the auth account, then the local photo and session entry. Favourites sync binds and
 * starts a download service and restarts an upload service while the user's sync status is 0.
 */
package ricci.software.puxaassunto;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import de.hdodenhof.circleimageview.CircleImageView;

import adapters.TabPagerAdapter;

import base.BaseActivity;

import callbacks.DownloadCallback;

import dates.AgeCalculator;
import dates.DatePickerHelper;

import storage.FileLocator;

import fragments.LoginFragment;
import fragments.RegisterFragment;

import helpers.AlertHelper;
import helpers.PermissionChecker;
import helpers.ThemeHelper;
import helpers.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import listeners.DateCallback;

import com.bumptech.glide.request.RequestOptions;

import model.DownloadResult;
import model.User;

import permissions.PermissionUtil;

import com.zalbelia.puxaassunto.services.ServiceFavoritasDown;
import com.zalbelia.puxaassunto.services.ServiceFavoritasUP;

import riccisoftware.puxaassunto.R;

import data.SessionStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoginActivity extends BaseActivity implements View.OnClickListener, DownloadCallback, DateCallback {

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so the two must
     * differ. The permission request also uses 2, but its answer arrives in
     * onRequestPermissionsResult instead.
     */
    private static final int CHOOSE_IMAGE_REQUEST = 1;//selecionar imagem do sistema
    private static final int CROP_IMAGE_REQUEST = 2;//cortar imagem do sistema

    private Fragment registerFragment;
    private Fragment loginFragment;
    private SessionStore sessionManager;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CircleImageView profileImage;
    private ConstraintLayout profileLayout;
    /**
     * The instance created in initViews only supplies a class for building service intents;
     * onServiceConnected replaces it with the bound service.
     */
    private ServiceFavoritasDown syncDownService;
    /**
     * Set by cropImage just before the crop is launched; the CROP_IMAGE_REQUEST branch of
     * onActivityResult reads the bitmap back from this URI.
     */
    private Uri imageUri;
    private Toast toast;
    private User user;
    /**
     * Taken from the "request" extra of the launching intent, 0 when absent; onBackPressed only
     * sets a result when it is nonzero. The parameter of onActivityResult with the same name hides
     * this field there.
     */
    private int requestCode;

    private FirebaseAuth auth;
    private FirebaseFirestore firestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views, services and session objects are assigned inside initViews, so every later
        // handler depends on it having run first.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The account menu is inflated only with both a signed-in uid and a session user, so its
        // delete, sync and suggestions items never show on the login tabs.
        if (auth.getUid() != null & user != null) {//login feito
            getMenuInflater().inflate(R.menu.login_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, ServiceFavoritasUP.class));
        if (isServiceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item0:
                //Apagar conta
                showDeleteAccountDialog();
                break;
            case R.id.item1:
                //Sincronizar
                user.setSyncStatus(0);
                user.save(this);
                startSync(true);
                break;
            case R.id.item2:
                //Frases sugeridas
                startActivity(new Intent(this, FrasesSugeridas.class));
                break;
            case android.R.id.home:
                onBackPressed();
        }
        // Every selection, recognised or not, is reported as handled.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_logoff:
                logoff();
                break;
            case R.id.btn_login_alterar:
                // The activity is passed both as context and as the DownloadCallback, so the
                // outcome of the update is expected in onDownloadResult.
                user.update(auth, firestore, this, true, this);
                break;
            case R.id.profile_image:
                showProfileImageOptions();
                break;
            case R.id.text_aniversario_login:
                showDatePicker(view);
                break;
            case R.id.text_nome_login:
                showEditNameDialog();
                break;
        }
    }

    /**
     * inicia os elementos da tela
     */
    public void initViews() {
        setContentView(R.layout.activity_login_antiga);
        Intent intent = getIntent();
        if (intent != null) {
            // 0 means no caller wants a result; any nonzero value makes onBackPressed return
            // result code 10.
            requestCode = intent.getIntExtra("request", 0);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        profileLayout = findViewById(R.id.constraint_login_profile);
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        auth = FirebaseAuth.getInstance();
        profileImage = findViewById(R.id.profile_image);
        sessionManager = new SessionStore(this);
        // Null when no user is stored in the session; updateUI and startSync check for that before
        // using it.
        user = sessionManager.getUser();
        firestore = FirebaseFirestore.getInstance();

        syncDownService = new ServiceFavoritasDown();

        Button buttonExit = findViewById(R.id.btn_login_logoff);
        Button buttonSave = findViewById(R.id.btn_login_alterar);
        TextView birthday = findViewById(R.id.text_aniversario_login);
        TextView name = findViewById(R.id.text_nome_login);

        buttonSave.setOnClickListener(this);
        birthday.setOnClickListener(this);
        name.setOnClickListener(this);
        buttonExit.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        // Must come after the assignments above, since updateUI reads user, auth, profileLayout,
        // viewPager and tabLayout.
        updateUI();

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The save button starts hidden and is shown only after a local name or birthday edit, or
        // after a failed update.
        setSaveButtonVisible(false);
        // The automatic sync at screen start shows no toast; the menu's sync item passes true
        // instead.
        startSync(false);
    }

    /**
     * Alerta para excluir cadastro
     */
    private void showDeleteAccountDialog() {
        // Any exception while building the dialog is shown as a toast and logged rather than
        // escaping the click handler.
        try {
            AlertHelper helper = new AlertHelper(this);

            final AlertDialog alerta = helper.createAlert(R.layout.alert_titulo_texto, R.style.AppTheme_DialogSldie,
                    getString(R.string.excluirconta),
                    getString(R.string.textoexcluirconta),
                    ThemeHelper.getDialogTheme(this), true);

            helper.setNegativeButton(null,
                    alerta,
                    (View v) -> cancelDeleteAccountDialog(alerta, v));

            // Only the positive button starts deletion; the negative one just closes the dialog.
            helper.setPositiveButton(getString(R.string.excluir),
                    alerta,
                    (View v) -> deleteAccount(alerta, v));
        } catch (Exception e) {
            toast = ToastHelper.showToast(toast, e.toString(), LoginActivity.this);
            Log.e("alertDeleteAccount", e.toString());
        }
    }

    /**
     * alerta para pedir permissao de memoria
     */
    private void showMemoryPermissionDialog() {
        AlertHelper helper = new AlertHelper(this);

        final AlertDialog alerta = helper.createAlert(R.layout.alert_titulo_texto, R.style.AppTheme_DialogZoom,
                getString(R.string.memoriaInterna),
                getString(R.string.msgacessomemoria),
                ThemeHelper.getDialogTheme(this), false);

        helper.setNegativeButton(null,
                alerta,
                (View v) -> cancelMemoryDialog(alerta, v));

        helper.setPositiveButton(getString(R.string.vamosla),
                alerta,
                (View v) -> requestMemoryPermission(alerta, v));
    }

    /**
     * Alerta para alterar nome
     */
    private void showEditNameDialog() {
        AlertHelper helper = new AlertHelper(this);
        final AlertDialog alerta = helper.createAlert(R.layout.alert_melhoria, R.style.AppTheme_DialogZoom,
                getString(R.string.alterarnome),
                null,
                ThemeHelper.getDialogTheme(this), true);

        // The suggestion layout is reused: the email and theme fields are hidden and the message
        // field is relabelled as the name field.
        TextInputLayout tipMail = alerta.findViewById(R.id.tip_mail);
        TextInputLayout tipTheme = alerta.findViewById(R.id.tip_tema);
        TextInputLayout tipText = alerta.findViewById(R.id.tip_mensagem);

        tipText.setHint(getString(R.string.nome));

        tipMail.setVisibility(View.GONE);
        tipTheme.setVisibility(View.GONE);


        final String nome = user.getName();

        final EditText setName = alerta.findViewById(R.id.edt_frase);
        setName.setText(nome);
        // Word capitalisation plus autocorrect and autocomplete suit a person's full name.
        setName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

        helper.setNegativeButton(null,
                alerta,
                (View v) -> cancelEditNameDialog(alerta, v));

        helper.setPositiveButton(getString(R.string.confirmar),
                alerta,
                (View v) -> saveName(setName, alerta, v));
    }

    /**
     * Trata o resultado da exclusão da conta autenticada
     */
    private void onAccountDeleted(final AlertDialog alerta, @NonNull Task<Void> task) {
        // Local cleanup runs only after the auth account itself is deleted; on failure the dialog
        // closes and the account, photo and session entry stay in place, while the Firestore
        // record has already been removed.
        if (task.isSuccessful()) {
            FileLocator.deleteFile(user.getPhoto());
            sessionManager.clear("USUARIO");
            Log.d("alertDeleteAccount", "OK! Works fine!");
            alerta.cancel();
            // Closing through onBackPressed also delivers result code 10 when the caller asked for
            // one.
            onBackPressed();
        } else {
            toast = ToastHelper.showToast(toast, getString(R.string.erroexcluirconta), LoginActivity.this);
            Log.w("alertDeleteAccount", "Something is wrong!");
            alerta.cancel();
        }
    }

    /**
     * Depois de apagar o usuario do banco de dados, exclui a conta autenticada
     */
    private void onDeleteSuccess(final AlertDialog alerta, Void v) {
        // The delete item that leads here is only inflated while auth.getUid() is non-null, that
        // is, while a user is signed in.
        auth.getCurrentUser().delete().addOnCompleteListener(task -> {
            onAccountDeleted(alerta, task);
        });
    }


    /**
     * Avisa que aconteceu um erro
     */
    private void onDeleteFailure(final AlertDialog alerta, @NonNull Exception e) {
        Log.w("alertDeleteAccount", "Error deleting document", e);
        toast = ToastHelper.showToast(toast, e.toString(), LoginActivity.this);
        alerta.cancel();
    }


    /**
     * Deleta conta do usuario do firebase
     */
    private void deleteAccount(AlertDialog alert, View v) {
        // The confirmation dialog closes first; the loading dialog stays up until onAccountDeleted
        // or onDeleteFailure cancels it.
        alert.cancel();

        final AlertDialog alerta = AlertHelper.showLoading(getString(R.string.excluindo), this);

        // Records are keyed by the auth uid, so each account's document sits at USUARIOS/<uid>.
        firestore.collection("USUARIOS").document(auth.getUid())
                .delete()
                .addOnSuccessListener(v1 -> {
                    onDeleteSuccess(alerta, v1);
                })
                .addOnFailureListener(e -> {
                    onDeleteFailure(alerta, e);
                });
    }

    /**
     * Cancelar a exclusao da conta
     */
    private static void cancelDeleteAccountDialog(final AlertDialog alerta, View v) {
        alerta.cancel();
    }

    /**
     * Escolher uma imagem na galeria
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The result comes back to onActivityResult with CHOOSE_IMAGE_REQUEST, which hands the
        // picked image to cropImage.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selecioneimagem)), CHOOSE_IMAGE_REQUEST);
    }

    /**
     * Carrega imagem de perfil a partir do caminho informado
     */
    protected void loadProfileImage(String filePath) {
        // The crop rewrites the same file path each time, so skipping the memory cache keeps an
        // earlier in-memory copy of that path from being shown; placeholder and error both fall
        // back to the account icon.
        Glide.with(this)
                .load(filePath)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_account_black).error(R.mipmap.ic_account_black))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(profileImage);
    }

    @Override
    public void onDownloadResult(DownloadResult downloadResult) {
        toast = ToastHelper.showToast(toast, downloadResult.getMessage(), LoginActivity.this);
        // After a failure the button stays visible so the user can retry; after a success it hides
        // and the updated user is also written locally.
        setSaveButtonVisible(!downloadResult.isSuccess());
        if (downloadResult.isSuccess())
            user.save(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked: a pick goes on to the crop step, and a crop result is read
        // from imageUri into the avatar, with a failed read only printed.
        switch (requestCode) {
            case CHOOSE_IMAGE_REQUEST:
                cropImage(data);
                break;
            case CROP_IMAGE_REQUEST:
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    profileImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // A caller that passed a nonzero "request" extra gets result code 10, set before the
        // screen finishes.
        if (requestCode != 0) {
            Intent i = new Intent();
            setResult(10, i);
        }
        super.onBackPressed();
        // When the screen was opened from a notification, the home screen is started so closing
        // this one does not leave the app.
        if (getIntent().getBooleanExtra("notification", false))
            startActivity(new Intent(this, TelaInicial.class));
        finish();
        // The slide-out animation replaces the default transition for the finishing activity.
        overridePendingTransition(R.anim.enter_left, R.anim.right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2 is the request code that requestMemoryPermission passes to PermissionChecker.
        if (requestCode == 2) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissions[1].equals("1")) {//pediu para escrever a memoria
                    // Once storage access is granted the gallery opens, and the default photo path
                    // is assigned and saved.
                    pickImageFromGallery();
                    prepareProfileImage(user);
                }
                Log.v("permissão", "permissão a memoria concedida");
            } else {
                // On denial a red toast is shown on the activity's root view.
                ToastHelper.showColored(null,
                        getWindow()
                                .getDecorView()
                                .getRootView(),
                        getString(R.string.sempermissao),
                        R.color.vermelho_trans,
                        Toast.LENGTH_LONG, this);
            }
        }
    }

    /**
     * Recebe a data escolhida no seletor
     */
    @Override
    public void onDateSelected(String date, Date dateValue) {
        // The string follows the dd/MM/yyyy format built in showDatePicker; only the in-memory
        // user changes here until the save button is pressed.
        user.setBirthDate(date);
        setSaveButtonVisible(true);
        updateUserInfo(user);
    }


    /**
     * Cria o seletor de data e mostra
     */
    private void showDatePicker(View view) {
        // This pattern sets the birthday string later handed to AgeCalculator in updateUserInfo.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The clicked view is cast to TextView; only the birthday text view routes here through
        // onClick.
        DatePickerHelper helper = new DatePickerHelper(this, dateFormat, calendar, (TextView) view);
        helper.setListener(this);
        helper.show();
    }


    /**
     * Called only from the signed-out branch of updateUI, so the tab adapter exists only while the
     * login tabs are shown.
     */
    private void setupTabs() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabTextColors(getResources().getColor(R.color.colorAccent2), getResources().getColor(R.color.branco));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent2));
    }

    /**
     * Pede permissão para acessar a memoria
     */
    private void requestMemoryPermission(AlertDialog alerta, View v) {
        //noinspection SpellCheckingInspection
        new PermissionChecker(this)
                .request(2,//requestCode
                        1);//itenssolicitados
        // The dialog closes as soon as the request is made; the answer arrives in
        // onRequestPermissionsResult with code 2.
        alerta.cancel();
    }

    /**
     * Salva o nome do usuario
     */
    private void saveName(EditText setName, AlertDialog alerta, View v) {
        String name = setName.getText().toString().trim();

        // A name needs at least 6 characters after trimming and a space: "Ana Li" passes, while
        // "Mariana" fails for lack of a space and keeps the dialog open with an error.
        if (name.length() >= 6 && (name.trim().contains(" "))) {
            user.setName(name);
            setSaveButtonVisible(true);
            updateUserInfo(user);
            alerta.cancel();
        } else {
            setName.setError(getString(R.string.nomeinvalido));
        }
    }

    /**
     * Cancelar a troca do nome
     */
    private static void cancelEditNameDialog(AlertDialog alerta, View v) {
        alerta.cancel();
    }

    private static void cancelMemoryDialog(AlertDialog alerta, View v) {
        alerta.cancel();
    }

    /**
     * Inicializa a tabPageAdapter
     *
     * @param viewPager recurso
     */
    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment calls sets the tab order: login first, register second.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(loginFragment, getString(R.string.login));
        adapter.addFragment(registerFragment, getString(R.string.cadastrar));

        viewPager.setAdapter(adapter);
    }

    /**
     * Inicia a sincronização das favoritas, caso ainda não tenha sido feita
     */
    private void startSync(Boolean showToast) {
        // Re-read from the session so a status just saved by the sync menu item is seen; nothing
        // runs unless signed in with status 0.
        user = sessionManager.getUser();
        if (auth.getUid() != null && user != null && user.getSyncStatus() == 0) {
            if (isServiceBound) {  //unbindService if it's already bound
                unbindService(serviceConnection);
            }

            Intent intent = new Intent(this, syncDownService.getClass());
            // BIND_AUTO_CREATE creates the download service if needed, and the startService call
            // below keeps it running apart from the binding.
            bindService(intent, serviceConnection, BIND_AUTO_CREATE); //start the service


            startService(new Intent(this, syncDownService.getClass()));

            // Stopping before starting makes the upload service begin a fresh run even if it was
            // already running.
            stopService(new Intent(this, ServiceFavoritasUP.class));
            startService(new Intent(this, ServiceFavoritasUP.class));

            if (showToast)
                toast = ToastHelper.showToast(toast, getString(R.string.sincronizandofavs), LoginActivity.this);
        }
    }

    private void cropImage(@Nullable Intent data) {
        try {
            // The crop result is written to external storage, so an unmounted or read-only state
            // only shows a toast.
            if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    || (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))) {
                toast = ToastHelper.showToast(toast, getString(R.string.falhapegaimage), LoginActivity.this);
            } else {
                File mediaStorageDir = new File(FileLocator.getImageDir(this));
                if (!mediaStorageDir.exists()) {
                    if (mediaStorageDir.mkdirs()) {
                        Log.v("ok", "ok");
                    }
                }
                String path = FileLocator.getImageDir(this)
                        + File.separator
                        + user.getEmail().trim()
                        + ".png";

                imageUri = Uri.fromFile(new File(path));

                // The system crop action is asked for a square 600 by 600 image, aspect 8:8,
                // written to imageUri rather than returned in the result.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(data.getData(), "image/*");
                intent.putExtra("outputX", 600);
                intent.putExtra("outputY", 600);
                intent.putExtra("aspectX", 8);
                intent.putExtra("aspectY", 8);
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(intent, CROP_IMAGE_REQUEST);
            }
        } catch (Exception e) {
            // Any exception here is only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Set true by the connection callbacks; onDestroy and startSync check it before calling
     * unbindService.
     */
    boolean isServiceBound = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to ServiceFavoritasDown, cast the IBinder and get the service instance
            ServiceFavoritasDown.LocalBinder binder = (ServiceFavoritasDown.LocalBinder) service;
            syncDownService = binder.getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // On disconnect the service is bound again with flags 0, which does not create it, and
            // the flag stays true.
            Intent intent = new Intent(LoginActivity.this, syncDownService.getClass());
            bindService(intent, serviceConnection, 0);
            isServiceBound = true;
        }
    };

    private void showProfileImageOptions() {
        // With an existing photo file and write permission, a dialog previews the photo with a
        // change button; with no photo and permission, the gallery opens directly; without
        // permission either path shows the explanation dialog.
        boolean existsPhoto = FileLocator.exists(user.getPhoto(), false);
        if (existsPhoto) {
            int permission = PermissionUtil.check(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                AlertHelper helper = new AlertHelper(this);
                final AlertDialog alerta = helper.createAlert(R.layout.alert_imagem, R.style.AppTheme_DialogZoom,
                        null,
                        null,
                        ThemeHelper.getDialogTheme(this), true);
                ImageView profilealert = alerta.findViewById(R.id.profile_image_alert);

                Glide.with(this)
                        .load(user.getPhoto())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_account_black).error(R.mipmap.ic_account_black))
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .into(profilealert);

                Button alterar = alerta.findViewById(R.id.bt_alert_alterar);
                alterar.setText(getString(R.string.trocar_foto));
                alterar.setOnClickListener(v -> changePhoto(alerta, v));
            } else {
                showMemoryPermissionDialog();
            }
        } else {//checar se tem a permissão de acessar a memoria do celular
            int permission = PermissionUtil.check(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                showMemoryPermissionDialog();
            }
        }
    }

    private void changePhoto(AlertDialog alerta, View v) {
        pickImageFromGallery();
        alerta.cancel();
    }

    private void logoff() {
        try {
            // Sign-out happens only when clearing the session entry succeeds; the screen closes in
            // both cases.
            if (sessionManager.clear("USUARIO")) {
                auth.signOut();
            } else
                toast = ToastHelper.showToast(toast, getString(R.string.falhaLogoff), LoginActivity.this);
            onBackPressed();
        } catch (Exception e) {
            Log.e("Logoff", e.toString());
            toast = ToastHelper.showToast(toast, e.toString(), LoginActivity.this);
        }
    }

    private void updateUI() {
        int title;
        // The profile panel needs both a session user and a signed-in account; if either is absent
        // the login and register tabs are shown.
        if (user != null && auth.getCurrentUser() != null) {//login feito
            updateUserInfo(user);
            profileLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            title = R.string.meuperfil;
        } else {
            if (getSupportActionBar() != null)
                getSupportActionBar().setElevation(0);

            setupTabs();
            profileLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            title = R.string.autenticacao;
        }
        setTitle(getString(title));
    }

    private void setSaveButtonVisible(Boolean visible) {
        final Button saveButton = findViewById(R.id.btn_login_alterar);
        // The button is looked up on every call rather than kept in a field.
        saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateUserInfo(User user) {
        String birthdayprefix;
        String age;
        try {
            // If reading or parsing the birthday throws, the fallback shows "00/00/0000" and age
            // 0; if even that fails, the error dialog opens and nothing else is filled in.
            birthdayprefix = getString(R.string.diasnasc) + ": " + user.getBirthDate();
            age = getString(R.string.idade) + " " + AgeCalculator.calculate(user.getBirthDate());
        } catch (Exception e1) {
            try {
                String birthdaydefault = "00/00/0000";
                age = getString(R.string.idade) + " 0";
                birthdayprefix = getString(R.string.diasnasc) + ": " + birthdaydefault;
            } catch (Exception e2) {
                Log.e("loadUI", e2.toString());
                showLoadErrorDialog();
                return;
            }
        }

        try {
            TextView email = findViewById(R.id.text_email_login);
            TextView name = findViewById(R.id.text_nome_login);
            TextView birthday = findViewById(R.id.text_aniversario_login);
            TextView idade = findViewById(R.id.text_idade_login);

            name.setText(user.getName());
            //se não tiver nome adicionando, altear para adicionar
            if (user.getName() == null) {
                String textoadd = getString(R.string.toqueaquiparaalterar);
                name.setText(textoadd);
            } else if (user.getName().trim().equals("")) {
                String textoadd = getString(R.string.toqueaquiparaalterar);
                name.setText(textoadd);
            }

            email.setText(user.getEmail());
            birthday.setText(birthdayprefix);
            idade.setText(age);

            // prepareProfileImage also saves the user locally, so each refresh, including those
            // after name or birthday edits, writes the in-memory user to the session.
            prepareProfileImage(user);
        } catch (Exception e3) {
            Log.e("loadUI", e3.toString());
            showLoadErrorDialog();
        }

    }

    private void prepareProfileImage(User user) {
        // An empty photo path gets the default <imageDir>/<email>.png, the file cropImage writes
        // into.
        if (user.getPhoto().trim().equals("")) {
            user.setPhoto(FileLocator.getImageDir(this)+ "/" + user.getEmail() + ".png");
        }

        loadProfileImage(user.getPhoto());
        user.save(this);//atualiza usuario local
    }

    private void showLoadErrorDialog() {
        AlertHelper helper = new AlertHelper(this);
        final AlertDialog alerta = helper.createAlert(R.layout.alert_titulo_texto,
                R.style.AppTheme_DialogZoom,
                getString(R.string.falhacarregatitulo),
                getString(R.string.falhacarregatexto),
                ThemeHelper.getDialogTheme(this), false);

        // The positive button only closes the dialog.
        helper.setPositiveButton(getString(R.string.vamosla),
                alerta,
                (View v) -> cancelLoadErrorDialog(alerta, v));

        helper.setNegativeButton(null,
                alerta,
                null);
    }

    private static void cancelLoadErrorDialog(AlertDialog alerta, View v) {
        alerta.cancel();
    }

}
