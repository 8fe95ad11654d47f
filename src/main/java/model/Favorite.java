package model;

/**
 * A favourite mark of the content database: the phrase code (TEX_COD) and its TEX_FAVORITA value.
 */
public class Favorite {

    private final int code;
    private final int value;

    public Favorite(int code, int value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }
}
