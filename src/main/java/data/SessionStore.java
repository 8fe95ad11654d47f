/*
 * Keeps at most one user in a single-row table. getUser reads the first row into a User. saveUser
 * swaps the row inside a transaction and, only when the insert worked, copies the user into the
 * program's store through UsuarioDAO. clear empties both stores. Failures inside their try blocks
 * are logged and turned into null or false.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalbelia.puxaassunto.dao.UsuarioDAO;
import com.zalbelia.puxaassunto.models.Usuario;

import model.User;

/**
 * The user kept on the device: one row of table USUARIO in its own SQLite file, usuario.db. The app
 * has one signed-in user, so every change here is also made to the program's user (UsuarioDAO).
 */
public class SessionStore extends SQLiteOpenHelper {

    private static final String TABLE = "USUARIO";
    private final Context context;

    public SessionStore(Context context) {
        // Version 1, so onCreate builds the table on the first open and onUpgrade is never reached
        // while the version stays 1.
        super(context, "usuario.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (USU_EMAIL TEXT, USU_SENHA TEXT, USU_NOME TEXT,"
                + " USU_ANIVERSARIO TEXT, USU_UID TEXT, USU_FOTO TEXT, USU_FOTO_URL TEXT,"
                + " USU_VERSAO INTEGER, USU_SINC INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored user, or null when there is none. */
    public User getUser() {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.rawQuery("SELECT USU_EMAIL, USU_SENHA, USU_NOME, USU_ANIVERSARIO, USU_UID,"
                     + " USU_FOTO, USU_FOTO_URL, USU_VERSAO, USU_SINC FROM " + TABLE + " LIMIT 1", null)) {
            // An empty table gives null, the same as a failed read, so callers cannot tell the two
            // apart.
            if (!c.moveToFirst()) {
                return null;
            }
            final User user = new User();
            user.setEmail(c.getString(0));
            user.setPassword(c.getString(1));
            user.setName(c.getString(2));
            user.setBirthDate(c.getString(3));
            user.setUid(c.getString(4));
            user.setPhoto(c.getString(5));
            user.setPhotoUrl(c.getString(6));
            user.setVersion(c.getInt(7));
            user.setSyncStatus(c.getInt(8));
            return user;
        } catch (Exception e) {
            Log.e("SessionStore.getUser", e.toString());
            return null;
        }
    }

    /** Replaces the stored user with this one. */
    public boolean saveUser(User user) {
        final ContentValues values = new ContentValues();
        values.put("USU_EMAIL", user.getEmail());
        values.put("USU_SENHA", user.getPassword());
        values.put("USU_NOME", user.getName());
        values.put("USU_ANIVERSARIO", user.getBirthDate());
        values.put("USU_UID", user.getUid());
        values.put("USU_FOTO", user.getPhoto());
        values.put("USU_FOTO_URL", user.getPhotoUrl());
        values.put("USU_VERSAO", user.getVersion());
        values.put("USU_SINC", user.getSyncStatus());
        final boolean ok;
        try (SQLiteDatabase db = getWritableDatabase()) {
            // The delete and the insert share one transaction: if either throws, endTransaction
            // rolls the delete back and the previous user row stays.
            db.beginTransaction();
            try {
                db.delete(TABLE, null, null);
                // insert returns -1 on failure, so ok is false then and the program's user is left
                // untouched.
                ok = db.insert(TABLE, null, values) != -1;
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e("SessionStore.saveUser", e.toString());
            return false;
        }
        // Exceptions from saveProgramUser are outside the try and reach the caller, after the
        // local row is already committed.
        if (ok) {
            saveProgramUser(user);
        }
        return ok;
    }

    /** Replaces the program's user (UsuarioDAO) with this one. */
    private void saveProgramUser(User user) {
        final Usuario usuario = new Usuario();
        usuario.setIdFirebase(user.getUid());
        usuario.setNome(user.getName());
        usuario.setEmail(user.getEmail());
        usuario.setSenha(user.getPassword());
        usuario.setAniversario(user.getBirthDate());
        // The program's photo field takes the photo URL, not the local photo value, and idFirebase
        // takes the uid.
        usuario.setFoto(user.getPhotoUrl());
        final UsuarioDAO dao = new UsuarioDAO(context);
        // Truncating before grava keeps the program's store to a single user as well.
        dao.trumcateTable();
        dao.grava(usuario);
    }

    /** Deletes every row of the table (the old screens pass "USUARIO"). */
    public boolean clear(String table) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // With a null where clause every row of the named table goes, and the program's user
            // table is emptied whatever table was named.
            db.delete(table, null, null);
            new UsuarioDAO(context).trumcateTable();
            return true;
        } catch (Exception e) {
            Log.e("SessionStore.clear", e.toString());
            return false;
        }
    }
}
