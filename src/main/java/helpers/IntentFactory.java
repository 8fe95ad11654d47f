package helpers;

import android.app.Activity;
import android.content.Intent;

import ricci.software.puxaassunto.TelaInicial;

/**
 * The intent of the older screen a push message names by its class name (e.g. "Conversas",
 * "AbreLink"); an unknown name gives TelaInicial. The intent is marked "notification", which the
 * screens read to go to TelaInicial on back.
 */
public class IntentFactory {

    public static Intent create(String screenName, Activity activity) {
        Class<?> screen;
        try {
            screen = Class.forName("ricci.software.puxaassunto." + screenName);
            if (!Activity.class.isAssignableFrom(screen)) {
                screen = TelaInicial.class;
            }
        } catch (ClassNotFoundException e) {
            screen = TelaInicial.class;
        }
        return new Intent(activity, screen).putExtra("notification", true);
    }
}
