package app.callbacks2

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dispatch.MultiHandler

/**
 * One schema step of the app database, from startVersion to endVersion (kind tells the steps
 * apart). The steps' own statements are not in the code, so each step drops the app's tables and
 * creates them at the current schema; the stored data is loaded again from the backend.
 */
class DatabaseMigration(startVersion: Int, endVersion: Int, @JvmField val kind: Int) : Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        for (table in TABLES) {
            DatabaseProvider.dropTable(db, table)
        }
        MultiHandler.createAllTables(db)
    }

    companion object {
        /** Every table of the app database. */
        @JvmField
        val TABLES = listOf("scan_product", "scan_entries", "scan_queue_entries", "chemical_summaries", "chemical_details",
            "chemical_documents", "chemical_organization_entries", "bookmarks", "customer", "tss_scan_entry")
    }
}
