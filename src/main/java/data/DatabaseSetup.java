package data;

import android.app.Activity;
import android.database.SQLException;

import com.zalbelia.puxaassunto.banco.Banco;
import com.zalbelia.puxaassunto.banco.BancoAsset;
import com.zalbelia.puxaassunto.banco.TabelasAsset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the databases that the hub's sections (the program's themes, favourites and search
 * fragments) read: the program's own database is opened, which creates its tables on first use, and
 * when the program's content database is not in the databases folder yet it is copied there from
 * the asset of the same name and set to version 333, as the program's own copy leaves it.
 */
public class DatabaseSetup {

    public void prepare(Activity activity) throws SQLException {
        final Banco banco = new Banco(activity);
        banco.getWritableDatabase();
        banco.close();
        final File target = activity.getDatabasePath(TabelasAsset.INSTANCE.getDbName());
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = activity.getAssets().open(TabelasAsset.INSTANCE.getDbName());
             OutputStream out = new FileOutputStream(target)) {
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
            throw new SQLException("Não foi possível preparar o banco", e);
        }
        new BancoAsset(activity).atualizaBanco(333);
    }
}
