package app.openhelper

import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import app.callbacks2.DatabaseMigration
import app.callbacks2.DatabaseProvider
import app.dispatch.MultiHandler
import eu.galdarex.bgrouplibrary.database.Database

/**
 * Room's open helper callback for the app database (schema version 13): creates the tables, checks
 * the schema identity when the file is opened and runs the configured migrations on upgrade. The
 * handler holds the database whose invalidation tracker follows the opened file.
 */
class OpenCallback(configuration: DatabaseConfiguration, handler: MultiHandler) :
    RoomOpenHelper(configuration, AppDatabaseDelegate(handler.delegate as Database), IDENTITY_HASH, IDENTITY_HASH) {

    private class AppDatabaseDelegate(private val database: Database) : Delegate(13) {

        override fun createAllTables(db: SupportSQLiteDatabase) = MultiHandler.createAllTables(db)

        override fun dropAllTables(db: SupportSQLiteDatabase) {
            for (table in DatabaseMigration.TABLES) DatabaseProvider.dropTable(db, table)
        }

        override fun onCreate(db: SupportSQLiteDatabase) {}

        override fun onOpen(db: SupportSQLiteDatabase) {
            db.execSQL("PRAGMA foreign_keys = ON")
            database.initInvalidationTracker(db)
        }
    }

    private companion object {
        const val IDENTITY_HASH = "7f98ede8e11ab89cc200babd9cac90d3"
    }
}
