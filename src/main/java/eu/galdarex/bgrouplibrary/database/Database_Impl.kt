/*
 * Room database implementation whose open helper comes from the SQLCipher factory in the
 * configuration. It names the tables the invalidation tracker watches, declares no migrations, and
 * hands out four DAOs. Each DAO is built on first request and then cached in a volatile field. The
 * accessors share one lock on the database object, so two threads racing on first use still get
 * the same instance.
 */
package eu.galdarex.bgrouplibrary.database

import app.callbacks2.ActivityBinding
import app.callbacks2.BookmarkDaoHolder
import app.callbacks2.ChemicalDao
import app.callbacks2.ScanDao
import app.dispatch.MultiHandler
import androidx.room.DatabaseConfiguration
import app.openhelper.OpenCallback
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections
import net.sqlcipher.database.SupportFactory

class Database_Impl : Database() {
    /**
     * Volatile so a DAO assigned under the lock is visible to threads that take the unlocked fast
     * path in the accessors.
     */
    @Volatile
    var _scanDao: ScanDao? = null

    @Volatile
    var _chemicalDao: ChemicalDao? = null

    @Volatile
    var _bookmarkDao: BookmarkDaoHolder? = null

    @Volatile
    var _customerDao: ActivityBinding? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The configuration must carry a SupportFactory, otherwise the cast below throws
        // ClassCastException.
        val _openCallback = OpenCallback(config, MultiHandler(delegate = this, kind = 6))
        // The database file is named appdb.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(config.context, "appdb", _openCallback)
        // The helper is created by the SQLCipher factory, so the database file is encrypted
        return (config.sqliteOpenHelperFactory as SupportFactory).create(_sqliteConfig)
    }

    /**
     * Watches ten tables; the two empty maps mean no shadow tables and no views are tracked.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0),
            "scan_product", "scan_entries", "scan_queue_entries", "chemical_summaries", "chemical_details", "chemical_documents", "chemical_organization_entries",
            "bookmarks", "customer", "tss_scan_entry")

    /**
     * An empty list and an empty set mean there are no automatic migrations and no migration
     * specs.
     */
    override fun createMigrations(specs: LinkedHashMap<Class<*>, Any>): List<Any> = ArrayList()

    override fun migrationSpecs(): Set<Class<*>> = HashSet()

    /**
     * Each of the four DAO types maps to an empty list, so no DAO has type converters.
     */
    override fun daoConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map.put(ScanDao::class.java, Collections.emptyList())
        map.put(ChemicalDao::class.java, Collections.emptyList())
        map.put(BookmarkDaoHolder::class.java, Collections.emptyList())
        map.put(ActivityBinding::class.java, Collections.emptyList())
        return map
    }

    override fun bookmarkDao(): BookmarkDaoHolder {
        // Fast path without the lock once the DAO exists.
        _bookmarkDao?.let { return it }
        synchronized(this) {
            // Re-checked under the lock because another thread may have created it between the
            // first check and entering the block.
            if (_bookmarkDao == null) {
                _bookmarkDao = BookmarkDaoHolder(this)
            }
            // Non-null here because it was just set under this same lock.
            return _bookmarkDao!!
        }
    }

    override fun chemicalDao(): ChemicalDao {
        _chemicalDao?.let { return it }
        synchronized(this) {
            if (_chemicalDao == null) {
                _chemicalDao = ChemicalDao(this)
            }
            return _chemicalDao!!
        }
    }

    override fun customerDao(): ActivityBinding {
        _customerDao?.let { return it }
        synchronized(this) {
            if (_customerDao == null) {
                _customerDao = ActivityBinding(this)
            }
            return _customerDao!!
        }
    }

    override fun scanDao(): ScanDao {
        _scanDao?.let { return it }
        synchronized(this) {
            if (_scanDao == null) {
                _scanDao = ScanDao(this)
            }
            return _scanDao!!
        }
    }
}
