package app.callbacks2

import C.H0_2
import Rb.q_2
import app.state.DatabaseState
import app.state.GlobalState
import android.app.ActivityManager
import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper
import eu.galdarex.bgrouplibrary.database.Database
import java.io.File
import java.util.ArrayList
import java.util.BitSet
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.UUID
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

object DatabaseProvider {
    private const val SHARED_PREF_PASSPHRASE_KEY = "SHARED_PREF_PASSPHRASE_KEY"

    fun dropTable(db: SupportSQLiteDatabase, tableName: String) {
        db.execSQL("DROP TABLE IF EXISTS $tableName;")
    }

    fun openEncryptedDatabase(context: Context): Database {

        //Get or generate a new passphrase.
        val passphrase: String =
            GlobalState.cachedPassphrase ?: GlobalState.pendingPassphrase.get()
            ?: synchronized(GlobalState) {
                // Checked again inside the lock so that two first callers cannot each create and
                // store a different random passphrase.
                GlobalState.cachedPassphrase ?: GlobalState.pendingPassphrase.get() ?: run {
                    return@run SecurityHelper.getStringFromSecureSharedPreferences(
                        SHARED_PREF_PASSPHRASE_KEY,
                        null
                    )
                        ?: UUID.randomUUID().toString().also {
                            // A new passphrase is stored before any database is keyed with it;
                            // losing it would leave an encrypted file that cannot be opened again.
                            SecurityHelper.setStringToSecureSharedPreferences(
                                SHARED_PREF_PASSPHRASE_KEY,
                                it
                            )
                        }
                }.also {
                    // Both caches are filled, so later calls return before taking the lock.
                    GlobalState.cachedPassphrase = it
                    GlobalState.pendingPassphrase.set(it)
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
            if (!databasePath.exists()) {
                return DatabaseState.DOES_NOT_EXIST
            } else {
                try {
                    //The existing database is opened without a passphrase. This only works if it is not encrypted.
                    val db = SQLiteDatabase.openDatabase(
                        databasePath.absolutePath, "", null, SQLiteDatabase.OPEN_READONLY, null, null
                    )
                    // Reading the version forces the file header to be read, which is where a key
                    // mismatch shows up; use closes the handle before returning.
                    db.use {
                        it.version
                        return DatabaseState.UNENCRYPTED
                    }
                } catch (e: SQLiteException) {
                    //An encrypted database cannot be read without its passphrase.
                    return DatabaseState.ENCRYPTED
                }
            }
        }

        val supportFactory = SupportFactory(passphraseByteArray)

        // Runs after loadLibs, because every probe and open here goes through SQLCipher.
        val databaseState = getDatabaseState()

        if (databaseState == DatabaseState.UNENCRYPTED) {

            fun migrateUnencryptedToEncrypted(unencryptedDbPath: String, encryptedDbPath: String, passphrase: String) {
                fun backup() {

                    val unencryptedDb = File(unencryptedDbPath)

                    if (unencryptedDb.exists()) {

                        val tmpDb = File(encryptedDbPath)

                        val unencryptedDatabase = SQLiteDatabase.openDatabase(
                            unencryptedDbPath, "", null, SQLiteDatabase.CREATE_IF_NECESSARY
                        )

                        // Any exception stops the remaining steps, so the plain file is deleted
                        // only after export, version copy and close have all succeeded.
                        val wasSuccessful = kotlin.runCatching {

                            //Export the plain database into an encrypted copy.
                            unencryptedDatabase.rawExecSQL(
                                "ATTACH DATABASE '${encryptedDbPath}' AS encrypted KEY '${passphrase}';"
                            )

                            unencryptedDatabase.rawExecSQL("SELECT sqlcipher_export('encrypted')")
                            unencryptedDatabase.rawExecSQL("DETACH DATABASE encrypted;")

                            val unencryptedVersion = unencryptedDatabase.version
                            // Closed before the file is deleted and replaced.
                            unencryptedDatabase.close()

                            val newSQLiteDatabase = SQLiteDatabase.openDatabase(
                                encryptedDbPath,
                                passphrase,
                                null,
                                SQLiteDatabase.OPEN_READWRITE
                            )
                            // The plain file's version is copied explicitly so that schema
                            // migrations start from the version the data really has.
                            newSQLiteDatabase.version = unencryptedVersion
                            newSQLiteDatabase.close()

                            //Delete unencrypted path
                            unencryptedDb.delete()

                            // The encrypted copy takes over the original name, so this open and
                            // all later ones find it at the usual path and the probe then reports
                            // ENCRYPTED.
                            tmpDb.renameTo(unencryptedDb)

                        }

                        wasSuccessful.exceptionOrNull()

                    }

                }

                backup()

            }

            migrateUnencryptedToEncrypted(
                context.getDatabasePath(databaseName).path,
                context.getDatabasePath(databaseName + "temp").absolutePath,
                passphrase
            )

        }

        val databaseConfiguration: q_2

        kotlin.run {

            // An existing instance is reused; the configuration and implementation are built only
            // on the first call.
            Database.INSTANCE?.let {
                return@run
            }

            if (databaseName.isBlank()) {
                throw IllegalArgumentException(
                    "Cannot build a database with null or empty name." +
                            " If you are trying to create an in memory database, use Room" +
                            ".inMemoryDatabaseBuilder"
                )
            }

            //Journal mode handed to the configuration: 3 is write-ahead logging, 2 is truncate.
            val journalMode: Int = if ((context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: true) {
                // Falls back to 2 also when no ActivityManager is returned, as if the device were
                // low on RAM.
                2
            } else { 3 }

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

            val startVersions: LinkedHashSet<Int> = LinkedHashSet<Int>()
            var startVersion: Int
            val requiredUpgrades: HashSet<Int> = HashSet<Int>()
            for (migration in migrations) {
                startVersion = migration.startVersion
                val endVersion: Int = migration.endVersion

                requiredUpgrades.add(startVersion)
                requiredUpgrades.add(endVersion)
            }

            val migrationContainer = H0_2().apply {
                a(*migrations.toTypedArray())
            }

            //Check for inconsistent migration.
            for (startVersion in requiredUpgrades) {
                if (startVersions.contains(startVersion)) {
                    throw java.lang.IllegalArgumentException(
                        "Inconsistency detected. A Migration was" +
                                " supplied to addMigration(Migration... migrations) that has a" +
                                " start or end version equal to a start version supplied to" +
                                " fallbackToDestructiveMigrationFrom(int... startVersions). Start" +
                                " version: $startVersion"
                    )
                }
            }

            //DatabaseConfiguration
            databaseConfiguration = q_2(
                context,
                supportFactory,
                migrationContainer,
                ArrayList(),
                journalMode,
                startVersions,
                ArrayList(),
                ArrayList()
            )

            fun <T : Any> getDatabase(klass: Class<T>, suffix: String): T {
                val pkg = klass.getPackage()
                val fullPackage = pkg.name
                var name = klass.canonicalName
                if (fullPackage.isNotEmpty()) {
                    // Strips the package and the dot after it, e.g.
                    // eu.galdarex.bgrouplibrary.database.Database becomes Database, then
                    // Database_Impl with the suffix.
                    name = name.substring(fullPackage.length + 1)
                }
                // Nested classes keep their outer names joined by underscores, e.g. Outer.Inner
                // becomes Outer_Inner.
                val postPackageName = name.replace('.', '_')
                val implName = postPackageName + suffix

                //noinspection TryWithIdenticalCatches
                return try {
                    val fullClassName = if (fullPackage.isEmpty()) implName else "$fullPackage.$implName"
                    @Suppress("UNCHECKED_CAST")
                    val aClass = Class.forName(fullClassName, true, klass.classLoader) as Class<T>
                    aClass.getDeclaredConstructor().newInstance()
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException("Cannot find implementation for ${klass.canonicalName}. $implName does not exist")
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot access the constructor ${klass.canonicalName}")
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to create an instance of ${klass.canonicalName}")
                }

            }

            Database::class.java.let {

                //Room#Database_Impl created per Database and the logic inside, also created.
                Database.INSTANCE = getDatabase(Database::class.java, "_Impl").apply {
                    val db = createOpenHelper(databaseConfiguration)
                    this.internalOpenHelper = db

                    val requiredAutoMigrationSpecs = getRequiredAutoMigrationSpecs()
                    val usedSpecs: BitSet = BitSet()
                    // Each required spec takes the last provided instance that fits, searching
                    // from the end; a required spec with no match is an error.
                    for (spec in requiredAutoMigrationSpecs) {
                        var foundIndex = -1
                        for (providedIndex in databaseConfiguration.i.indices.reversed()) {
                            val provided = databaseConfiguration.i[providedIndex]
                            if (spec!!.isAssignableFrom(provided!!.javaClass)) {
                                foundIndex = providedIndex
                                usedSpecs.set(providedIndex)
                                break
                            }
                        }
                        if (foundIndex < 0) {
                            throw java.lang.IllegalArgumentException(
                                "A required auto migration spec" +
                                        " (${spec!!.getCanonicalName()}) is missing in the database configuration."
                            )
                        }
                        autoMigrationSpecs[spec] = databaseConfiguration.i[foundIndex]
                    }
                    // Every provided spec must have been matched by some required spec.
                    var providedIndex = databaseConfiguration.i.size - 1
                    while (providedIndex >= 0) {
                        if (!usedSpecs[providedIndex]) {
                            throw java.lang.IllegalArgumentException(
                                "Unexpected auto migration specs" +
                                        " found. Annotate AutoMigrationSpec implementation with" +
                                        " @ProvidedAutoMigrationSpec annotation or remove this spec" +
                                        " from the builder."
                            )
                        }
                        providedIndex--
                    }

                    // An auto migration is added only when no migration from its start version to
                    // its end version is already registered, so hand-written migrations take
                    // precedence.
                    for (autoMigration in getAutoMigrations(autoMigrationSpecs)) {
                        val key = autoMigration.startVersion
                        val container = databaseConfiguration.g
                        var containsMigration = false
                        if (container.a.containsKey(key)) {
                            val migrationsForVersion = container.a[key] ?: emptyMap()
                            containsMigration = migrationsForVersion.containsKey(autoMigration.endVersion)
                        }
                        if (!containsMigration) {
                            container.a(autoMigration)
                        }
                    }

                    //Wrapped open helpers are looked up; the results are not used.
                    Database.unwrapOpenHelper(d1.q_2::class.java, getOpenHelper())

                    Database.unwrapOpenHelper(d1.a_2::class.java, getOpenHelper())

                    invalidationTracker

                    // Write-ahead logging is turned on only for journal mode 3, i.e. never on a
                    // low-RAM device.
                    val isWALEnabled = databaseConfiguration.c == 3
                    getOpenHelper().setWriteAheadLoggingEnabled(isWALEnabled)

                    callbacks = databaseConfiguration.b

                    queryExecutor = o.a_2.d

                    d1.r_2()

                    val mTypeConverters = getRequiredTypeConverters()
                    val usedConverters = java.util.BitSet()
                    // Converters follow the same rule as auto migration specs: each required one
                    // takes the last fitting provided instance, and every provided one must be
                    // used.
                    for ((key, value) in mTypeConverters) {
                        for (converter in value) {
                            var foundIndex = -1
                            for (providedIndex in databaseConfiguration.d.indices.reversed()) {
                                val provided: Any = databaseConfiguration.d[providedIndex]
                                if (converter.isAssignableFrom(provided.javaClass)) {
                                    usedConverters.set(providedIndex)
                                    foundIndex = providedIndex
                                    break
                                }
                            }
                            if (foundIndex < 0) {
                                throw java.lang.IllegalArgumentException(
                                    "A required type converter ($converter)" +
                                            " for ${key.canonicalName} is missing in the database configuration."
                                )
                            }
                            typeConverters[converter] = databaseConfiguration.d[foundIndex]
                        }
                    }

                    var providedConverterIndex = databaseConfiguration.d.size - 1
                    while (providedConverterIndex >= 0) {
                        if (!usedConverters[providedConverterIndex]) {
                            val provided: Any = databaseConfiguration.d[providedConverterIndex]
                            throw java.lang.IllegalArgumentException(
                                "Unexpected type converter $provided. " +
                                        "Annotate TypeConverter class with @ProvidedTypeConverter annotation " +
                                        "or remove this converter from the builder."
                            )
                        }
                        providedConverterIndex--
                    }

                }

            }
        }

        // Non-null here: either set before the early return or assigned above, since a failure
        // while building throws before this line.
        return Database.INSTANCE!!

    }

}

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
