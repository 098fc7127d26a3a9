package app.dispatch

import android.media.Image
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
import binding.LayoutBinding
import bytes.ImmutableBytes
import camera.ImagePlaneSource
import chain.Link
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import common.LongList
import common.UiListener
import concurrent.CompleterResolver
import concurrent.ResultCompleter
import consentevents.ConsentEventListener
import consentsdk.ConsentSdk
import coroutines.PendingContinuation
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.localization.Language
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchCategoryFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment
import eu.galdarex.bgrouplibrary.fragments.SuggestionsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.BgroupFrameLayout
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import extract.EncryptionData
import extract.ExtractorSource
import flow.ValueCollector
import flow.ValueFlow
import flowimpl.CheckedCollector
import function.ValueConsumer
import futures.ChainedFuture
import futures.ResultCallback
import helpers.CartHelper
import helpers.StateChecks
import http.BodyConverter
import http.HttpCall
import http.HttpResponse
import http.ResponseCallback
import httpbody.ResponseContent
import httperrors.HttpStatusException
import keys.KeyAccess
import launch.LaunchHelper
import layouts.IncludedBinding
import media.ParseException
import androidx.room.RoomOpenHelper.ValidationResult as SchemaCheckResult
import mkv.MkvExtractor
import mkv.MkvTrack
import schema.ColumnSchema
import schema.ForeignKeySchema
import schema.TableSchema
import seekmap.NoSeekMap
import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase
import app.request.PasswordRequestListener
import app.ui3.CountryLanguageListener
import util.Checks
import video.ColorInfoUtil
import viewcompat.InsetsListener
import viewcompat.WindowInsetsState
import vision.DetectionTask
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Objects
import java.util.Optional
import kotlin.coroutines.coroutineContext

// One handler class serving several callback roles; [kind] selects the role and [delegate] holds its target.
class MultiHandler(delegate: Any?, kind: Int) : ResultCallback, InsetsListener, ValueFlow, ImagePlaneSource,
    CompleterResolver, LayoutBinding, UiListener, SuccessContinuation<Any?, List<*>>, ConsentEventListener,
    PasswordRequestListener, CountryLanguageListener, ResponseCallback, BodyConverter {

    @JvmField
    val kind: Int = kind

    @JvmField
    val delegate: Any? = delegate

    /**
     * Only the first argument is stored; the two ints are accepted but not kept.
     */
    constructor(detectionTask: DetectionTask, first: Int, second: Int) : this(detectionTask, 21)

    constructor(consentSdk: ConsentSdk) : this(consentSdk, 23)

    /**
     * Both links are wrapped in a CallbackHolder of kind 21, and that holder becomes this
     * handler's delegate.
     */
    constructor(first: Link, second: Link) : this(CallbackHolder(21, first, second), 18)

    /**
     * As with the other view constructors, only the root view is kept; getRoot returns it
     * according to the kind.
     */
    constructor(coordinatorLayout: CoordinatorLayout, advancedToolbar: AdvancedToolbar) : this(coordinatorLayout, 13)

    constructor(
        bgroupFrameLayout: BgroupFrameLayout,
        frameLayout: FrameLayout,
        frameLayout2: FrameLayout,
        linearLayout: LinearLayout,
        layoutSmallProductBinding: CallbackHolder,
        searchResultBinding: MultiHandler
    ) : this(bgroupFrameLayout, 16)

    constructor(
        scrollView: ScrollView,
        buttonLocalizable: ButtonLocalizable,
        buttonLocalizable2: ButtonLocalizable,
        linearLayout: LinearLayout,
        textViewLocalizable: TextViewLocalizable
    ) : this(scrollView, 17)

    constructor(
        swipeRefreshLayout: SwipeRefreshLayout,
        nestedScrollView: NestedScrollView,
        includedBinding: IncludedBinding,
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
            val scanProductColumns = HashMap<String, ColumnSchema>(17)
            // The first ColumnSchema argument is the column's position in the primary key (0 means
            // not part of it), and the last is NOT NULL. Both must match the CREATE statements in
            // createAllTables.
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
            val scanProductForeignKeys = HashSet<ForeignKeySchema>(0)
            val scanProductIndices = HashSet<Nothing>(0)
            val scanProductInfo = TableSchema("scan_product", scanProductColumns, scanProductForeignKeys, scanProductIndices)
            val scanProductExisting = TableSchema.read(db, "scan_product")
            if (scanProductInfo != scanProductExisting) {
                return SchemaCheckResult(
                    false,
                    "scan_product(eu.galdarex.bgrouplibrary.data.db.ScanProduct).\n Expected:\n" + scanProductInfo + "\n Found:\n"
                            + scanProductExisting
                )
            }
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
            val organizationColumns = HashMap<String, ColumnSchema>(8)
            // The key order is level, tuid, uid, parent, matching PRIMARY KEY(`level`, `tuid`,
            // `uid`, `parent`) rather than the order the columns are listed in.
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
            val tssScanColumns = HashMap<String, ColumnSchema>(7)
            tssScanColumns.put("id", ColumnSchema(1, 1, "id", "INTEGER", null, true))
            tssScanColumns.put("date", ColumnSchema(0, 1, "date", "TEXT", null, true))
            tssScanColumns.put("eanCode", ColumnSchema(0, 1, "eanCode", "TEXT", null, true))
            tssScanColumns.put("amount", ColumnSchema(0, 1, "amount", "INTEGER", null, true))
            tssScanColumns.put("customerListID", ColumnSchema(0, 1, "customerListID", "INTEGER", null, true))
            tssScanColumns.put("resolvedState", ColumnSchema(0, 1, "resolvedState", "TEXT", null, true))
            tssScanColumns.put("resolvedEANProductCode", ColumnSchema(0, 1, "resolvedEANProductCode", "TEXT", null, false))
            val tssScanForeignKeys = HashSet<ForeignKeySchema>(1)
            // The arguments are the referenced table, on-delete, on-update, local columns and
            // referenced columns. They must match the FOREIGN KEY clause on tss_scan_entry.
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
            return SchemaCheckResult(true, null)
        }

        @JvmStatic
        fun fromKeyBytes(bytes: ByteArray, access: KeyAccess?): MultiHandler {
            // A KeyAccess must be supplied, even though only the bytes are stored.
            if (access == null) {
                throw NullPointerException("SecretKeyAccess required")
            }
            return MultiHandler(ImmutableBytes.copyFrom(bytes), 3)
        }

        @JvmStatic
        fun createAllTables(db: SqlDatabase) {
            // IF NOT EXISTS makes this safe to repeat, but it never alters a table that already
            // exists. Layout drift in existing tables is detected only by validateSchema.
            db.execSQL("CREATE TABLE IF NOT EXISTS `scan_product` (`eancode` TEXT NOT NULL, `company` TEXT NOT NULL, `userid` TEXT NOT NULL, `time` INTEGER NOT NULL, `baseproduct` TEXT, `code` TEXT, `image` TEXT, `name` TEXT, `title` TEXT, `subtitle` TEXT, `salesunit` INTEGER NOT NULL, `contentunit` TEXT, `salesstatus` TEXT, `abocapble` INTEGER NOT NULL, `plaincode` TEXT, `shadowmaterial` INTEGER NOT NULL, `b2bonly` INTEGER NOT NULL, PRIMARY KEY(`eancode`, `company`, `userid`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `scan_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company` TEXT, `userid` TEXT, `date` TEXT, `time` INTEGER NOT NULL, `eancode` TEXT, `amount` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `scan_queue_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company` TEXT, `userid` TEXT, `code` TEXT, `quantity` INTEGER NOT NULL, `dateTime` TEXT, `state` INTEGER NOT NULL, `synchronizeDateTime` TEXT)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_summaries` (`article_number` TEXT NOT NULL, `article_number_display` TEXT, `userid` TEXT NOT NULL, `article_title` TEXT, `base_product_number` TEXT, `preview_picture` TEXT, `assignees` TEXT, `assigneesUids` TEXT, `hazards` TEXT, PRIMARY KEY(`article_number`, `userid`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_details` (`article_number` TEXT NOT NULL, `userid` TEXT NOT NULL, `prodcut_image` TEXT, `title` TEXT, `brand` TEXT, `packaging_unit` INTEGER, `application_areas` TEXT, `link_to_shop` TEXT, `container` TEXT, `content` TEXT, `flashPoint` TEXT, `waterHazardClass` TEXT, `storageClass` TEXT, `firstAidMeasuresInhale` TEXT, `firstAidMeasuresSkin` TEXT, `firstAidMeasuresEye` TEXT, `firstAidMeasuresChoke` TEXT, `documents` TEXT, `hazards` TEXT, `hazards_b` TEXT, `euh_hazard_notes` TEXT, `h_hazard_notes` TEXT, `p_hazards_notes` TEXT, `euh_hazard_notes_b` TEXT, `h_hazard_notes_b` TEXT, `p_hazards_notes_b` TEXT, `cmVideos` TEXT, `productPDFDownloadLink` TEXT, PRIMARY KEY(`article_number`, `userid`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_documents` (`did` INTEGER NOT NULL, `article_number` TEXT NOT NULL, `userid` TEXT NOT NULL, `article_description` TEXT, `type_id` TEXT, `type` TEXT, `title` TEXT, `url` TEXT, `language_code` TEXT, `country_code` TEXT, `name` TEXT, PRIMARY KEY(`article_number`, `userid`, `did`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `chemical_organization_entries` (`level` INTEGER NOT NULL, `tuid` TEXT NOT NULL, `parent` TEXT NOT NULL, `uid` TEXT NOT NULL, `name` TEXT, `role` TEXT, `category` TEXT, `count` INTEGER, PRIMARY KEY(`level`, `tuid`, `uid`, `parent`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `userid` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `creator` TEXT NOT NULL, `count` INTEGER NOT NULL, `price` TEXT NOT NULL, `shared` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`, `userid`, `type`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `creationDate` TEXT NOT NULL, `updatedDate` TEXT NOT NULL, `transferred` INTEGER NOT NULL, `transferredDate` TEXT, `comment` TEXT)")
            // ON DELETE CASCADE removes a customer's scan entries when the customer row is
            // deleted.
            db.execSQL("CREATE TABLE IF NOT EXISTS `tss_scan_entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `eanCode` TEXT NOT NULL, `amount` INTEGER NOT NULL, `customerListID` INTEGER NOT NULL, `resolvedState` TEXT NOT NULL, `resolvedEANProductCode` TEXT, FOREIGN KEY(`customerListID`) REFERENCES `customer`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE keeps exactly one row with id 42, even when this runs more than
            // once.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f98ede8e11ab89cc200babd9cac90d3')")
        }
    }

    private fun noOpStepOne() {
    }

    private fun noOpStepTwo() {
    }

    private fun noOpStepThree() {
    }

    // Handles unsigned integer elements of the Matroska container.
    @Throws(ParseException::class)
    fun onElementLong(id: Int, value: Long) {
        // The delegate must be an MkvExtractor. For track-level ids, assertInTrackEntry checks the
        // element appears inside a track entry before currentTrack is written.
        val parser = delegate as MkvExtractor
        if (id != 20529) {
            if (id != 20530) {
                when (id) {
                    131 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.type = value.toInt()
                    }
                    136 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.defaultFlag = value == 1L
                    }
                    // Durations and timecodes are stored in microseconds after scaling through
                    // timecodeScale.
                    155 -> parser.blockDurationUs = parser.scaleTimecodeToUs(value)
                    159 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.channelCount = value.toInt()
                    }
                    176 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.width = value.toInt()
                    }
                    179 -> {
                        parser.assertInCues(id)
                        parser.cueTimesUs.add(parser.scaleTimecodeToUs(value))
                    }
                    186 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.height = value.toInt()
                    }
                    215 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.number = value.toInt()
                    }
                    231 -> parser.clusterTimecodeUs = parser.scaleTimecodeToUs(value)
                    238 -> parser.blockAdditionalId = value.toInt()
                    // Only the first cluster position of each cue point is recorded. The flag is
                    // cleared when the next cue point starts in onElementStart.
                    241 -> if (!parser.seenClusterPositionForCurrentCuePoint) {
                        parser.assertInCues(id)
                        parser.cueClusterPositions.add(value)
                        parser.seenClusterPositionForCurrentCuePoint = true
                    }
                    251 -> parser.blockHasReferenceBlock = true
                    16871 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.blockAddIdType = value.toInt()
                    }
                    // Only compression algorithm 3 is accepted; every other value fails parsing.
                    16980 -> if (value != 3L) {
                        throw ParseException.malformed("ContentCompAlgo " + value + " not supported", null)
                    }
                    // Only DocTypeReadVersion 1 or 2 is accepted.
                    17029 -> if (value < 1L || value > 2L) {
                        throw ParseException.malformed("DocTypeReadVersion " + value + " not supported", null)
                    }
                    17143 -> if (value != 1L) {
                        throw ParseException.malformed("EBMLReadVersion " + value + " not supported", null)
                    }
                    // Only encryption algorithm 5 is accepted.
                    18401 -> if (value != 5L) {
                        throw ParseException.malformed("ContentEncAlgo " + value + " not supported", null)
                    }
                    18408 -> if (value != 1L) {
                        throw ParseException.malformed("AESSettingsCipherMode " + value + " not supported", null)
                    }
                    // Seek positions in the stream are relative to the segment content. For
                    // example, a segment content start of 52 with a value of 1000 gives an
                    // absolute position of 1052.
                    21420 -> parser.seekEntryPosition = value + parser.segmentContentPosition
                    21432 -> {
                        val stereoMode = value.toInt()
                        parser.assertInTrackEntry(id)
                        // Stream values 0, 1, 3 and 15 are mapped to the track's own codes 0, 2, 1
                        // and 3. Any other value leaves the default of -1.
                        when (stereoMode) {
                            0 -> parser.currentTrack.stereoMode = 0
                            1 -> parser.currentTrack.stereoMode = 2
                            3 -> parser.currentTrack.stereoMode = 1
                            15 -> parser.currentTrack.stereoMode = 3
                        }
                    }
                    21680 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.displayWidth = value.toInt()
                    }
                    21682 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.displayUnit = value.toInt()
                    }
                    21690 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.displayHeight = value.toInt()
                    }
                    21930 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.forcedFlag = value == 1L
                    }
                    21998 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.maxBlockAdditionId = value.toInt()
                    }
                    22186 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.codecDelayNs = value
                    }
                    22203 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.seekPreRollNs = value
                    }
                    25188 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.audioBitDepth = value.toInt()
                    }
                    30114 -> parser.blockGroupDiscardPaddingNs = value
                    30321 -> {
                        parser.assertInTrackEntry(id)
                        val projectionType = value.toInt()
                        // Only values 0 to 3 are stored. Others leave the projection type at its
                        // default of -1.
                        when (projectionType) {
                            0 -> parser.currentTrack.projectionType = 0
                            1 -> parser.currentTrack.projectionType = 1
                            2 -> parser.currentTrack.projectionType = 2
                            3 -> parser.currentTrack.projectionType = 3
                        }
                    }
                    2352003 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.defaultSampleDurationNs = value.toInt()
                    }
                    2807729 -> parser.timecodeScale = value
                    else -> when (id) {
                        21945 -> {
                            parser.assertInTrackEntry(id)
                            val colorRange = value.toInt()
                            // Values 1 and 2 are swapped into the track's codes. Any other value
                            // leaves colorRange at -1.
                            when (colorRange) {
                                1 -> parser.currentTrack.colorRange = 2
                                2 -> parser.currentTrack.colorRange = 1
                            }
                        }
                        21946 -> {
                            parser.assertInTrackEntry(id)
                            val colorTransfer = ColorInfoUtil.transferFromIso(value.toInt())
                            // -1 means the value has no mapping, so the previous transfer is kept.
                            if (colorTransfer != -1) {
                                parser.currentTrack.colorTransfer = colorTransfer
                            }
                        }
                        21947 -> {
                            parser.assertInTrackEntry(id)
                            parser.currentTrack.hasColorInfo = true
                            val colorSpace = ColorInfoUtil.spaceFromIso(value.toInt())
                            if (colorSpace != -1) {
                                parser.currentTrack.colorSpace = colorSpace
                            }
                        }
                        21948 -> {
                            parser.assertInTrackEntry(id)
                            parser.currentTrack.maxContentLuminance = value.toInt()
                        }
                        21949 -> {
                            parser.assertInTrackEntry(id)
                            parser.currentTrack.maxFrameAverageLuminance = value.toInt()
                        }
                        else -> {
                        }
                    }
                }
            } else if (value != 1L) {
                throw ParseException.malformed("ContentEncodingScope " + value + " not supported", null)
            }
        } else if (value != 0L) {
            throw ParseException.malformed("ContentEncodingOrder " + value + " not supported", null)
        }
    }

    // Handles the start of master elements of the Matroska container.
    @Throws(ParseException::class)
    fun onElementStart(id: Int, contentPosition: Long, contentSize: Long) {
        val parser = delegate as MkvExtractor
        // Element handling requires the extractor output to be set before any element starts.
        Checks.checkStateNotNull(parser.extractorOutput)
        when (id) {
            160 -> {
                // A new block group clears its reference flag and discard padding, so values from
                // the previous group do not leak.
                parser.blockHasReferenceBlock = false
                parser.blockGroupDiscardPaddingNs = 0L
            }
            174 -> {
                // Every track entry starts from these defaults. -1 marks a value not given in the
                // stream. The luminance, channel count, sample rate and language defaults are kept
                // when the matching elements are absent.
                val track = MkvTrack()
                track.width = -1
                track.height = -1
                track.displayWidth = -1
                track.displayHeight = -1
                track.displayUnit = 0
                track.projectionType = -1
                track.projectionPoseYaw = 0.0f
                track.projectionPosePitch = 0.0f
                track.projectionPoseRoll = 0.0f
                track.projectionData = null
                track.stereoMode = -1
                track.hasColorInfo = false
                track.colorSpace = -1
                track.colorTransfer = -1
                track.colorRange = -1
                track.maxContentLuminance = 1000
                track.maxFrameAverageLuminance = 200
                track.primaryRChromaticityX = -1.0f
                track.primaryRChromaticityY = -1.0f
                track.primaryGChromaticityX = -1.0f
                track.primaryGChromaticityY = -1.0f
                track.primaryBChromaticityX = -1.0f
                track.primaryBChromaticityY = -1.0f
                track.whitePointChromaticityX = -1.0f
                track.whitePointChromaticityY = -1.0f
                track.maxMasteringLuminance = -1.0f
                track.minMasteringLuminance = -1.0f
                track.channelCount = 1
                track.audioBitDepth = -1
                track.sampleRate = 8000
                track.codecDelayNs = 0L
                track.seekPreRollNs = 0L
                track.defaultFlag = true
                track.language = "eng"
                parser.currentTrack = track
            }
            // Starting a new cue point allows its first cluster position to be recorded.
            187 -> parser.seenClusterPositionForCurrentCuePoint = false
            19899 -> {
                // Both seek fields are reset to -1 so an entry missing one of them can be
                // detected.
                parser.seekEntryId = -1
                parser.seekEntryPosition = -1L
            }
            20533 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.hasContentEncryption = true
            }
            21968 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.hasColorInfo = true
            }
            408125543 -> {
                val previousPosition = parser.segmentContentPosition
                // A second segment start is rejected unless it is at the same content position as
                // the first.
                if (previousPosition != -1L && previousPosition != contentPosition) {
                    throw ParseException.malformed("Multiple Segment elements not supported", null)
                }
                parser.segmentContentPosition = contentPosition
                parser.segmentContentSize = contentSize
            }
            475249515 -> {
                // Each cues element starts with fresh lists for cue times and cluster positions.
                parser.cueTimesUs = LongList(11)
                parser.cueClusterPositions = LongList(11)
            }
            // The seek map is sent at most once. When seeking for cues is enabled and their
            // position is known, it is deferred until the cues are read; otherwise an unseekable
            // map with the current duration is sent.
            524531317 -> if (!parser.sentSeekMap) {
                if (parser.seekForCuesEnabled && parser.cuesContentPosition != -1L) {
                    parser.seekForCues = true
                } else {
                    parser.extractorOutput.seekMap(NoSeekMap(parser.durationUs))
                    parser.sentSeekMap = true
                }
            }
        }
    }

    // Handles binary elements, including simple blocks and their lacing.
    @Throws(IOException::class)
    fun onElementBytes(id: Int, size: Int, input: ExtractorSource) {
        val parser = delegate as MkvExtractor
        val tracks = parser.tracks
        var headerSize = 4
        if (id != 161 && id != 163) {
            if (id != 165) {
                if (id != 16877) {
                    if (id != 16981) {
                        if (id != 18402) {
                            if (id != 21419) {
                                if (id != 25506) {
                                    if (id != 30322) {
                                        // Any binary id not listed above is treated as a malformed
                                        // stream, not skipped.
                                        throw ParseException.malformed("Unexpected id: " + id, null)
                                    }
                                    parser.assertInTrackEntry(id)
                                    val projectionData = ByteArray(size)
                                    parser.currentTrack.projectionData = projectionData
                                    input.readFully(projectionData, 0, size, false)
                                } else {
                                    parser.assertInTrackEntry(id)
                                    val codecPrivate = ByteArray(size)
                                    parser.currentTrack.codecPrivate = codecPrivate
                                    input.readFully(codecPrivate, 0, size, false)
                                }
                            } else {
                                // At most 4 bytes are accepted, because the ID is read as one
                                // unsigned 32-bit value.
                                if (size < 0 || size > 4) {
                                    throw ParseException.malformed("Invalid SeekID size: " + size, null)
                                }
                                val seekEntryIdBytes = parser.seekEntryIdBytes
                                // The buffer is zeroed and the bytes are right-aligned, so shorter
                                // IDs read as small values. For example, a 2-byte ID 0x12 0x34
                                // gives 0x1234 (4660).
                                Arrays.fill(seekEntryIdBytes.data, 0.toByte())
                                input.readFully(seekEntryIdBytes.data, 4 - size, size, false)
                                seekEntryIdBytes.setPosition(0)
                                parser.seekEntryId = seekEntryIdBytes.readUnsignedInt().toInt()
                            }
                        } else {
                            val keyId = ByteArray(size)
                            input.readFully(keyId, 0, size, false)
                            parser.assertInTrackEntry(id)
                            // The key ID read from the stream becomes the track's encryption data,
                            // with mode 1 and both pattern counts set to 0.
                            parser.currentTrack.cryptoData = EncryptionData(1, keyId, 0, 0)
                        }
                    } else {
                        parser.assertInTrackEntry(id)
                        val strippedBytes = ByteArray(size)
                        parser.currentTrack.sampleStrippedBytes = strippedBytes
                        input.readFully(strippedBytes, 0, size, false)
                    }
                } else {
                    parser.assertInTrackEntry(id)
                    val track = parser.currentTrack
                    val addIdType = track.blockAddIdType
                    // Configuration bytes are kept only for these two block-add types; for any
                    // other type the payload is skipped.
                    if (addIdType != 1685485123 && addIdType != 1685480259) {
                        input.skipFully(size)
                    } else {
                        val configBytes = ByteArray(size)
                        track.dolbyVisionConfigBytes = configBytes
                        input.readFully(configBytes, 0, size, false)
                    }
                }
            } else if (parser.blockState == 2) {
                val track = tracks.get(parser.blockTrackNumber) as MkvTrack?
                if (parser.blockAdditionalId == 4 && "V_VP9" == track!!.codecId) {
                    val additionalData = parser.blockAdditionalData
                    additionalData.reset(size)
                    input.readFully(additionalData.data, 0, size, false)
                } else {
                    input.skipFully(size)
                }
            }
        } else {
            val state = parser.blockState
            val scratch = parser.scratch
            // State 0 means no part of this block has been read yet. Reading the track number
            // moves the block to state 1.
            if (state == 0) {
                val varintReader = parser.varintReader
                parser.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                parser.blockTrackNumberLength = varintReader.lastLength
                // The block duration is reset for each new block, so a value from an earlier block
                // group is not carried over.
                parser.blockDurationUs = -9223372036854775807L
                parser.blockState = 1
                // The scratch buffer is emptied so that readScratch's target lengths below count
                // from the start of the block header.
                scratch.reset(0)
            }
            val track = tracks.get(parser.blockTrackNumber) as MkvTrack?
            if (track != null) {
                // A known track must already have its output attached before samples can be
                // written.
                Objects.requireNonNull(track.output)
                if (parser.blockState == 1) {
                    parser.readScratch(input, 3)
                    // Lacing is bits 1 and 2 of the block flags byte: 0 is none, 1 Xiph, 2 fixed
                    // size, 3 EBML. For example, flags 0x06 gives (0x06 and 6) shr 1 = 3.
                    val lacing = (scratch.data[2].toInt() and 6) shr 1
                    if (lacing == 0) {
                        parser.blockSampleCount = 1
                        var sizes = parser.blockSampleSizes
                        if (sizes == null) {
                            sizes = IntArray(1)
                        } else if (sizes.size < 1) {
                            sizes = IntArray(Math.max(sizes.size * 2, 1))
                        }
                        parser.blockSampleSizes = sizes
                        // Without lacing, the whole payload after the track number and the 3
                        // header bytes is a single sample. For example, size 500 with a 1-byte
                        // track number gives 496.
                        sizes[0] = size - parser.blockTrackNumberLength - 3
                    } else {
                        parser.readScratch(input, 4)
                        // The stored byte is the sample count minus one, so 0 means one sample and
                        // 255 means 256 samples.
                        val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                        parser.blockSampleCount = sampleCount
                        var sizes = parser.blockSampleSizes
                        if (sizes == null) {
                            sizes = IntArray(sampleCount)
                        } else if (sizes.size < sampleCount) {
                            // The array is reused across blocks and grows to at least double its
                            // size, so it is only reallocated when a block has more samples than
                            // any earlier one.
                            sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                        }
                        parser.blockSampleSizes = sizes
                        if (lacing != 2) {
                            if (lacing == 1) {
                                // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                                var sampleIndex = 0
                                var totalSize = 0
                                var lastIndex = 0
                                while (true) {
                                    // The last sample's size is never written in the stream; it is
                                    // whatever remains of the payload once every earlier size is
                                    // subtracted.
                                    lastIndex = parser.blockSampleCount - 1
                                    if (sampleIndex >= lastIndex) {
                                        break
                                    }
                                    parser.blockSampleSizes[sampleIndex] = 0
                                    while (true) {
                                        // headerSize counts the bytes read into scratch so far. It
                                        // starts at 4: three block header bytes plus the lace
                                        // count byte.
                                        val nextHeaderSize = headerSize + 1
                                        parser.readScratch(input, nextHeaderSize)
                                        val byteValue = scratch.data[headerSize].toInt() and 0xff
                                        parser.blockSampleSizes[sampleIndex] += byteValue
                                        val sampleSize = parser.blockSampleSizes[sampleIndex]
                                        // A byte below 255 ends this sample's size. For example,
                                        // bytes 255, 255, 10 give 255 + 255 + 10 = 520.
                                        if (byteValue != 255) {
                                            totalSize += sampleSize
                                            sampleIndex++
                                            headerSize = nextHeaderSize
                                            break
                                        }
                                        headerSize = nextHeaderSize
                                    }
                                }
                                // Remainder for the last lace. For example, size 1000, track
                                // number length 1, headerSize 7 and earlier sizes summing 600
                                // gives 1000 - 1 - 7 - 600 = 392.
                                parser.blockSampleSizes[lastIndex] = size - parser.blockTrackNumberLength - headerSize - totalSize
                            } else {
                                if (lacing != 3) {
                                    throw ParseException.malformed("Unexpected lacing value: " + lacing, null)
                                }
                                // EBML lacing: the first size is a varint, later ones are signed differences.
                                var sampleIndex = 0
                                var totalSize = 0
                                var lastIndex = 0
                                while (true) {
                                    lastIndex = parser.blockSampleCount - 1
                                    if (sampleIndex >= lastIndex) {
                                        break
                                    }
                                    parser.blockSampleSizes[sampleIndex] = 0
                                    var readPosition = headerSize + 1
                                    parser.readScratch(input, readPosition)
                                    // A zero first byte has no marker bit, so the varint length
                                    // cannot be found.
                                    if (scratch.data[headerSize].toInt() == 0) {
                                        throw ParseException.malformed("No valid varint length mask found", null)
                                    }
                                    var lengthBits = 0
                                    var readValue = 0L
                                    while (true) {
                                        if (lengthBits >= 8) {
                                            readValue = 0L
                                            headerSize = readPosition
                                            break
                                        }
                                        // The number of leading zero bits before the first set bit
                                        // gives how many extra bytes follow. The mask clears that
                                        // marker bit from the value.
                                        val mask = 1 shl (7 - lengthBits)
                                        if ((scratch.data[headerSize].toInt() and mask) == 0) {
                                            lengthBits++
                                            continue
                                        }
                                        val endPosition = readPosition + lengthBits
                                        parser.readScratch(input, endPosition)
                                        readValue = (scratch.data[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                        while (readPosition < endPosition) {
                                            readValue = (readValue shl 8) or (scratch.data[readPosition].toInt() and 0xff).toLong()
                                            readPosition++
                                        }
                                        if (sampleIndex > 0) {
                                            // After the first lace, sizes are signed differences
                                            // stored with a bias of 2^(7n+6) - 1, where n is the
                                            // number of extra bytes. For a one-byte value the bias
                                            // is 63, so a raw 0xC0 (64 once masked) means +1.
                                            readValue -= (1L shl (lengthBits * 7 + 6)) - 1L
                                        }
                                        headerSize = endPosition
                                        break
                                    }
                                    // The size is rebuilt as a Long and checked before narrowing,
                                    // so a huge difference fails with a parse error rather than
                                    // wrapping when converted to Int.
                                    if (readValue < -2147483648L || readValue > 2147483647L) {
                                        throw ParseException.malformed("EBML lacing sample size out of range.", null)
                                    }
                                    var sampleSize = readValue.toInt()
                                    val currentSizes = parser.blockSampleSizes
                                    if (sampleIndex != 0) {
                                        // Each difference is applied to the previous lace's size.
                                        // For example, a first size 300 followed by a difference
                                        // of -20 gives 280.
                                        sampleSize += currentSizes[sampleIndex - 1]
                                    }
                                    currentSizes[sampleIndex] = sampleSize
                                    totalSize += sampleSize
                                    sampleIndex++
                                }
                                // As with Xiph lacing, the last lace takes whatever bytes remain
                                // after the header and the earlier laces.
                                parser.blockSampleSizes[lastIndex] = size - parser.blockTrackNumberLength - headerSize - totalSize
                            }
                        } else {
                            // Fixed-size lacing splits the payload after the track number and the
                            // 4 header bytes evenly. For example, size 1005, track number length 1
                            // and 4 samples gives 1000 / 4 = 250 each.
                            val sampleSize = size - parser.blockTrackNumberLength - 4
                            val count = parser.blockSampleCount
                            Arrays.fill(sizes, 0, count, sampleSize / count)
                        }
                    }
                    val header = scratch.data
                    // The first header byte is sign-extended, so the two bytes form a signed
                    // 16-bit timecode relative to the cluster. For example, 0xFF 0xFE gives -2.
                    val timecodeHigh = header[0].toInt() shl 8
                    val timecode = header[1].toInt() and 0xff or timecodeHigh
                    val clusterTimecodeUs = parser.clusterTimecodeUs
                    // Block time is the cluster time plus the relative timecode, both scaled to
                    // microseconds through timecodeScale.
                    parser.blockTimeUs = parser.scaleTimecodeToUs(timecode.toLong()) + clusterTimecodeUs
                    // Flag 1 is set for every block on a track of type 2. Otherwise it is set only
                    // for id 163 when bit 0x80 of the flags byte is set.
                    parser.blockFlags = if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                    // Moving to state 2 means a later call for the same element skips the header
                    // parsing above and goes straight to writing samples.
                    parser.blockState = 2
                    parser.blockSampleIndex = 0
                }
                if (id == 163) {
                    // For id 163 every lace is written and committed in one pass, then the block
                    // state returns to 0 for the next block.
                    while (true) {
                        val sampleIndex = parser.blockSampleIndex
                        if (sampleIndex >= parser.blockSampleCount) {
                            break
                        }
                        val written = parser.writeSampleData(input, track, parser.blockSampleSizes[sampleIndex], false)
                        val blockTimeUs = parser.blockTimeUs
                        parser.commitSampleToOutput(
                            track,
                            parser.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs,
                            parser.blockFlags,
                            written,
                            0
                        )
                        parser.blockSampleIndex++
                    }
                    parser.blockState = 0
                    return
                }
                // For other ids the samples are written but not committed here. The written byte
                // count replaces each stored size, and blockState stays at 2.
                while (true) {
                    val sampleIndex = parser.blockSampleIndex
                    if (sampleIndex >= parser.blockSampleCount) {
                        return
                    }
                    val sizes = parser.blockSampleSizes
                    sizes[sampleIndex] = parser.writeSampleData(input, track, sizes[sampleIndex], true)
                    parser.blockSampleIndex++
                }
            }
            // Blocks for unknown track numbers are skipped. The track number bytes have already
            // been read, so only the rest of the element is skipped.
            input.skipFully(size - parser.blockTrackNumberLength)
            parser.blockState = 0
        }
    }

    override fun onCancelled() {
    }

    override fun onDismiss() {
        (delegate as CartFragment).refresh()
    }

    override fun dispatchEvent(event: Int) {
        (delegate as ConsentSdk).track(event)
    }

    override fun onFailure(call: HttpCall, t: Throwable) {
        (delegate as PendingContinuation).resumeWith(Result.failure(t))
    }

    override fun onCountryLanguageChanged(country: Country, language: Language) {
        (delegate as CountryLanguageDialogFragment).mRootView.post(MultiRunnable(this, country, language, 1))
    }

    override fun convert(value: Any?): Any? {
        val content = value as ResponseContent
        // A null conversion result becomes an empty Optional, not a null return.
        return Optional.ofNullable((delegate as BodyConverter).convert(content))
    }

    override fun onRequestStarted() {
        when (kind) {
            25 -> {
                val fragment = delegate as ProductSearchCategoryFragment
                val view = fragment.layoutToShowProgressIndicator
                // Kind 25 requires a layout to be present. Kind 26 and the default case skip
                // showing progress when there is no view.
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
                val fragment = delegate as SuggestionsFragment
                if (fragment.view != null) {
                    fragment.showProgressIndicator(fragment.view!!.id, R.layout.layout_vertical_progress_wheel_category)
                }
            }
        }
    }

    override fun getRoot(): View {
        return when (kind) {
            13 -> delegate as CoordinatorLayout
            14 -> delegate as ButtonLocalizable
            15 -> delegate as SwipeRefreshLayout
            16 -> delegate as BgroupFrameLayout
            else -> delegate as ScrollView
        }
    }

    override fun accept(value: Any?) {
        (delegate as ValueConsumer).accept(value)
    }

    override fun onRequestCompleted(finished: Boolean) {
        when (kind) {
            25 -> (delegate as ProductSearchCategoryFragment).hideProgressIndicator()
            26 -> (delegate as ProductSearchFilterFragment).hideProgressIndicator()
            else -> (delegate as SuggestionsFragment).hideProgressIndicator()
        }
    }

    override fun attach(completer: ResultCompleter): Any {
        val chain = delegate as ChainedFuture
        // A chain accepts only one completer, so attaching a second one fails the state check.
        StateChecks.checkState("The result can only set once!", chain.completer == null)
        chain.completer = completer
        return "FutureChain[" + chain + "]"
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: ValueCollector) {
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        // releaseIntercepted runs in finally so it runs even when the block throws or the
        // coroutine is cancelled.
        try {
            (delegate as suspend (CheckedCollector) -> Unit).invoke(checkedCollector)
        } finally {
            checkedCollector.releaseIntercepted()
        }
    }

    override fun onLoading() {
        CartHelper.setLoading(delegate as CartFragment, true)
    }

    override fun onUpdate() {
        val currentKind = this.kind
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val successful = response.raw.isSuccessful()
        val continuation = delegate as PendingContinuation
        if (successful) {
            // Only a successful HTTP status resumes with the body; any other status resumes with
            // an HttpStatusException carrying the response.
            continuation.resumeWith(Result.success(response.body))
        } else {
            continuation.resumeWith(Result.failure(HttpStatusException(response)))
        }
    }

    override fun onCountryLanguageSaved(saved: Boolean, relaunch: Boolean) {
        val fragment = delegate as CountryLanguageDialogFragment
        // The progress dialog is dismissed and cleared first, so a later save does not dismiss it
        // twice.
        if (fragment.mProgressDialog != null) {
            fragment.mProgressDialog!!.dismiss()
            fragment.mProgressDialog = null
        }
        if (saved) {
            // Only dismiss the dialog while the hosting activity is at least resumed.
            run dismissCheck@{
                if (fragment.mActivity != null) {
                    val activity = fragment.mActivity!!
                    try {
                        // Dismissal is skipped when the activity is below RESUMED or its lifecycle
                        // state cannot be read. The relaunch below still runs in both cases.
                        if (activity.lifecycleRegistry.state.compareTo(Lifecycle.State.RESUMED) < 0) {
                            return@dismissCheck
                        }
                    } catch (e: Exception) {
                        return@dismissCheck
                    }
                    fragment.dismiss()
                }
            }
            LaunchHelper.relaunch(fragment.mActivity, relaunch)
        }
    }

    override fun onFailure(t: Throwable) {
        when (kind) {
            // Kind 1 closes its resource on failure; every other kind passes the error to its
            // completer.
            1 -> (delegate as ResourceHandle).close()
            else -> (delegate as ResultCompleter).fail(t)
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val ignored = result as Void?
            }
            else -> {
                val completer = delegate as ResultCompleter
                // If completing throws, the same completer is failed with that error, so the error
                // is not thrown back to the caller.
                try {
                    completer.complete(result)
                } catch (e: Throwable) {
                    completer.fail(e)
                }
            }
        }
    }

    override fun onLoadingFinished() {
        CartHelper.setLoading(delegate as CartFragment, false)
    }

    override fun then(value: Any?): Task<List<*>> {
        val list = value as List<*>
        // The list is already available, so it is wrapped in a Task that is complete from the
        // start.
        return Tasks.forResult(list)
    }

    fun getBuffer(): ByteBuffer {
        return (delegate as Image.Plane).buffer
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val appBarLayout = delegate as AppBarLayout
        val newInsets: WindowInsetsState?
        if (appBarLayout.fitsSystemWindows) {
            newInsets = insets
        } else {
            newInsets = null
        }
        // Layout is requested only when the stored insets actually change, which avoids relayout
        // passes on repeated identical insets.
        if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
            appBarLayout.lastInsets = newInsets
            // Drawing stays enabled only when there is a status bar foreground and a top inset
            // greater than zero.
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }
        // The incoming insets are returned as they are, so they are not consumed here.
        return insets
    }

    fun getPixelStride(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    fun getRowStride(): Int {
        return (delegate as Image.Plane).rowStride
    }
}
