package model;

/**
 * An "Eu nunca" text of the content database (table EUNUNCA).
 */
public class Notice {

    private final int code;
    private final String text;
    private final int theme;

    public Notice(int code, String text, int theme) {
        this.code = code;
        this.text = text;
        this.theme = theme;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public int getTheme() {
        return theme;
    }
}
