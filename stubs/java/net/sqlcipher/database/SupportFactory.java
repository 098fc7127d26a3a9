// Stand-in for SQLCipher's Room open-helper factory (net.sqlcipher): hands on to the platform SQLite's
// FrameworkSQLiteOpenHelperFactory. The passphrase is accepted and not used: the file is not encrypted, but a file it creates is
// marked as keyed, as SQLiteDatabase here describes.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final FrameworkSQLiteOpenHelperFactory platform = new FrameworkSQLiteOpenHelperFactory();

    /**
     * The array is left as passed, whereas SQLCipher's factory built this way zeroes it once the
     * database opens.
     */
    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        return platform.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .callback(new SupportSQLiteOpenHelper.Callback(callback.version) {
                    @Override
                    public void onConfigure(SupportSQLiteDatabase db) {
                        callback.onConfigure(db);
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Written only on creation and before the app's onCreate, so an existing
                        // file keeps its application_id.
                        db.execSQL("PRAGMA application_id = " + SQLiteDatabase.KEYED);
                        callback.onCreate(db);
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        callback.onUpgrade(db, oldVersion, newVersion);
                    }

                    @Override
                    public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        callback.onDowngrade(db, oldVersion, newVersion);
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        callback.onOpen(db);
                    }

                    @Override
                    public void onCorruption(SupportSQLiteDatabase db) {
                        callback.onCorruption(db);
                    }
                })
                .build());
    }
}
