/*
 * Lets the user turn a daily 08:00 reminder on or off with a switch and shows a one-column list of
 * themes read from the database. The switch is restored from the saved flag before its listener is
 * attached, and each later toggle either schedules or cancels a repeating wake-up alarm aimed at
 * AlarmReceiver, then saves the new flag. When opened with the "alarm" extra, the activity removes
 * the posted reminder in onStart. Back navigation returns to the home screen or to the settings
 * screen, depending on the "notification" extra.
 */
package ricci.software.puxaassunto;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import com.zalbelia.puxaassunto.utils.Shareds;
import com.zalbelia.puxaassunto.utils.Uteis;

import model.Theme;

import adapters.ThemeAdapter;

import display.DensityUtils;
import display.GifImageSizer;

import ricci.software.puxaassunto.alarmManager.AlarmReceiver;

import riccisoftware.puxaassunto.R;

import data.DatabaseHelper;

public class NotificationConfig extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created in onCreate and read by onCheckedChanged, which stores the switch state under the
     * TAGfraseDia key.
     */
    private Shareds preferences;

    /**
     * Set from the "alarm" extra in onCreate, which runs before onStart reads it.
     */
    private Boolean fromAlarm;

    //Carrega o Recycler
    public void setupRecycler(ArrayList<Theme> themes) {

        RecyclerView recycler = findViewById(R.id.recy);
        recycler.setHasFixedSize(true);// Melhora a performance do layout

        // Aplica a proporção no recylcler da activity atual
        GifImageSizer.applyProportion(recycler, DensityUtils.getProportion(this));

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layout = new GridLayoutManager(this, 1);

        ThemeAdapter myAdapter = new ThemeAdapter(themes, this);

        recycler.setLayoutManager(layout);
        recycler.setAdapter(myAdapter);

    }

    //Cancela o alarme de notificaçao
    public void cancelAlarm() {

        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 100 and the AlarmReceiver target match those in scheduleAlarm, so
        // AlarmManager finds the alarm scheduled there; the PendingIntent is then cancelled as
        // well.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
        Log.v("Alarme cancelado", "passou pelo evento");

    }

    //Cria o alarme de notificaçao
    public void scheduleAlarm() {

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses the request-code-100 PendingIntent, so scheduling again
        // replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar atual = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // If 08:00 today has already passed, the first trigger moves to tomorrow. At 14:30 it
        // becomes 08:00 the next day; at 07:00 it stays at 08:00 today. Calendar is lenient, so
        // day 31 + 1 rolls into the next month.
        if (atual.getTimeInMillis() > calendar.getTimeInMillis()) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }

        // Repeats every INTERVAL_DAY from the first trigger, and RTC_WAKEUP wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        Log.v("Alarme ativado", "Hora: " + calendar.getTime().toString());

    }

    // Ao clicar no botao "voltar" do SO (método já padronizado) poder ser sobrescrito
    @Override
    public void onBackPressed() {

        // super finishes this activity; the activity opened next depends on the "notification"
        // extra.
        super.onBackPressed();//NECESSÁRIO CONTINUAR A CHAMAR O BACK-PRESS NORMAL
        Intent volta = new Intent(this, Configuracoes.class);
        if (getIntent().getBooleanExtra("notification", false)) {
            volta = new Intent(this, TelaInicial.class);
        }
        startActivity(volta);
        finish();
        overridePendingTransition(R.anim.enter_left, R.anim.right_out);

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        switch (button.getId()) {

            // The saved flag is written only after scheduleAlarm or cancelAlarm returns, so the
            // stored state follows the alarm action.
            case R.id.switch_notificacao:

                if (isChecked) {
                    scheduleAlarm();
                } else {
                    cancelAlarm();
                }
                preferences.putBoolean(getString(R.string.TAGfraseDia), isChecked);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Inicia todos elementos do view
        Switch notification = findViewById(R.id.switch_notificacao);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        preferences = new Shareds(this);
        // Restores the switch before the listener is attached, so this restore does not trigger
        // scheduling or cancelling.
        notification.setChecked(preferences.getBoolean(getString(R.string.TAGfraseDia)));
        fromAlarm = getIntent().getBooleanExtra("alarm", false);

        // Cria a lista
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // Passes an order clause so the themes are sorted by their description column.
        ArrayList<Theme> dados = dbHelper.listThemes(null, "", "ORDER BY TEM_DESCRICAO ASC");
        setupRecycler(dados);

        // Attached last so that only user toggles reach onCheckedChanged.
        notification.setOnCheckedChangeListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.maisapp_menu, menu);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.item2:

                Uteis.Companion.abreNavegadorIntent(this, "https://play.google.com/store/apps/details?id=com.example.puxaassunto");
                break;

            case R.id.item5:

                startActivity(new Intent(this, Informacoes.class));
                break;

            case android.R.id.home:

                onBackPressed();
                break;

        }

        // Returns true for every item, including ids that no case handles.
        return true;

    }

    @Override
    protected void onStart() {

        super.onStart();

        if (fromAlarm) {

            NotificationManager notification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notification != null) {
                // Removes the posted reminder that has this tag and id 100 when the activity was
                // opened from the alarm.
                notification.cancel("NOTIFICACAO_20", 100);
                Log.v("actionButtonImagem", "Notificação cancelada");
            }
        }

    }

}
