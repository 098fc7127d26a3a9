/*
 * Forwards callbacks to whatever target an instance was built with, and kind picks the branch.
 * onResult either passes a numeric result to a Long callback or resumes a coroutine continuation
 * with a customer article list. onSuccess2 and onFailure2 set an inventory scanner activity's scan
 * state to true or false, and onFailed stamps the application's last sync time. Each callback
 * casts target to the type it needs, so an instance must only receive callbacks its target fits,
 * or a ClassCastException is thrown.
 */
package app.misc

import app.common.MainApplication
import app.core2.ServiceRepository
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import eu.galdarex.bgrouplibrary.tools.LocalizationLoadListener
import eu.galdarex.bgrouplibrary.tools.ResultListener
import events.ActivityListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// One instance plays a single role, selected by kind; target holds the object that role works on.
// The roles that work on library objects (headers, feeds, insets, menus and the rest) are in
// LibraryRoleDispatcher.
open class AppTaskDispatcher(targetObject: Any?, kind: Int) : ResultListener, ActivityListener,
    LocalizationLoadListener {

    @JvmField
    var kind: Int

    @JvmField
    var target: Any?

    init{
        this.target = targetObject
        this.kind = kind
    }

    constructor(kind: Int, flag: Boolean) : this(null, kind)

    constructor(restClient: ServiceRepository) : this(restClient, 0)

    constructor(app : MainApplication): this(null, 1){

        this.kind = 1

        // checkNotEmpty throws IllegalArgumentException with the given message if the application
        // id or the API key resource is empty.
        val options = FirebaseOptions(
            Preconditions.checkNotEmpty("1:000000000000:android:0000000000000000", "ApplicationId must be set."),
            Preconditions.checkNotEmpty(app.getString(R.string.google_api_key), "ApiKey must be set."), null,
            null,
            "000000000000",
            null,
            "your-project-id"
        )
        // initializeApp throws IllegalStateException if an app with this name already exists, so
        // this constructor can succeed only once per process.
        target = FirebaseApp.initializeApp(app, options, "France")

    }

    override fun onResult(result: Any?) {

        when(kind){

            // The result may be any Number; an Int 5 arrives as 5L.
            11 -> {
                (target as (Long) -> Unit).invoke((result as Number).toLong())
            }

            else -> {
                (target as Continuation<CustomerArticleList>).resume(result as CustomerArticleList)
            }
        }
    }

    override fun onFailure2() {

        InventoryScannerDetailActivity.updateScanState(target as InventoryScannerDetailActivity, false)
    }

    override fun onSuccess2() {

        InventoryScannerDetailActivity.updateScanState(target as InventoryScannerDetailActivity, true)
    }

    companion object {

        @JvmStatic
        fun buildTaggedKey(string1: String?,string2: String?): String {
            // Null parts print as the text null, e.g. ("a", null) gives a|T|null|*.
            return "$string1|T|$string2|*"
        }
    }

    override fun onFailed() {
        (target as MainApplication).lastSyncTime = System.currentTimeMillis()
    }

}
