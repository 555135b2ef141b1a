// Stand-in for the SQLite framework helper that opens its file in the no-backup directory (package-private in the served androidx.sqlite 2.1.0), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): hands on to the served framework helper (plain database directory).
package H3;

import android.content.Context;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class h_2 implements SupportSQLiteOpenHelper {
    private final SupportSQLiteOpenHelper helper;

    public h_2(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        helper = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build());
    }

    @Override public String getDatabaseName() { return helper.getDatabaseName(); }

    @Override public void setWriteAheadLoggingEnabled(boolean enabled) { helper.setWriteAheadLoggingEnabled(enabled); }

    @Override public SupportSQLiteDatabase getWritableDatabase() { return helper.getWritableDatabase(); }

    @Override public SupportSQLiteDatabase getReadableDatabase() { return helper.getReadableDatabase(); }

    @Override public void close() { helper.close(); }
}
