package dates;

import com.zalbelia.puxaassunto.utils.Uteis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the older screens keep them (text, "dd/MM/yyyy").
 */
public class DateUtils {

    public static String today() {
        return Uteis.Companion.dataAtual("dd/MM/yyyy");
    }

    /** Whole days from one date to the other; Integer.MAX_VALUE when either cannot be read. */
    public static int daysBetween(String from, String to, String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        try {
            return (int) TimeUnit.MILLISECONDS.toDays(format.parse(to).getTime() - format.parse(from).getTime());
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
    }
}
