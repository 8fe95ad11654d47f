package helpers;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Toasts of the older screens. Each call cancels the toast the caller holds and returns the new
 * one, which the caller keeps for the next call.
 */
public class ToastHelper {

    public static Toast showToast(Toast prev, String text, Activity activity) {
        cancel(prev);
        final Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * A toast on a coloured background. root is the screen the message belongs to; a toast is
     * laid over whatever shows, so it only gives the context when there is no activity.
     */
    public static Toast showColored(Toast prev, View root, String text, int colorRes, int duration, Activity activity) {
        cancel(prev);
        final Activity context = activity != null ? activity : (Activity) root.getContext();
        final Toast toast = Toast.makeText(context, text, duration);
        final TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 24, 32, 24);
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        toast.setView(view);
        toast.show();
        return toast;
    }

    public static void cancel(Toast toast) {
        if (toast != null) {
            toast.cancel();
        }
    }
}
