/*
 * Posts a "phrase of the day" notification when an alarm fires, and re-arms the daily alarm that
 * triggers it. onReceive loads a phrase from the database and wraps it in an intent for Copiar. It
 * passes both to showNotification. That method builds the notification: tapping it opens Copiar,
 * and its two actions open NotificationConfig and ActivityImagem. After posting, showNotification
 * calls scheduleDailyAlarm, which sets a repeating 8:00 alarm only when the stored preference is
 * on. Each intent built here carries an "alarm" extra set to true.
 */
package ricci.software.puxaassunto.alarmManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.zalbelia.puxaassunto.ActivityImagem;
import com.zalbelia.puxaassunto.utils.Shareds;

import java.util.Calendar;

import model.Frase;

import ricci.software.puxaassunto.Copiar;
import ricci.software.puxaassunto.NotificationConfig;

import riccisoftware.puxaassunto.R;

import data.DatabaseHelper;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Builds the "Configurar" action. Its back stack comes from NotificationConfig's declared
     * parent activities, so pressing back returns through them rather than leaving the app.
     */
    private PendingIntent createConfigPendingIntent(Context context) {
        Intent configIntent = new Intent(context, NotificationConfig.class);
        configIntent.putExtra("alarm", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NotificationConfig.class);
        stackBuilder.addNextIntent(configIntent);

        // Request code 100 is also used by the other activity PendingIntents. They stay distinct
        // because each targets a different activity class. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing matching PendingIntent.
        return stackBuilder.getPendingIntent(100, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds the "Imagem" action, which passes the phrase text and author as a JSON string instead
     * of passing the Frase object.
     */
    private PendingIntent createImagePendingIntent(Context context, Frase frase) {
        Intent imageIntent = new Intent(context, ActivityImagem.class);
        // ActivityImagem reads the phrase as the program's Frase in JSON.
        JsonObject imagem = new JsonObject();
        imagem.addProperty("texto", frase.getText());
        imagem.addProperty("autor", frase.getAuthor());
        imageIntent.putExtra("frase", imagem.toString());
        imageIntent.putExtra("alarm", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ActivityImagem.class);
        stackBuilder.addNextIntent(imageIntent);

        return stackBuilder.getPendingIntent(100, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The whole body runs inside one try, so a failure anywhere shows a Toast and skips
     * rescheduling the alarm.
     */
    private void showNotification(Context context, Frase frase, Intent copiarIntent) {
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(Copiar.class);
            stackBuilder.addNextIntent(copiarIntent);

            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    100,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            Notification.Builder builder = new Notification.Builder(context);
            String title, text;
            // A title equal to the literal text "null", or an empty one, is replaced by
            // getFallbackTitle. A null title throws here and ends in the catch below.
            if (frase.getTitle().equals("null") || frase.getTitle().isEmpty()) {
                title = frase.getFallbackTitle();
                text = frase.getText();
            } else {
                // Removes every occurrence of the R.string.seta text from the title, then trims
                // the surrounding whitespace.
                title = frase.getTitle().replace(context.getString(R.string.seta), "").trim();
                text = frase.getText();
            }

            // The expanded view repeats the same title and the full text, so long phrases are not
            // cut to one line.
            Notification.BigTextStyle textStyle = new Notification.BigTextStyle();
            builder.setStyle(textStyle);
            textStyle.bigText(text);
            textStyle.setBigContentTitle(title);

            // O canal precisa estar definido antes de construir a notificação
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This ID must match the channel created below, or the notification will not show
                // on Android O and later.
                builder.setChannelId("com.example.puxaassunto.frase_do_dia");
            }

            Notification notification = builder
                    .setContentTitle(title)
                    .setContentText(text)
                    .setTicker(context.getString(R.string.frasedodia))
                    .setAutoCancel(true)
                    .addAction(0, "Configurar", createConfigPendingIntent(context))
                    .addAction(0, "Imagem", createImagePendingIntent(context, frase))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setContentIntent(resultPendingIntent)
                    .build();

            // Creating the channel after build is still early enough, because only notify needs
            // the channel to exist. Re-creating an existing channel with the same ID does not
            // duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        "com.example.puxaassunto.frase_do_dia",
                        context.getString(R.string.frasedodia),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The fixed tag and ID make each day's notification replace the previous one rather
            // than stack.
            notificationManager.notify("NOTIFICACAO_20", 100, notification);
            // Re-arming after each post means the alarm is restored after every delivery.
            scheduleDailyAlarm(context);

        } catch (Exception e) {
            Toast.makeText(context, "Falha: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Also callable from outside this class. It does nothing except log when the TAGfraseDia
     * preference is false.
     */
    public static void scheduleDailyAlarm(Context context) {
        Shareds prefs = new Shareds(context);
        if (prefs.getBoolean(context.getString(R.string.TAGfraseDia))) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            // Uses the same intent and request code on every call, so AlarmManager replaces any
            // earlier alarm instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Configurar o horário do alarme para as 8:00 da manhã
            Calendar currentCalendar = Calendar.getInstance();
            Calendar alarmCal = Calendar.getInstance();
            alarmCal.set(Calendar.HOUR_OF_DAY, 8);
            alarmCal.set(Calendar.MINUTE, 0);
            alarmCal.set(Calendar.SECOND, 0);

            // Se o horário atual já passou das 8:00 da manhã, agendar para o dia seguinte
            if (currentCalendar.getTimeInMillis() > alarmCal.getTimeInMillis()) {
                // The Calendar is lenient, so day overflow rolls into the next month. At 09:30 on
                // Jan 31, 08:00 has already passed, and DATE 32 becomes Feb 1 at 08:00.
                alarmCal.set(Calendar.DATE, alarmCal.get(Calendar.DATE) + 1);
            }

            // Configurar o alarme com repetição diária
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);

            Log.v("Alarme ativado", "Hora: " + alarmCal.getTime().toString());
        } else
            Log.v("moio:", "não deu alarmanager");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Buscar a frase na database
        DatabaseHelper db = new DatabaseHelper(context);
        // If getFrase returns null, showNotification fails on getTitle and shows only its error
        // Toast.
        Frase frase = db.getFrase();

        // Preparar a notificação
        Intent copiarIntent = new Intent(context, Copiar.class);
        // Copiar receives the whole Frase under the "adapter" key, unlike ActivityImagem, which
        // receives JSON.
        copiarIntent.putExtra("adapter", frase);
        copiarIntent.putExtra("alarm", true);

        // Mostrar a notificação com a frase
        showNotification(context, frase, copiarIntent);
    }
}
