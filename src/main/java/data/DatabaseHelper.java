package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import model.Favorite;
import model.Frase;
import model.Notice;
import model.Theme;
import riccisoftware.puxaassunto.R;

/**
 * The content database of the older screens (R.string.nomebanco in the databases folder, imported
 * from the zip asset): themes (TEMAS), phrases (TEXTOS, whose TEX_FAVORITA marks the favourites),
 * "Eu nunca" texts (EUNUNCA) and its version (VERSAO). Each call opens the file and closes it; a
 * missing file is never created here, so reads on it throw.
 */
public class DatabaseHelper {

    private static final String FRASE_COLUMNS = "X.TEX_COD, X.TEX_TEXTO, X.TEX_AUTOR, X.TEM_COD, X.TEX_FAVORITA,"
            + " COALESCE(NULLIF(X.TEX_TITULO, ''), T.TEM_TITULO), X.TIPO_COD"
            + " FROM TEXTOS X LEFT JOIN TEMAS T ON T.TEM_COD = X.TEM_COD";

    private final Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        final String path = context.getDatabasePath(context.getString(R.string.nomebanco)).getPath();
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** A column of table VERSAO ("VERSAO" or "TIPO", any case); null when the table has no row. */
    public Integer getValue(String column) {
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT " + column + " FROM VERSAO", null)) {
            return c.moveToFirst() ? c.getInt(0) : null;
        }
    }

    /** UPDATE table SET column = value WHERE where; "true" when it ran, else "false". */
    public String update(String table, String column, int value, String where) {
        try (SQLiteDatabase db = open()) {
            db.execSQL("UPDATE " + table + " SET " + column + " = ? WHERE " + where, new Object[]{value});
            return "true";
        } catch (Exception e) {
            Log.e("DatabaseHelper.update", e.toString());
            return "false";
        }
    }

    /** The phrases marked as favourites, with their marks. */
    public ArrayList<Favorite> getFavorites() {
        final ArrayList<Favorite> favorites = new ArrayList<>();
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT TEX_COD, TEX_FAVORITA FROM TEXTOS WHERE TEX_FAVORITA <> 0", null)) {
            while (c.moveToNext()) {
                favorites.add(new Favorite(c.getInt(0), c.getInt(1)));
            }
        }
        return favorites;
    }

    public void saveFavorite(int code, int value) {
        try (SQLiteDatabase db = open()) {
            db.execSQL("UPDATE TEXTOS SET TEX_FAVORITA = ? WHERE TEX_COD = ?", new Object[]{value, code});
        }
    }

    /**
     * Flips the favourite mark of the phrase; true when it is now a favourite. The theme code and
     * the flag are not needed: a phrase code is unique.
     */
    public boolean toggleFavorite(int textCode, int themeCode, boolean unused) {
        try (SQLiteDatabase db = open()) {
            db.execSQL("UPDATE TEXTOS SET TEX_FAVORITA = CASE WHEN TEX_FAVORITA <> 0 THEN 0 ELSE 1 END"
                    + " WHERE TEX_COD = ?", new Object[]{textCode});
            try (Cursor c = db.rawQuery("SELECT TEX_FAVORITA FROM TEXTOS WHERE TEX_COD = ?",
                    new String[]{String.valueOf(textCode)})) {
                return c.moveToFirst() && c.getInt(0) != 0;
            }
        }
    }

    /** The themes; where and orderBy are SQL clauses put after the table ("" for none). */
    public ArrayList<Theme> listThemes(String ignored, String where, String orderBy) {
        final ArrayList<Theme> themes = new ArrayList<>();
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT TEM_COD, TEM_STATUS, TIPO_COD, TEM_NOVAS, TEM_ORDEM, TEM_DESCRICAO,"
                     + " TEM_TITULO, TEM_NOTIFICACAO FROM TEMAS " + where + " " + orderBy, null)) {
            while (c.moveToNext()) {
                themes.add(theme(c));
            }
        }
        return themes;
    }

    /** The theme with that code, or null. */
    public Theme findTheme(String temaCod) {
        try (SQLiteDatabase db = open();
             Cursor c = db.rawQuery("SELECT TEM_COD, TEM_STATUS, TIPO_COD, TEM_NOVAS, TEM_ORDEM, TEM_DESCRICAO,"
                     + " TEM_TITULO, TEM_NOTIFICACAO FROM TEMAS WHERE TEM_COD = ?", new String[]{temaCod})) {
            return c.moveToFirst() ? theme(c) : null;
        }
    }

    private static Theme theme(Cursor c) {
        return new Theme(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getString(5),
                c.getString(6), c.getInt(7));
    }

    public void deleteTheme(int code) {
        delete("TEMAS", "TEM_COD", code);
    }

    /** Writes the theme's server fields; its click order (TEM_ORDEM) stays. */
    public void updateTheme(Theme theme) {
        final ContentValues values = themeValues(theme);
        values.remove("TEM_ORDEM");
        update("TEMAS", values, "TEM_COD", theme.getCode());
    }

    public void insertTheme(Theme theme) {
        insert("TEMAS", themeValues(theme));
    }

    private static ContentValues themeValues(Theme theme) {
        final ContentValues values = new ContentValues();
        values.put("TEM_COD", theme.getCode());
        values.put("TEM_STATUS", theme.getStatus());
        values.put("TIPO_COD", theme.getType());
        values.put("TEM_NOVAS", theme.getNovas());
        values.put("TEM_ORDEM", theme.getOrder());
        values.put("TEM_DESCRICAO", theme.getDescription());
        values.put("TEM_TITULO", theme.getTitle());
        values.put("TEM_NOTIFICACAO", theme.getNotification());
        return values;
    }

    public void deleteFrase(int code) {
        delete("TEXTOS", "TEX_COD", code);
    }

    /** Writes the phrase's text fields; its favourite mark stays. */
    public void updateFrase(Frase frase) {
        final ContentValues values = fraseValues(frase);
        values.remove("TEX_FAVORITA");
        update("TEXTOS", values, "TEX_COD", frase.getId());
    }

    public void insertFrase(Frase frase) {
        insert("TEXTOS", fraseValues(frase));
    }

    private static ContentValues fraseValues(Frase frase) {
        final ContentValues values = new ContentValues();
        values.put("TEX_COD", frase.getId());
        values.put("TEX_TEXTO", frase.getText());
        values.put("TEX_AUTOR", frase.getAuthor());
        values.put("TEM_COD", frase.getThemeId());
        values.put("TEX_FAVORITA", frase.getFavorite());
        values.put("TEX_TITULO", frase.getTitle());
        values.put("TIPO_COD", frase.getType());
        return values;
    }

    public void deleteNotice(int code) {
        delete("EUNUNCA", "EUN_COD", code);
    }

    public void updateNotice(Notice notice) {
        update("EUNUNCA", noticeValues(notice), "EUN_COD", notice.getCode());
    }

    public void insertNotice(Notice notice) {
        insert("EUNUNCA", noticeValues(notice));
    }

    private static ContentValues noticeValues(Notice notice) {
        final ContentValues values = new ContentValues();
        values.put("EUN_COD", notice.getCode());
        values.put("EUN_TEXTO", notice.getText());
        values.put("EUN_TEMA", notice.getTheme());
        return values;
    }

    private void delete(String table, String key, int code) {
        try (SQLiteDatabase db = open()) {
            db.delete(table, key + " = ?", new String[]{String.valueOf(code)});
        }
    }

    private void update(String table, ContentValues values, String key, int code) {
        try (SQLiteDatabase db = open()) {
            db.update(table, values, key + " = ?", new String[]{String.valueOf(code)});
        }
    }

    /** A row whose key is already there is replaced. */
    private void insert(String table, ContentValues values) {
        try (SQLiteDatabase db = open()) {
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * A random phrase of the themes that take part in the phrase of the day (TEM_NOTIFICACAO = 1),
     * or null when there is none.
     */
    public Frase getFrase() {
        final ArrayList<Frase> frases = frases("SELECT " + FRASE_COLUMNS
                + " WHERE T.TEM_NOTIFICACAO = 1 ORDER BY RANDOM() LIMIT 1");
        return frases.isEmpty() ? null : frases.get(0);
    }

    /**
     * A page of the phrases of a theme (all themes when temaCod is null or "") whose text holds
     * search; orderBy is an SQL clause ("ORDER BY ...") or "".
     */
    public ArrayList<Frase> queryFrases(String temaCod, String search, String orderBy, int offset, int limit) {
        return frases("SELECT " + FRASE_COLUMNS + " WHERE (? = '' OR X.TEM_COD = ?) AND X.TEX_TEXTO LIKE ? "
                        + orderBy + " LIMIT ? OFFSET ?",
                code(temaCod), code(temaCod), like(search), String.valueOf(limit), String.valueOf(offset));
    }

    /** The favourite phrases of a theme (all themes when temaCod is null or "") whose text holds search. */
    public ArrayList<Frase> queryFavoritas(String temaCod, String search) {
        return frases("SELECT " + FRASE_COLUMNS + " WHERE X.TEX_FAVORITA <> 0 AND (? = '' OR X.TEM_COD = ?)"
                + " AND X.TEX_TEXTO LIKE ? ORDER BY X.TEX_TEXTO", code(temaCod), code(temaCod), like(search));
    }

    /** Turns the theme's notification on (1) or off (0). */
    public void setNotification(int temaCod, int flag) {
        try (SQLiteDatabase db = open()) {
            db.execSQL("UPDATE TEMAS SET TEM_NOTIFICACAO = ? WHERE TEM_COD = ?", new Object[]{flag, temaCod});
        }
    }

    private static String code(String temaCod) {
        return temaCod == null ? "" : temaCod;
    }

    private static String like(String search) {
        return "%" + (search == null ? "" : search) + "%";
    }

    private ArrayList<Frase> frases(String sql, String... args) {
        final ArrayList<Frase> frases = new ArrayList<>();
        try (SQLiteDatabase db = open(); Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                frases.add(new Frase(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4),
                        c.getString(5), c.getInt(6)));
            }
        }
        return frases;
    }
}
