package textutil;

/**
 * Cleans a phrase's text or author before it is sent to the account: surrounding blanks are
 * dropped and a missing value becomes "".
 */
public class TextFormatter {

    public static String format(String texto) {
        return texto == null ? "" : texto.trim();
    }
}
