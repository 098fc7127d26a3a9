/*
 * Opens the app's Room database encrypted with SQLCipher and caches it in Database.INSTANCE. A
 * passphrase is taken from GlobalState, or else from secure shared preferences, or else created as
 * a random UUID and stored there. Before Room opens the file, a plain-text database on disk is
 * exported into an encrypted copy that replaces it. The steps run in a fixed order: get the
 * passphrase, load the SQLCipher libraries, check the file, convert it if needed, then build Room
 * or return the cached instance.
 */
package app.callbacks2

import app.state.DatabaseState
import app.state.GlobalState
import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper
import eu.galdarex.bgrouplibrary.database.Database
import java.io.File
import java.util.UUID
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

object DatabaseProvider {
    /**
     * Secure-preferences key for the passphrase; the stored value must stay the same, or an
     * existing encrypted file can no longer be opened.
     */
    private const val SHARED_PREF_PASSPHRASE_KEY = "SHARED_PREF_PASSPHRASE_KEY"

    /**
     * IF EXISTS makes dropping a missing table a no-op instead of an error.
     */
    fun dropTable(db: SupportSQLiteDatabase, tableName: String) {
        db.execSQL("DROP TABLE IF EXISTS $tableName;")
    }

    fun openEncryptedDatabase(context: Context): Database {

        //Get or generate a new passphrase.
        val passphrase: String =
            GlobalState.lastValue ?: GlobalState.pending.get() as String?
            ?: synchronized(GlobalState.INSTANCE) {
                // The value is checked again inside the lock, so two callers racing past the first
                // check do not both create a passphrase.
                GlobalState.lastValue ?: GlobalState.pending.get() as String? ?: run {
                    // A stored passphrase is reused; only if none is stored is a new UUID made and
                    // saved, so later launches open the same file.
                    return@run SecurityHelper.getStringFromSecureSharedPreferences(
                        SHARED_PREF_PASSPHRASE_KEY,
                        null
                    )
                        ?: UUID.randomUUID().toString().also {
                            SecurityHelper.setStringToSecureSharedPreferences(
                                SHARED_PREF_PASSPHRASE_KEY,
                                it
                            )
                        }
                }.also {
                    // Both fields are filled so later calls find the passphrase without taking the
                    // lock.
                    GlobalState.lastValue = it
                    GlobalState.pending.set(it)
                }
            }

        //Convert it to ByteArray.
        val passphraseByteArray = passphrase.toByteArray()

        //Load the libraries for SqlCipher.
        SQLiteDatabase.loadLibs(context)

        //Name of the database
        val databaseName = "appdb"

        val databasePath = context.getDatabasePath(databaseName)

        //Get the current state of the database.
        fun getDatabaseState(): DatabaseState {
            // A missing file needs no conversion; Room creates it encrypted.
            if (!databasePath.exists()) {
                return DatabaseState.DOES_NOT_EXIST
            } else {
                // An encrypted file fails to open with an empty passphrase and throws
                // SQLiteException, which is mapped to ENCRYPTED.
                try {
                    //The existing database is opened without a passphrase. This only works if it is not encrypted.
                    val db = SQLiteDatabase.openDatabase(
                        databasePath.absolutePath, "", null, SQLiteDatabase.OPEN_READONLY, null, null
                    )
                    db.use {
                        // Reading the version makes the file actually be read, so an encrypted
                        // file fails here rather than passing unnoticed.
                        it.version
                        return DatabaseState.UNENCRYPTED
                    }
                } catch (e: SQLiteException) {
                    //An encrypted database cannot be read without its passphrase.
                    return DatabaseState.ENCRYPTED
                }
            }
        }

        // Handed to Room so every connection Room opens uses the same passphrase.
        val supportFactory = SupportFactory(passphraseByteArray)

        val databaseState = getDatabaseState()

        // Only a plain-text file is converted; ENCRYPTED and DOES_NOT_EXIST go straight to the
        // cached instance or to Room.
        if (databaseState == DatabaseState.UNENCRYPTED) {

            fun migrateUnencryptedToEncrypted(unencryptedDbPath: String, encryptedDbPath: String, passphrase: String) {
                fun backup() {

                    val unencryptedDb = File(unencryptedDbPath)

                    if (unencryptedDb.exists()) {

                        val tmpDb = File(encryptedDbPath)

                        val unencryptedDatabase = SQLiteDatabase.openDatabase(
                            unencryptedDbPath, "", null, SQLiteDatabase.CREATE_IF_NECESSARY
                        )

                        // Wrapped so a failure can close the source and delete the partial temp
                        // file before the error is rethrown.
                        val wasSuccessful = kotlin.runCatching {

                            //Export the plain database into an encrypted copy.
                            unencryptedDatabase.rawExecSQL(
                                "ATTACH DATABASE '${encryptedDbPath}' AS encrypted KEY '${passphrase}';"
                            )

                            // Copies the schema and data of the plain database into the attached
                            // encrypted one.
                            unencryptedDatabase.rawExecSQL("SELECT sqlcipher_export('encrypted')")
                            unencryptedDatabase.rawExecSQL("DETACH DATABASE encrypted;")

                            // The version is copied by hand so Room sees the same schema version
                            // and runs only the migrations still needed.
                            val unencryptedVersion = unencryptedDatabase.version
                            unencryptedDatabase.close()

                            val newSQLiteDatabase = SQLiteDatabase.openDatabase(
                                encryptedDbPath,
                                passphrase,
                                null,
                                SQLiteDatabase.OPEN_READWRITE
                            )
                            newSQLiteDatabase.version = unencryptedVersion
                            newSQLiteDatabase.close()

                            //Delete unencrypted path
                            unencryptedDb.delete()

                            // The encrypted copy takes the original name, so Room opens it at the
                            // usual path.
                            tmpDb.renameTo(unencryptedDb)

                        }

                        // If the failure comes before the delete step, the plain file stays in
                        // place for a retry.
                        wasSuccessful.exceptionOrNull()?.let {
                            if (unencryptedDatabase.isOpen) unencryptedDatabase.close()
                            tmpDb.delete()
                            throw it
                        }

                    }

                }

                backup()

            }

            // The temp file sits beside the original, for example "appdb" becomes "appdbtemp".
            migrateUnencryptedToEncrypted(
                context.getDatabasePath(databaseName).path,
                context.getDatabasePath(databaseName + "temp").absolutePath,
                passphrase
            )

        }

        // An existing instance is reused; the database is built only on the first call. Room picks
        // write-ahead logging unless the device is low on RAM.
        Database.INSTANCE?.let { return it }

        //Migrations
        val migrations: List<DatabaseMigration> = listOf(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7,
            MIGRATION_7_8,
            MIGRATION_8_9,
            MIGRATION_9_10,
            MIGRATION_10_11,
            MIGRATION_11_12,
            MIGRATION_12_13
        )

        // Room chains these steps, so a file at version 10 runs 10→11, 11→12 and 12→13 to reach
        // 13.
        Database.INSTANCE = Room.databaseBuilder(context, Database::class.java, databaseName)
            .openHelperFactory(supportFactory)
            .addMigrations(*migrations.toTypedArray())
            // the response receivers (bookmark lists) write on the main thread that delivers them
            .allowMainThreadQueries()
            .build()

        // Non-null here: assigned above, since a failure while building throws before this line.
        return Database.INSTANCE!!

    }

}

/**
 * Each entry's first two arguments are its start and end version; the list above passes them in
 * ascending order.
 */
val MIGRATION_1_2 = DatabaseMigration(1, 2, 3)
val MIGRATION_2_3 = DatabaseMigration(2, 3, 4)
val MIGRATION_3_4 = DatabaseMigration(3, 4, 5)
val MIGRATION_4_5 = DatabaseMigration(4, 5, 6)
val MIGRATION_5_6 = DatabaseMigration(5, 6, 7)
val MIGRATION_6_7 = DatabaseMigration(6, 7, 8)
val MIGRATION_7_8 = DatabaseMigration(7, 8, 9)
val MIGRATION_8_9 = DatabaseMigration(8, 9, 10)
val MIGRATION_9_10 = DatabaseMigration(9, 10, 11)
val MIGRATION_10_11 = DatabaseMigration(10, 11, 0)
val MIGRATION_11_12 = DatabaseMigration(11, 12, 1)
val MIGRATION_12_13 = DatabaseMigration(12, 13, 2)
