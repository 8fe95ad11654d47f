/*
 * Holds one phrase row. Its text, author and favourite mark can change after loading, while id,
 * theme, title and type stay fixed. writeToParcel and the Parcel constructor carry the seven
 * fields in one shared order, and CREATOR rebuilds the phrase on the receiving screen from that
 * order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phrase of the content database (table TEXTOS), passed between screens as a Parcelable extra.
 * Its title is its theme's title.
 */
public class Frase implements Parcelable {

    /** The app's name, shown where a phrase has no title. */
    private static final String FALLBACK_TITLE = "Puxa Assunto";

    private final int id;
    private String text;
    private String author;
    private final int themeId;
    private int favorite;
    private final String title;
    private final int type;

    public Frase(int id, String text, String author, int themeId, int favorite, String title, int type) {
        this.id = id;
        this.text = text;
        this.author = author;
        this.themeId = themeId;
        this.favorite = favorite;
        this.title = title;
        this.type = type;
    }

    protected Frase(Parcel in) {
        // Reads in the exact order writeToParcel writes: int, string, string, int, int, string,
        // int. Changing one side without the other shifts every later field.
        this(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(),
                in.readString(), in.readInt());
    }

    public static final Creator<Frase> CREATOR = new Creator<Frase>() {
        @Override
        public Frase createFromParcel(Parcel in) {
            return new Frase(in);
        }

        @Override
        public Frase[] newArray(int size) {
            return new Frase[size];
        }
    };

    /**
     * Writes the fields in constructor order so that Frase(Parcel) can read them back; writeString
     * also carries a null author or title.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeString(author);
        dest.writeInt(themeId);
        dest.writeInt(favorite);
        dest.writeString(title);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no contents flag is set.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /** The theme's title; "" when there is none (never null). */
    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * The same app name is returned for every phrase, whatever its own title is.
     */
    public String getFallbackTitle() {
        return FALLBACK_TITLE;
    }

    public int getType() {
        return type;
    }
}
