package model;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import callbacks.DownloadCallback;
import data.SessionStore;

/**
 * The signed-in user as kept on the device (data.SessionStore): account, profile and sync state.
 */
public class User {

    private String email;
    private String password;
    private String name;
    /** "dd/MM/yyyy". */
    private String birthDate;
    private String uid;
    /** Local path of the profile photo. */
    private String photo = "";
    /** Remote address of the profile photo. */
    private String photoUrl;
    private int version;
    /** 0 = favourites still to sync. */
    private int syncStatus;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo == null ? "" : photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /** Stores this user as the one user of the device. */
    public boolean save(Context context) {
        return new SessionStore(context).saveUser(this);
    }

    /**
     * Writes name, birth date and e-mail to the document store (USUARIOS/uid of the signed-in
     * account), then reports to callback. With merge the fields go into the existing document (it is
     * created when missing); without it the document is replaced.
     */
    public void update(FirebaseAuth auth, FirebaseFirestore firestore, Activity activity, boolean merge,
                       DownloadCallback callback) {
        final String authUid = auth.getUid();
        if (authUid == null) {
            callback.onDownloadResult(new DownloadResult(false, "Faça o login para salvar o perfil."));
            return;
        }
        final Map<String, Object> fields = new HashMap<>();
        fields.put("nome", name);
        fields.put("aniversario", birthDate);
        fields.put("email", email);
        final DocumentReference document = firestore.collection("USUARIOS").document(authUid);
        (merge ? document.update(fields) : document.set(fields)).addOnCompleteListener(activity, task -> {
            if (!task.isSuccessful() && merge) {
                update(auth, firestore, activity, false, callback);
                return;
            }
            callback.onDownloadResult(task.isSuccessful()
                    ? new DownloadResult(true, "Perfil atualizado!")
                    : new DownloadResult(false, "Não foi possível atualizar o perfil."));
        });
    }
}
