/*
 * Adapts one object to several listener interfaces and to ViewBinding by storing a target object
 * plus an integer role code. Each callback casts the target to the type its role implies and
 * forwards to it, so a callback made on a handler built for another role throws. The view
 * constructors fix the root view and its code, and getRoot casts that root back. A companion pair
 * creates ten local SQLite tables plus Room's master table, and checks an opened database against
 * the same layouts one table at a time. The creating SQL and the expected layouts must agree on
 * every column, key, nullability and foreign key, or validation reports a mismatch.
 */
package app.dispatch

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.localization.Language
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchCategoryFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment
import eu.galdarex.bgrouplibrary.fragments.SuggestionsFragment
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.BgroupFrameLayout
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import launch.LaunchHelper
import androidx.room.RoomOpenHelper.ValidationResult as SchemaCheckResult
import schema.ColumnSchema
import schema.ForeignKeySchema
import schema.TableSchema
import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase
import app.request.PasswordRequestListener
import app.ui3.CountryLanguageListener
import app.cart.helpers.setProgressVisible
import app.listeners.ActionListener
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import java.util.Arrays

// One handler class serving several callback roles; [kind] selects the role and [delegate] holds its target.
// The roles that library internals merged into it (no job goes through them) are in LibraryMultiHandler.
class MultiHandler(delegate: Any?, kind: Int) : ViewBinding, PasswordRequestListener, CountryLanguageListener,
    ActionListener {

    @JvmField
    val kind: Int = kind

    /**
     * Target of every callback, and its type depends on kind. It is declared nullable, but each
     * use casts it to a non-null type, so a null target throws on the first callback. Being a val,
     * it cannot be retargeted after construction.
     */
    @JvmField
    val delegate: Any? = delegate

    /**
     * Binding whose root is the coordinator: it stores it under kind 13, which getRoot casts back
     * to CoordinatorLayout.
     */
    constructor(coordinatorLayout: CoordinatorLayout, advancedToolbar: AdvancedToolbar) : this(coordinatorLayout, 13)

    /**
     * Binding rooted at the BgroupFrameLayout under kind 16. Its last parameter is itself a
     * MultiHandler, so one handler can appear as a nested binding inside another.
     */
    constructor(
        bgroupFrameLayout: BgroupFrameLayout,
        frameLayout: FrameLayout,
        frameLayout2: FrameLayout,
        linearLayout: LinearLayout,
        layoutSmallProductBinding: ViewBinding,
        searchResultBinding: MultiHandler
    ) : this(bgroupFrameLayout, 16)

    /**
     * Binding rooted at the ScrollView under kind 17. getRoot has no explicit case for 17 and
     * reaches ScrollView through its else branch, so a new kind added there must not take over
     * that fallback.
     */
    constructor(
        scrollView: ScrollView,
        buttonLocalizable: ButtonLocalizable,
        buttonLocalizable2: ButtonLocalizable,
        linearLayout: LinearLayout,
        textViewLocalizable: TextViewLocalizable
    ) : this(scrollView, 17)

    /**
     * Binding rooted at the first SwipeRefreshLayout argument under kind 15, which getRoot maps
     * back to SwipeRefreshLayout.
     */
    constructor(
        swipeRefreshLayout: SwipeRefreshLayout,
        nestedScrollView: NestedScrollView,
        includedBinding: ViewBinding,
        buttonLocalizable: ButtonLocalizable,
        buttonLocalizable2: ButtonLocalizable,
        appCompatTextView: AppCompatTextView,
        relativeLayout: RelativeLayout,
        swipeRefreshLayout2: SwipeRefreshLayout,
        advancedToolbar: AdvancedToolbar
    ) : this(swipeRefreshLayout, 15)


    companion object {
        // Compares the expected table layouts with the ones found in the database.
        @JvmStatic
        fun validateSchema(db: SqlDatabase): SchemaCheckResult {
            // The map is keyed by column name, and its capacity equals the 17 columns that follow.
            // In each ColumnSchema the first number matches the column's place in the PRIMARY KEY
            // clause of createAllTables (eancode 1, company 2, userid 3, all others 0), and the
            // final flag matches NOT NULL (time true, baseproduct false).
            val scanProductColumns = HashMap<String, ColumnSchema>(17)
            scanProductColumns.put("eancode", ColumnSchema(1, 1, "eancode", "TEXT", null, true))
            scanProductColumns.put("company", ColumnSchema(2, 1, "company", "TEXT", null, true))
            scanProductColumns.put("userid", ColumnSchema(3, 1, "userid", "TEXT", null, true))
            scanProductColumns.put("time", ColumnSchema(0, 1, "time", "INTEGER", null, true))
            scanProductColumns.put("baseproduct", ColumnSchema(0, 1, "baseproduct", "TEXT", null, false))
            scanProductColumns.put("code", ColumnSchema(0, 1, "code", "TEXT", null, false))
            scanProductColumns.put("image", ColumnSchema(0, 1, "image", "TEXT", null, false))
            scanProductColumns.put("name", ColumnSchema(0, 1, "name", "TEXT", null, false))
            scanProductColumns.put("title", ColumnSchema(0, 1, "title", "TEXT", null, false))
            scanProductColumns.put("subtitle", ColumnSchema(0, 1, "subtitle", "TEXT", null, false))
            scanProductColumns.put("salesunit", ColumnSchema(0, 1, "salesunit", "INTEGER", null, true))
            scanProductColumns.put("contentunit", ColumnSchema(0, 1, "contentunit", "TEXT", null, false))
            scanProductColumns.put("salesstatus", ColumnSchema(0, 1, "salesstatus", "TEXT", null, false))
            scanProductColumns.put("abocapble", ColumnSchema(0, 1, "abocapble", "INTEGER", null, true))
            scanProductColumns.put("plaincode", ColumnSchema(0, 1, "plaincode", "TEXT", null, false))
            scanProductColumns.put("shadowmaterial", ColumnSchema(0, 1, "shadowmaterial", "INTEGER", null, true))
            scanProductColumns.put("b2bonly", ColumnSchema(0, 1, "b2bonly", "INTEGER", null, true))
            // Neither foreign keys nor indices are expected for this table. A HashSet<Nothing>
            // cannot hold any element, so each index set in this method stays empty.
            val scanProductForeignKeys = HashSet<ForeignKeySchema>(0)
            val scanProductIndices = HashSet<Nothing>(0)
            // The expected layout is built under the table's SQL name, which must match the name
            // used in the CREATE statement exactly.
            val scanProductInfo = TableSchema("scan_product", scanProductColumns, scanProductForeignKeys, scanProductIndices)
            val scanProductExisting = TableSchema.read(db, "scan_product")
            // The first mismatch ends the check. It returns false with the table name, its entity
            // class, and the expected and found layouts on separate lines, and later tables are
            // not examined. The order is the same as in createAllTables, so a fault in customer is
            // not reported while scan_product also differs.
            if (scanProductInfo != scanProductExisting) {
                return SchemaCheckResult(
                    false,
                    "scan_product(eu.galdarex.bgrouplibrary.data.db.ScanProduct).\n Expected:\n" + scanProductInfo + "\n Found:\n"
                            + scanProductExisting
                )
            }
            // The single key column id has position 1 and is the AUTOINCREMENT column in SQL.
            // Apart from id, only time and amount are non-null, matching their NOT NULL in the
            // CREATE statement.
            val scanEntriesColumns = HashMap<String, ColumnSchema>(7)
            scanEntriesColumns.put("id", ColumnSchema(1, 1, "id", "INTEGER", null, true))
            scanEntriesColumns.put("company", ColumnSchema(0, 1, "company", "TEXT", null, false))
            scanEntriesColumns.put("userid", ColumnSchema(0, 1, "userid", "TEXT", null, false))
            scanEntriesColumns.put("date", ColumnSchema(0, 1, "date", "TEXT", null, false))
            scanEntriesColumns.put("time", ColumnSchema(0, 1, "time", "INTEGER", null, true))
            scanEntriesColumns.put("eancode", ColumnSchema(0, 1, "eancode", "TEXT", null, false))
            scanEntriesColumns.put("amount", ColumnSchema(0, 1, "amount", "INTEGER", null, true))
            val scanEntriesForeignKeys = HashSet<ForeignKeySchema>(0)
            val scanEntriesIndices = HashSet<Nothing>(0)
            val scanEntriesInfo = TableSchema("scan_entries", scanEntriesColumns, scanEntriesForeignKeys, scanEntriesIndices)
            val scanEntriesExisting = TableSchema.read(db, "scan_entries")
            if (scanEntriesInfo != scanEntriesExisting) {
                return SchemaCheckResult(
                    false,
                    "scan_entries(eu.galdarex.bgrouplibrary.data.db.ScanEntry).\n Expected:\n" + scanEntriesInfo + "\n Found:\n" + scanEntriesExisting
                )
            }
            // Same id pattern as scan_entries. quantity and state are the non-null integers, and
            // both date-time columns are nullable TEXT.
            val scanQueueColumns = HashMap<String, ColumnSchema>(8)
            scanQueueColumns.put("id", ColumnSchema(1, 1, "id", "INTEGER", null, true))
            scanQueueColumns.put("company", ColumnSchema(0, 1, "company", "TEXT", null, false))
            scanQueueColumns.put("userid", ColumnSchema(0, 1, "userid", "TEXT", null, false))
            scanQueueColumns.put("code", ColumnSchema(0, 1, "code", "TEXT", null, false))
            scanQueueColumns.put("quantity", ColumnSchema(0, 1, "quantity", "INTEGER", null, true))
            scanQueueColumns.put("dateTime", ColumnSchema(0, 1, "dateTime", "TEXT", null, false))
            scanQueueColumns.put("state", ColumnSchema(0, 1, "state", "INTEGER", null, true))
            scanQueueColumns.put("synchronizeDateTime", ColumnSchema(0, 1, "synchronizeDateTime", "TEXT", null, false))
            val scanQueueForeignKeys = HashSet<ForeignKeySchema>(0)
            val scanQueueIndices = HashSet<Nothing>(0)
            val scanQueueInfo = TableSchema("scan_queue_entries", scanQueueColumns, scanQueueForeignKeys, scanQueueIndices)
            val scanQueueExisting = TableSchema.read(db, "scan_queue_entries")
            if (scanQueueInfo != scanQueueExisting) {
                return SchemaCheckResult(
                    false,
                    "scan_queue_entries(eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry).\n Expected:\n" + scanQueueInfo
                            + "\n Found:\n" + scanQueueExisting
                )
            }
            // Composite key: article_number is position 1 and userid is position 2, matching
            // PRIMARY KEY(article_number, userid). Every other column may be null.
            val summaryColumns = HashMap<String, ColumnSchema>(9)
            summaryColumns.put("article_number", ColumnSchema(1, 1, "article_number", "TEXT", null, true))
            summaryColumns.put("article_number_display", ColumnSchema(0, 1, "article_number_display", "TEXT", null, false))
            summaryColumns.put("userid", ColumnSchema(2, 1, "userid", "TEXT", null, true))
            summaryColumns.put("article_title", ColumnSchema(0, 1, "article_title", "TEXT", null, false))
            summaryColumns.put("base_product_number", ColumnSchema(0, 1, "base_product_number", "TEXT", null, false))
            summaryColumns.put("preview_picture", ColumnSchema(0, 1, "preview_picture", "TEXT", null, false))
            summaryColumns.put("assignees", ColumnSchema(0, 1, "assignees", "TEXT", null, false))
            summaryColumns.put("assigneesUids", ColumnSchema(0, 1, "assigneesUids", "TEXT", null, false))
            summaryColumns.put("hazards", ColumnSchema(0, 1, "hazards", "TEXT", null, false))
            val summaryForeignKeys = HashSet<ForeignKeySchema>(0)
            val summaryIndices = HashSet<Nothing>(0)
            val summaryInfo = TableSchema("chemical_summaries", summaryColumns, summaryForeignKeys, summaryIndices)
            val summaryExisting = TableSchema.read(db, "chemical_summaries")
            if (summaryInfo != summaryExisting) {
                return SchemaCheckResult(
                    false,
                    "chemical_summaries(eu.galdarex.bgrouplibrary.data.db.chemical.Summary).\n Expected:\n" + summaryInfo
                            + "\n Found:\n" + summaryExisting
                )
            }
            // Capacity 28 equals the column count. packaging_unit is an INTEGER with a false flag
            // because its SQL has no NOT NULL. Column names such as prodcut_image must match the
            // SQL letter for letter, so a rename has to change both places.
            val detailColumns = HashMap<String, ColumnSchema>(28)
            detailColumns.put("article_number", ColumnSchema(1, 1, "article_number", "TEXT", null, true))
            detailColumns.put("userid", ColumnSchema(2, 1, "userid", "TEXT", null, true))
            detailColumns.put("prodcut_image", ColumnSchema(0, 1, "prodcut_image", "TEXT", null, false))
            detailColumns.put("title", ColumnSchema(0, 1, "title", "TEXT", null, false))
            detailColumns.put("brand", ColumnSchema(0, 1, "brand", "TEXT", null, false))
            detailColumns.put("packaging_unit", ColumnSchema(0, 1, "packaging_unit", "INTEGER", null, false))
            detailColumns.put("application_areas", ColumnSchema(0, 1, "application_areas", "TEXT", null, false))
            detailColumns.put("link_to_shop", ColumnSchema(0, 1, "link_to_shop", "TEXT", null, false))
            detailColumns.put("container", ColumnSchema(0, 1, "container", "TEXT", null, false))
            detailColumns.put("content", ColumnSchema(0, 1, "content", "TEXT", null, false))
            detailColumns.put("flashPoint", ColumnSchema(0, 1, "flashPoint", "TEXT", null, false))
            detailColumns.put("waterHazardClass", ColumnSchema(0, 1, "waterHazardClass", "TEXT", null, false))
            detailColumns.put("storageClass", ColumnSchema(0, 1, "storageClass", "TEXT", null, false))
            detailColumns.put("firstAidMeasuresInhale", ColumnSchema(0, 1, "firstAidMeasuresInhale", "TEXT", null, false))
            detailColumns.put("firstAidMeasuresSkin", ColumnSchema(0, 1, "firstAidMeasuresSkin", "TEXT", null, false))
            detailColumns.put("firstAidMeasuresEye", ColumnSchema(0, 1, "firstAidMeasuresEye", "TEXT", null, false))
            detailColumns.put("firstAidMeasuresChoke", ColumnSchema(0, 1, "firstAidMeasuresChoke", "TEXT", null, false))
            detailColumns.put("documents", ColumnSchema(0, 1, "documents", "TEXT", null, false))
            detailColumns.put("hazards", ColumnSchema(0, 1, "hazards", "TEXT", null, false))
            detailColumns.put("hazards_b", ColumnSchema(0, 1, "hazards_b", "TEXT", null, false))
            detailColumns.put("euh_hazard_notes", ColumnSchema(0, 1, "euh_hazard_notes", "TEXT", null, false))
            detailColumns.put("h_hazard_notes", ColumnSchema(0, 1, "h_hazard_notes", "TEXT", null, false))
            detailColumns.put("p_hazards_notes", ColumnSchema(0, 1, "p_hazards_notes", "TEXT", null, false))
            detailColumns.put("euh_hazard_notes_b", ColumnSchema(0, 1, "euh_hazard_notes_b", "TEXT", null, false))
            detailColumns.put("h_hazard_notes_b", ColumnSchema(0, 1, "h_hazard_notes_b", "TEXT", null, false))
            detailColumns.put("p_hazards_notes_b", ColumnSchema(0, 1, "p_hazards_notes_b", "TEXT", null, false))
            detailColumns.put("cmVideos", ColumnSchema(0, 1, "cmVideos", "TEXT", null, false))
            detailColumns.put("productPDFDownloadLink", ColumnSchema(0, 1, "productPDFDownloadLink", "TEXT", null, false))
            val detailForeignKeys = HashSet<ForeignKeySchema>(0)
            val detailIndices = HashSet<Nothing>(0)
            val detailInfo = TableSchema("chemical_details", detailColumns, detailForeignKeys, detailIndices)
            val detailExisting = TableSchema.read(db, "chemical_details")
            if (detailInfo != detailExisting) {
                return SchemaCheckResult(
                    false,
                    "chemical_details(eu.galdarex.bgrouplibrary.data.db.chemical.Detail).\n Expected:\n" + detailInfo
                            + "\n Found:\n" + detailExisting
                )
            }
            // Key positions follow the PRIMARY KEY clause, not the order of the columns. did is
            // declared first but is position 3, after article_number (1) and userid (2).
            val documentColumns = HashMap<String, ColumnSchema>(11)
            documentColumns.put("did", ColumnSchema(3, 1, "did", "INTEGER", null, true))
            documentColumns.put("article_number", ColumnSchema(1, 1, "article_number", "TEXT", null, true))
            documentColumns.put("userid", ColumnSchema(2, 1, "userid", "TEXT", null, true))
            documentColumns.put("article_description", ColumnSchema(0, 1, "article_description", "TEXT", null, false))
            documentColumns.put("type_id", ColumnSchema(0, 1, "type_id", "TEXT", null, false))
            documentColumns.put("type", ColumnSchema(0, 1, "type", "TEXT", null, false))
            documentColumns.put("title", ColumnSchema(0, 1, "title", "TEXT", null, false))
            documentColumns.put("url", ColumnSchema(0, 1, "url", "TEXT", null, false))
            documentColumns.put("language_code", ColumnSchema(0, 1, "language_code", "TEXT", null, false))
            documentColumns.put("country_code", ColumnSchema(0, 1, "country_code", "TEXT", null, false))
            documentColumns.put("name", ColumnSchema(0, 1, "name", "TEXT", null, false))
            val documentForeignKeys = HashSet<ForeignKeySchema>(0)
            val documentIndices = HashSet<Nothing>(0)
            val documentInfo = TableSchema("chemical_documents", documentColumns, documentForeignKeys, documentIndices)
            val documentExisting = TableSchema.read(db, "chemical_documents")
            if (documentInfo != documentExisting) {
                return SchemaCheckResult(
                    false,
                    "chemical_documents(eu.galdarex.bgrouplibrary.data.db.chemical.ChemicalDocument).\n Expected:\n"
                            + documentInfo + "\n Found:\n" + documentExisting
                )
            }
            // Four-part key in the order level 1, tuid 2, uid 3, parent 4, as in PRIMARY
            // KEY(level, tuid, uid, parent). parent is listed before uid in the map but still
            // carries position 4. count is the one nullable integer.
            val organizationColumns = HashMap<String, ColumnSchema>(8)
            organizationColumns.put("level", ColumnSchema(1, 1, "level", "INTEGER", null, true))
            organizationColumns.put("tuid", ColumnSchema(2, 1, "tuid", "TEXT", null, true))
            organizationColumns.put("parent", ColumnSchema(4, 1, "parent", "TEXT", null, true))
            organizationColumns.put("uid", ColumnSchema(3, 1, "uid", "TEXT", null, true))
            organizationColumns.put("name", ColumnSchema(0, 1, "name", "TEXT", null, false))
            organizationColumns.put("role", ColumnSchema(0, 1, "role", "TEXT", null, false))
            organizationColumns.put("category", ColumnSchema(0, 1, "category", "TEXT", null, false))
            organizationColumns.put("count", ColumnSchema(0, 1, "count", "INTEGER", null, false))
            val organizationForeignKeys = HashSet<ForeignKeySchema>(0)
            val organizationIndices = HashSet<Nothing>(0)
            val organizationInfo = TableSchema("chemical_organization_entries", organizationColumns, organizationForeignKeys, organizationIndices)
            val organizationExisting = TableSchema.read(db, "chemical_organization_entries")
            if (organizationInfo != organizationExisting) {
                return SchemaCheckResult(
                    false,
                    "chemical_organization_entries(eu.galdarex.bgrouplibrary.data.db.chemical.OrganizationEntry).\n Expected:\n"
                            + organizationInfo + "\n Found:\n" + organizationExisting
                )
            }
            // Every column here is non-null, and the key is id 1, userid 2, type 3. The column
            // named order is listed here by its bare name, while the SQL must quote it.
            val bookmarkColumns = HashMap<String, ColumnSchema>(9)
            bookmarkColumns.put("id", ColumnSchema(1, 1, "id", "TEXT", null, true))
            bookmarkColumns.put("userid", ColumnSchema(2, 1, "userid", "TEXT", null, true))
            bookmarkColumns.put("type", ColumnSchema(3, 1, "type", "TEXT", null, true))
            bookmarkColumns.put("name", ColumnSchema(0, 1, "name", "TEXT", null, true))
            bookmarkColumns.put("creator", ColumnSchema(0, 1, "creator", "TEXT", null, true))
            bookmarkColumns.put("count", ColumnSchema(0, 1, "count", "INTEGER", null, true))
            bookmarkColumns.put("price", ColumnSchema(0, 1, "price", "TEXT", null, true))
            bookmarkColumns.put("shared", ColumnSchema(0, 1, "shared", "INTEGER", null, true))
            bookmarkColumns.put("order", ColumnSchema(0, 1, "order", "INTEGER", null, true))
            val bookmarkForeignKeys = HashSet<ForeignKeySchema>(0)
            val bookmarkIndices = HashSet<Nothing>(0)
            val bookmarkInfo = TableSchema("bookmarks", bookmarkColumns, bookmarkForeignKeys, bookmarkIndices)
            val bookmarkExisting = TableSchema.read(db, "bookmarks")
            if (bookmarkInfo != bookmarkExisting) {
                return SchemaCheckResult(
                    false,
                    "bookmarks(eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark).\n Expected:\n" + bookmarkInfo
                            + "\n Found:\n" + bookmarkExisting
                )
            }
            // Only transferredDate and comment may be null. id is the sole key column and is
            // AUTOINCREMENT in SQL.
            val customerColumns = HashMap<String, ColumnSchema>(7)
            customerColumns.put("id", ColumnSchema(1, 1, "id", "INTEGER", null, true))
            customerColumns.put("name", ColumnSchema(0, 1, "name", "TEXT", null, true))
            customerColumns.put("creationDate", ColumnSchema(0, 1, "creationDate", "TEXT", null, true))
            customerColumns.put("updatedDate", ColumnSchema(0, 1, "updatedDate", "TEXT", null, true))
            customerColumns.put("transferred", ColumnSchema(0, 1, "transferred", "INTEGER", null, true))
            customerColumns.put("transferredDate", ColumnSchema(0, 1, "transferredDate", "TEXT", null, false))
            customerColumns.put("comment", ColumnSchema(0, 1, "comment", "TEXT", null, false))
            val customerForeignKeys = HashSet<ForeignKeySchema>(0)
            val customerIndices = HashSet<Nothing>(0)
            val customerInfo = TableSchema("customer", customerColumns, customerForeignKeys, customerIndices)
            val customerExisting = TableSchema.read(db, "customer")
            if (customerInfo != customerExisting) {
                return SchemaCheckResult(
                    false,
                    "customer(eu.galdarex.bgrouplibrary.data.db.tss.Customer).\n Expected:\n" + customerInfo + "\n Found:\n"
                            + customerExisting
                )
            }
            // customerListID is a required integer that links each scan to a customer row through
            // the foreign key below. resolvedEANProductCode is the only nullable column.
            val tssScanColumns = HashMap<String, ColumnSchema>(7)
            tssScanColumns.put("id", ColumnSchema(1, 1, "id", "INTEGER", null, true))
            tssScanColumns.put("date", ColumnSchema(0, 1, "date", "TEXT", null, true))
            tssScanColumns.put("eanCode", ColumnSchema(0, 1, "eanCode", "TEXT", null, true))
            tssScanColumns.put("amount", ColumnSchema(0, 1, "amount", "INTEGER", null, true))
            tssScanColumns.put("customerListID", ColumnSchema(0, 1, "customerListID", "INTEGER", null, true))
            tssScanColumns.put("resolvedState", ColumnSchema(0, 1, "resolvedState", "TEXT", null, true))
            tssScanColumns.put("resolvedEANProductCode", ColumnSchema(0, 1, "resolvedEANProductCode", "TEXT", null, false))
            // Capacity 1 for the single foreign key. Matching its arguments against the SQL,
            // customer is the referenced table, CASCADE is the delete action, NO ACTION is the
            // update action, and customerListID maps to id.
            val tssScanForeignKeys = HashSet<ForeignKeySchema>(1)
            tssScanForeignKeys.add(
                ForeignKeySchema(
                    "customer", "CASCADE", "NO ACTION", Arrays.asList("customerListID"),
                    Arrays.asList("id")
                )
            )
            val tssScanIndices = HashSet<Nothing>(0)
            val tssScanInfo = TableSchema("tss_scan_entry", tssScanColumns, tssScanForeignKeys, tssScanIndices)
            val tssScanExisting = TableSchema.read(db, "tss_scan_entry")
            if (tssScanInfo != tssScanExisting) {
                return SchemaCheckResult(
                    false,
                    "tss_scan_entry(eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry).\n Expected:\n" + tssScanInfo
                            + "\n Found:\n" + tssScanExisting
                )
            }
            // All ten tables matched, so the result is success with no message.
            return SchemaCheckResult(true, null)
        }

        // Every CREATE uses IF NOT EXISTS, so calling this on an existing database keeps its rows.
        // It also leaves a differently shaped existing table as it is, which is the case
        // validateSchema detects.
        @JvmStatic
        fun createAllTables(db: SqlDatabase) {
            // The three-column primary key means the same eancode can be stored once per company
            // and userid pair.
            db.execSQL("CREATE TABLE IF NOT EXISTS `scan_product` (`eancode` TEXT NOT NULL, `company` TEXT NOT NULL, `userid` TEXT NOT NULL, `time` INTEGER NOT NULL, `baseproduct` TEXT, `code` TEXT, `image` TEXT, `name` TEXT, `title` TEXT, `subtitle` TEXT, `salesunit` INTEGER NOT NULL, `contentunit` TEXT, `salesstatus` TEXT, `abocapble` INTEGER NOT NULL, `plaincode` TEXT, `shadowmaterial` INTEGER NOT NULL, `b2bonly` INTEGER NOT NULL, PRIMARY KEY(`eancode`, `company`, `userid`))")
            // With AUTOINCREMENT, SQLite hands out ids that only grow and does not reuse the ids
            // of deleted rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS `scan_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company` TEXT, `userid` TEXT, `date` TEXT, `time` INTEGER NOT NULL, `eancode` TEXT, `amount` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `scan_queue_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company` TEXT, `userid` TEXT, `code` TEXT, `quantity` INTEGER NOT NULL, `dateTime` TEXT, `state` INTEGER NOT NULL, `synchronizeDateTime` TEXT)")
            // The composite key lets each user hold their own copy of a chemical summary under the
            // same article_number.
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_summaries` (`article_number` TEXT NOT NULL, `article_number_display` TEXT, `userid` TEXT NOT NULL, `article_title` TEXT, `base_product_number` TEXT, `preview_picture` TEXT, `assignees` TEXT, `assigneesUids` TEXT, `hazards` TEXT, PRIMARY KEY(`article_number`, `userid`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_details` (`article_number` TEXT NOT NULL, `userid` TEXT NOT NULL, `prodcut_image` TEXT, `title` TEXT, `brand` TEXT, `packaging_unit` INTEGER, `application_areas` TEXT, `link_to_shop` TEXT, `container` TEXT, `content` TEXT, `flashPoint` TEXT, `waterHazardClass` TEXT, `storageClass` TEXT, `firstAidMeasuresInhale` TEXT, `firstAidMeasuresSkin` TEXT, `firstAidMeasuresEye` TEXT, `firstAidMeasuresChoke` TEXT, `documents` TEXT, `hazards` TEXT, `hazards_b` TEXT, `euh_hazard_notes` TEXT, `h_hazard_notes` TEXT, `p_hazards_notes` TEXT, `euh_hazard_notes_b` TEXT, `h_hazard_notes_b` TEXT, `p_hazards_notes_b` TEXT, `cmVideos` TEXT, `productPDFDownloadLink` TEXT, PRIMARY KEY(`article_number`, `userid`))")
            // The three-part key allows several documents (different did) per article and user.
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_documents` (`did` INTEGER NOT NULL, `article_number` TEXT NOT NULL, `userid` TEXT NOT NULL, `article_description` TEXT, `type_id` TEXT, `type` TEXT, `title` TEXT, `url` TEXT, `language_code` TEXT, `country_code` TEXT, `name` TEXT, PRIMARY KEY(`article_number`, `userid`, `did`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_organization_entries` (`level` INTEGER NOT NULL, `tuid` TEXT NOT NULL, `parent` TEXT NOT NULL, `uid` TEXT NOT NULL, `name` TEXT, `role` TEXT, `category` TEXT, `count` INTEGER, PRIMARY KEY(`level`, `tuid`, `uid`, `parent`))")
            // Backticks let order, an SQL keyword, serve as a column name. Without them this
            // statement would fail to parse.
            db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `userid` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `creator` TEXT NOT NULL, `count` INTEGER NOT NULL, `price` TEXT NOT NULL, `shared` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`, `userid`, `type`))")
            // customer is created before tss_scan_entry, whose foreign key names it.
            db.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `creationDate` TEXT NOT NULL, `updatedDate` TEXT NOT NULL, `transferred` INTEGER NOT NULL, `transferredDate` TEXT, `comment` TEXT)")
            // ON DELETE CASCADE makes SQLite remove a customer's scan entries when that customer
            // row is deleted, whenever foreign keys are enforced. ON UPDATE NO ACTION leaves id
            // changes unpropagated.
            db.execSQL("CREATE TABLE IF NOT EXISTS `tss_scan_entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `eanCode` TEXT NOT NULL, `amount` INTEGER NOT NULL, `customerListID` INTEGER NOT NULL, `resolvedState` TEXT NOT NULL, `resolvedEANProductCode` TEXT, FOREIGN KEY(`customerListID`) REFERENCES `customer`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            // Room keeps its own bookkeeping table next to the app tables, and this statement
            // creates it if missing.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on the fixed id keeps exactly one row, so repeated calls overwrite
            // the stored identity hash instead of adding rows. Room compares this hash when it
            // opens the database.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f98ede8e11ab89cc200babd9cac90d3')")
        }
    }

    // The cart's gift campaign (kind 19): busy while a gift is chosen, reloaded once it is taken.
    override fun onLoading() {
        // delegate must be the CartFragment, and true makes its progress indicator visible.
        setProgressVisible(delegate as CartFragment, true)
    }

    /**
     * Hides the same indicator that onLoading showed, so a failed choice does not leave it on
     * screen.
     */
    override fun onError() {
        setProgressVisible(delegate as CartFragment, false)
    }

    /**
     * Reloads the cart through its own refresh. Unlike onError, this does not turn the progress
     * indicator off itself.
     */
    override fun onDismiss() {
        (delegate as CartFragment).refresh()
    }

    /**
     * Hands the new country and language to a MultiRunnable tagged 1 and posts it to the dialog's
     * root view. The work then runs on the UI thread after this callback returns, rather than
     * inside it.
     */
    override fun onCountryLanguageChanged(country: Country, language: Language) {
        (delegate as CountryLanguageDialogFragment).mRootView.post(MultiRunnable(this, country, language, 1))
    }

    override fun onRequestStarted() {
        // The role picks the fragment: 25 is category search, 26 is filter search, and every other
        // kind is treated as a SuggestionsFragment. All three show the same progress wheel layout
        // inside the container found by its view id.
        when (kind) {
            25 -> {
                val fragment = delegate as ProductSearchCategoryFragment
                val view = fragment.layoutToShowProgressIndicator
                // Kind 25 requires the progress container to exist, because the non-null assertion
                // throws if it is missing. Kind 26 below simply skips in that case.
                fragment.showProgressIndicator(view!!.id, R.layout.layout_vertical_progress_wheel_category)
            }
            26 -> {
                val fragment = delegate as ProductSearchFilterFragment
                val view = fragment.layoutToShowProgressIndicator
                if (view != null) {
                    fragment.showProgressIndicator(view.id, R.layout.layout_vertical_progress_wheel_category)
                }
            }
            else -> {
                // The fallback uses the fragment's own root view as the container. Before the
                // fragment has a view, or after it is destroyed, view is null and no indicator is
                // shown.
                val fragment = delegate as SuggestionsFragment
                if (fragment.view != null) {
                    fragment.showProgressIndicator(fragment.view!!.id, R.layout.layout_vertical_progress_wheel_category)
                }
            }
        }
    }

    override fun getRoot(): View {
        // Meets the ViewBinding contract by casting the stored delegate back to its root type,
        // with 13 coordinator, 14 button, 15 swipe refresh and 16 frame. Any other kind, including
        // 17, is taken as a ScrollView, so a handler built for a callback role throws here.
        return when (kind) {
            13 -> delegate as CoordinatorLayout
            14 -> delegate as ButtonLocalizable
            15 -> delegate as SwipeRefreshLayout
            16 -> delegate as BgroupFrameLayout
            else -> delegate as ScrollView
        }
    }

    override fun onRequestCompleted(finished: Boolean) {
        // Uses the same three-way split as onRequestStarted, so the fragment that showed the wheel
        // is the one asked to hide it. The wheel is hidden whatever value finished has.
        when (kind) {
            25 -> (delegate as ProductSearchCategoryFragment).hideProgressIndicator()
            26 -> (delegate as ProductSearchFilterFragment).hideProgressIndicator()
            else -> (delegate as SuggestionsFragment).hideProgressIndicator()
        }
    }

    override fun onCountryLanguageSaved(saved: Boolean, relaunch: Boolean) {
        // delegate must be the CountryLanguageDialogFragment that started the save.
        val fragment = delegate as CountryLanguageDialogFragment
        // The progress dialog is dismissed and then its reference is cleared. A second call
        // therefore finds null and does not dismiss it again.
        if (fragment.mProgressDialog != null) {
            fragment.mProgressDialog!!.dismiss()
            fragment.mProgressDialog = null
        }
        // On a failed save only the progress dialog closes, and the country dialog stays open.
        if (saved) {
            // Only dismiss the dialog while the hosting activity is at least resumed.
            run dismissCheck@{
                if (fragment.mActivity != null) {
                    // mActivity is a mutable property of another object, so Kotlin cannot
                    // smart-cast it after the null check. A local copy is taken instead.
                    val activity = fragment.mActivity!!
                    try {
                        // Lifecycle.State is ordered DESTROYED, INITIALIZED, CREATED, STARTED,
                        // RESUMED, so a negative comparison means the activity is below RESUMED.
                        // An activity that is paused sits in STARTED, so it skips dismissal.
                        if (activity.lifecycle.currentState.compareTo(Lifecycle.State.RESUMED) < 0) {
                            return@dismissCheck
                        }
                    } catch (e: Exception) {
                        // Any failure while reading the lifecycle counts as not ready. The dialog
                        // stays, but the relaunch below still runs.
                        return@dismissCheck
                    }
                    // Reached only with a non-null activity that is in RESUMED.
                    fragment.dismiss()
                }
            }
            // Runs after every successful save, whether or not the dialog was dismissed. It
            // receives mActivity even when that is null, and passes the caller's relaunch flag on
            // unchanged.
            LaunchHelper.relaunch(fragment.mActivity, relaunch)
        }
    }
}
