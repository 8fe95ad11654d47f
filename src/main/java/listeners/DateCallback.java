package listeners;

import java.util.Date;

/**
 * A date picked: as text ("dd/MM/yyyy") and as a Date.
 */
public interface DateCallback {
    void onDateSelected(String text, Date date);
}
