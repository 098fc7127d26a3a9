// Stand-in for SQLCipher's SQLiteDatabase (net.sqlcipher): its native library cannot load on the JVM, so this hands on to the
// platform SQLite that Robolectric provides. The passphrase is accepted and not used: the file is not encrypted. A copy made by
// sqlcipher_export is marked as keyed (its application_id), and opening it without a passphrase fails, as an encrypted file does.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import java.io.Closeable;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase implements Closeable {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    private static final Pattern EXPORT = Pattern.compile("\\s*SELECT\\s+sqlcipher_export\\('(\\w+)'\\)\\s*;?\\s*", Pattern.CASE_INSENSITIVE);

    static final int KEYED = 0x4b455944;

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** The platform SQLite needs no library of its own. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        return openDatabase(path, password, factory, flags, null, null);
    }

    public static SQLiteDatabase openDatabase(String path, String password, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags,
                                              Object hook, android.database.DatabaseErrorHandler errorHandler) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags, errorHandler);
        if (password.isEmpty() && DatabaseUtils.longForQuery(db, "PRAGMA application_id", null) == KEYED) {
            db.close();
            throw new SQLiteException("file is not a database");
        }
        return new SQLiteDatabase(db);
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    /** Runs one statement of any kind, a SELECT included; sqlcipher_export('name') as below. */
    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            export(export.group(1));
            return;
        }
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
        }
    }

    /** SQLCipher's sqlcipher_export: the attached database of this name becomes a copy of the main one. */
    private void export(String name) {
        String path = null;
        try (Cursor databases = db.rawQuery("PRAGMA database_list", null)) {
            while (databases.moveToNext()) {
                if (name.equals(databases.getString(1))) path = databases.getString(2);
            }
        }
        db.execSQL("DETACH DATABASE " + name);
        new File(path).delete();
        db.execSQL("VACUUM INTO ?", new Object[]{path});
        db.execSQL("ATTACH DATABASE ? AS " + name, new Object[]{path});
        db.execSQL("PRAGMA " + name + ".application_id = " + KEYED);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public void close() {
        db.close();
    }
}
