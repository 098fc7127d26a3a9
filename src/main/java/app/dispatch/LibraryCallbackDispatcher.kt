/*
 * Routes each callback interface it implements to one behaviour, picking a branch from `kind` and
 * casting `target` and `arg` to what that branch needs. The branches cover several areas: reading
 * and pruning stored transport events, camera setup, surfaces and frame analysis, dialog and
 * option results for bookmarks, cart, product header and document downloads, and the amount menu.
 * Most callbacks use their own parameters only as extra input; the objects they act on come from
 * the two fields set at construction. The class keeps no state beyond those three fields, so one
 * instance serves one kind for its whole life.
 */
package app.dispatch

import A.F_2
import A.H_2
import A.m_2
import A.o0_2
import A.p0
import A.x0_2
import A.y
import A.y0_2
import J9.F0_2
import amount.AmountMenuListener
import amount.AmountMenuState
import amount.AmountSelector
import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.core.widget.NestedScrollView
import buttons.DialogClickAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import customermenu.CustomerMenuOption
import dialogs.AppConfig
import app.common.DialogResult
import dialogs.DialogResultListener
import dialogs.DismissListener
import downloads.DownloadListener
import entries.EntryCallbacks
import entries.EntryView
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.data.chemical.CmDocument
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerProducts
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategorySubFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import eu.galdarex.bgrouplibrary.tools.NumberDialogClickListener
import eu.galdarex.bgrouplibrary.tools.Option
import eu.galdarex.bgrouplibrary.tools.OptionSelectedListener
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import listeners.SuccessListener
import orders.EntryActions
import scanning.ScanAnalyzer
import scanning.ScanCompleteListener
import scanning.ScanFailureListener
import app.scanner.ScanResultHandler
import variants.VariantChangeListener
import variants.VariantOption
import workplaceinstructioncard.CmDocumentDownloader
import java.util.concurrent.atomic.AtomicReference

/**
 * Routes each callback interface to one behaviour, chosen by kind. Each branch casts target and
 * arg to the types that branch expects, so a kind built with the wrong target or arg fails with
 * ClassCastException when the callback fires.
 */
// The roles that the shrinker merged into CallbackDispatcher besides the category paging and the cart
// entry's unit choice: the transport runtime's event store and uploader, CameraX initialisation, frames
// and image analysis, a drawer's swipe dismiss, and listener kinds (product header, bookmark and cart
// dialogs, share options, amount menu, document download) that nothing in the app constructs. Their
// shrunk library types are not in the tree, so this file is left out.
class LibraryCallbackDispatcher(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val arg: Any?) :
    X.i, C.Y_2, n.v0_2, i5.a_2, DialogResultListener, F0_2, x0_2, x0.f_2,
    OptionSelectedListener, AmountMenuListener, m1.j_2, H_2, VariantChangeListener, q0.b_2, q2.b_2, p2.g_2,
    OnCompleteListener<Any?> {

    /**
     * Takes the provider first but stores it as `arg` and the camera object as `target`, which is
     * the order the kind 16 branch of `j` casts them in.
     */
    constructor(provider: P.d_2, cameraX: y) : this(16, cameraX, provider)

    /**
     * The `selected` flag is not used: the entry comes from the view in `target`, and only the
     * option's value is passed to the callbacks in `arg`.
     */
    override fun onVariantChanged(option: VariantOption, selected: Boolean) {
        val entry = (target as EntryView).entry
        (arg as EntryCallbacks).onEntryVariantChanged(entry, option.value)
    }

    /**
     * Reads events for the transport context, up to the configured limit, from the database it is
     * given. It tops the list up from the other priorities and attaches each event's rows from
     * `event_metadata`. It returns the same list after changing it in place. Example: with a limit
     * of 10, if the first query returns 4 events, the next priority is asked for 6. If that brings
     * 6, the remaining count is 0 and the loop stops.
     */
    override fun apply_2(input: Any?): Any? {
        val database = input as SQLiteDatabase
        val store = target as p2.i
        val config = store.q
        val limit = config.b
        val transportContext = arg as i2.i
        val events = store.f(database, transportContext, limit)
        // Top up with events of the other priorities until the configured limit is reached
        for (priority in f2.e_2.values()) {
            // The context's own priority was already queried at the start, so it is skipped here
            // to avoid loading those events twice.
            if (priority != transportContext.c) {
                val size = events.size
                val remaining = config.b - size
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.f(database, transportContext.b(priority), remaining))
            }
        }
        val metadata = HashMap<Long, MutableSet<p2.h_2>>()
        // Builds a comma-separated id list from the loaded events. Example: events with ids 5 and
        // 7 give "event_id IN (5,7)".
        val selection = StringBuilder("event_id IN (")
        for (index in 0 until events.size) {
            selection.append((events[index] as p2.b_2).a)
            if (index < events.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')
        val cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), selection.toString(),
            null, null, null, null
        )
        // The finally block closes the cursor even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Groups the name/value rows by event id. An event can have many metadata rows, so
                // each id gets its own set, created on first sight.
                var values = metadata[eventId]
                if (values == null) {
                    values = HashSet()
                    metadata[eventId] = values
                }
                values.add(p2.h_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // Rebuild every event that has metadata so that the metadata is attached to it
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as p2.b_2
            if (!metadata.containsKey(event.a)) {
                continue
            }
            // The builder starts from the event's current payload, and each metadata name/value is
            // added to it. The rebuilt event keeps its id and its `b` value. `iterator.set`
            // replaces the element in place, so the list size and order stay the same while
            // iterating.
            val builder = event.c.c()
            val eventId = event.a
            for (value in metadata[eventId]!!) {
                builder.a(value.a, value.b)
            }
            val rebuilt = builder.b()
            iterator.set(p2.b_2(eventId, event.b, rebuilt))
        }
        return events
    }

    /**
     * Hands the order entry in `arg` to the entry actions in `target`.
     */
    override fun b() {
        (target as EntryActions).handleEntry(arg as OrderEntry)
    }

    /**
     * Passes one result to two listeners, `target` first and then `arg`.
     */
    override fun c(result: i5.b_2) {
        (target as i5.a_2).c(result)
        (arg as i5.a_2).c(result)
    }

    /**
     * Kind 7 handles a single product; any other kind treats `arg` as a set of selected items.
     */
    override fun d() {
        when (kind) {
            7 -> ProductHeaderFragment.handleProduct(target as ProductHeaderFragment, arg as Product)
            else -> ProductHeaderFragment.handleSelection(target as ProductHeaderFragment, arg as Set<*>)
        }
    }

    /**
     * Kind 26 deletes stored events by id and runs the DELETE only when the id collection has at
     * least one element. Any other kind records, for each map entry, its count under the
     * invalid-payload reason. Example: an entry "x" → 3 becomes `g(3L, INVALID_PAYLOD, "x")`. Both
     * branches return null.
     */
    override fun e(): Any? {
        when (kind) {
            26 -> {
                val store = (target as o2.i).c as p2.i
                val ids = arg as Iterable<*>
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + p2.i.k(ids)
                    store.a().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val uploader = target as o2.i
                for (entry in (arg as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = l2.c_2.INVALID_PAYLOD
                    val key = entry.key as String
                    (uploader.i as p2.i).g(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Only RETRY triggers a retry in kinds 12 and the download branch; other results do nothing
     * there. In kind 14, RETRY creates the bookmark under the name in `arg`. Any other result
     * cancels creation on the parent, if there is one.
     */
    override fun onResult(result: DialogResult) {
        when (kind) {
            6 -> ProductHeaderFragment.handleDialogResult(target as ProductHeaderFragment, arg as String, result)
            12 -> {
                val activity = target as BookmarkDetailActivity
                val bookmark = arg as Bookmark
                if (result == DialogResult.RETRY) {
                    BookmarkDetailActivity.retryBookmark(activity, bookmark)
                }
            }
            14 -> {
                val fragment = target as BookmarkListActivity.ListFragment
                val name = arg as String
                when (result) {
                    DialogResult.RETRY -> fragment.createBookmark(name)
                    else -> fragment.parent?.cancelBookmarkCreation()
                }
            }
            15 -> CartFragment.handleDialogResult(target as CartFragment, arg as View, result)
            else -> {
                // Loading is switched off before the result is checked, so it ends whether or not
                // the download is retried.
                val listener = target as DownloadListener
                (listener.onLoading as g9.a_2).invoke(false)
                if (result == DialogResult.RETRY) {
                    val downloader = arg as CmDocumentDownloader
                    // A retry builds a fresh downloader from the old one's document, context and
                    // client. With a class name, it reflectively calls that class's (CmDocument,
                    // Context, Rb.x_2) constructor, which must exist or the lookup throws. When
                    // there is no canonical name, as for anonymous or local classes, it falls back
                    // to the base class.
                    val canonicalName = downloader.javaClass.canonicalName
                    val context = downloader.context
                    val client = downloader.client
                    val document = downloader.document
                    // Recreate the downloader with its concrete class
                    if (canonicalName != null) {
                        val instance = Class.forName(canonicalName)
                            .getConstructor(CmDocument::class.java, Context::class.java, Rb.x_2::class.java)
                            .newInstance(document, context, client)
                        (instance as CmDocumentDownloader).download(listener)
                    } else {
                        CmDocumentDownloader(document, context, client, 1).download(listener)
                    }
                }
            }
        }
    }

    /**
     * Kind 11 handles the share options of a bookmark detail screen; any other kind handles
     * renaming a customer from a text-input option.
     */
    override fun onOptionSelected(option: Option) {
        when (kind) {
            11 -> {
                val activity = target as BookmarkDetailActivity
                val detail = arg as BookmarkDetail
                val key = option.key
                if (key == "share.link") {
                    var trimmed: String? = null
                    // The entries come from the detail held by the activity's view model, not from
                    // `arg`. Each entry adds "materialId:quantity,". Example: materials 100×2 and
                    // 200×5 give "100:2,200:5,". Trimming leaves "100:2,200:5", and the path
                    // becomes "/checkout/recommendation/100:2,200:5".
                    val entries = (activity.viewModel.bookmarkDetail.d() as BookmarkDetail?)?.entries
                    val materials: String
                    if (entries != null && !entries.isEmpty()) {
                        var joined = ""
                        for (entry in entries) {
                            joined += entry.product.materialId.toString() + ":" + entry.quantity + ","
                        }
                        materials = joined
                    } else {
                        materials = ""
                    }
                    val links = AppConfig.links
                    val builder = StringBuilder("/checkout/recommendation/")
                    // Drop the trailing separator (a trailing "\r\n" counts as one)
                    val length = materials.length
                    // A string shorter than two characters, including the empty one for a detail
                    // without entries, gives an empty material part.
                    if (length < 2) {
                        trimmed = ""
                    } else {
                        val last = length - 1
                        trimmed = materials.substring(0, last)
                        if (materials[last] == '\n') {
                            val beforeLast = length - 2
                            if (trimmed[beforeLast] == '\r') {
                                trimmed = trimmed.substring(0, beforeLast)
                            }
                        }
                    }
                    // The path is made absolute by the configured links. The result is shared as
                    // plain text through a system chooser with a localized title.
                    val link = links.absolute(builder.append(trimmed).toString())
                    val intent = Intent()
                    intent.setAction("android.intent.action.SEND")
                    intent.putExtra("android.intent.extra.TEXT", link)
                    intent.setType("text/plain")
                    // Any exception from starting the chooser is caught and dropped, so the screen
                    // stays as it was.
                    try {
                        activity.startActivity(
                            Intent.createChooser(intent, LocalizationManager.localize("bookmark_share_list").text)
                        )
                    } catch (e: Exception) {
                        e.message
                    }
                } else if (key == "share.colleagues") {
                    // Sharing with colleagues uses the shared flag of the detail in `arg`; option
                    // keys other than the two shown do nothing.
                    activity.shareWithColleagues(detail.shared)
                }
            }
            else -> {
                val activity = target as CustomerDetailListActivity
                val products = arg as CustomerProducts
                // Only the text-input option renames. A blank name is ignored; otherwise the
                // customer is renamed and saved through the repository.
                if (option.key == "id.textinput") {
                    val name = option.text
                    if (!name.isBlank()) {
                        val repository = CustomerRepository.getInstance(activity) as CustomerRepository
                        val customer = products.customer
                        customer.name = name
                        repository.saveCustomer(customer)
                    }
                }
            }
        }
    }

    /**
     * Forwards a scroll change to the category screen, together with the fragment and the scroll
     * view stored at construction.
     */
    override fun h(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        CategorySubFragment.onScrollChanged(
            target as CategoryProductsFragment, arg as NestedScrollView, view, scrollX, scrollY, oldScrollX, oldScrollY
        )
    }

    /**
     * The reader parameter is not used. Kind 1 and every other kind differ only in the type
     * `target` is cast to before it is handed to the `C.Y_2` in `arg`.
     */
    override fun i(reader: C.Z_2) {
        when (kind) {
            1 -> {
                val proxy = target as o0_2
                (arg as C.Y_2).i(proxy)
            }
            else -> {
                val proxy = target as r5.d_2
                (arg as C.Y_2).i(proxy)
            }
        }
    }

    /**
     * Each branch wires the completer into some asynchronous work and returns a label for it. The
     * last branch instead returns `arg`.
     */
    override fun j(completer: X.h_2): Any? {
        when (kind) {
            0 -> {
                val cameraX = target as y
                // The time is taken here, at the call, and passed with the completer to the task
                // that runs on the camera object's executor.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val application = arg as Application
                val executor = cameraX.d
                executor.execute(x_2(cameraX, application, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            2 -> {
                val request = target as y0_2
                (arg as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            16 -> {
                val provider = arg as P.d_2
                val cameraX = target as y
                // Kind 16 builds the initialization chain and registers its completion callback
                // while holding the provider's lock.
                synchronized(provider.a) {
                    val chain = F.d_2.b(F.k_2.p)
                    val initializer = Ob.x_2(cameraX, 2)
                    val function = F_2(initializer, 26)
                    val executor = D.e_2.n()
                    val transformed = F.i.f(chain, function, executor)
                    val callback = J9.A_2(24, completer, cameraX, false)
                    val callbackExecutor = D.e_2.n()
                    transformed.a(F.h_2(0, transformed, callback), callbackExecutor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            17 -> {
                val node = target as Q.s_2
                val request = node.h
                val executor = D.e_2.n()
                val listener = K.n_2(completer, 2)
                val surface = arg as Surface
                request.a(surface, executor, listener)
                return "provideSurface[request=" + node.h + " surface=" + surface + "]"
            }
            else -> {
                // The completer is registered with the job through `q`, and `arg` serves as the
                // returned label.
                val job: yb.c0_2 = target as yb.y
                job.q(C0.k_2(19, completer, job))
                return arg
            }
        }
    }

    override fun k() {
        CustomerMenuFragment.handleOption(target as CustomerMenuFragment, arg as CustomerMenuOption)
    }

    /**
     * YUV is chosen only when the check on `arg` and the `d` flag of the new settings are both
     * true; otherwise the format is DEFAULT. The node is updated and `l` is called only when the
     * format actually changes.
     */
    override fun l(settings: m_2) {
        val effect = target as K.d_2
        var format = M.g_2.DEFAULT
        if ((arg as y0_2).c.a() && settings.d) {
            format = M.g_2.YUV
        }
        val node = effect.n
        M.j_2.d(node.a, true)
        M.j_2.c(node.c)
        if (node.l != format) {
            node.l = format
            node.l(node.m)
        }
    }

    /**
     * When the analyzer is not scanning, the frame is closed at once, which CameraX needs before
     * it can deliver later frames. When it is scanning, the frame is given to the result handler
     * and the complete listener instead. The `!!` throws when the proxy has no underlying image.
     * Kind 20 runs the detector directly. Other kinds run the scanner and map its result with the
     * input image's width and height before the listeners see it.
     */
    override fun m(imageProxy: p0) {
        when (kind) {
            20 -> {
                val analyzer = target as ScanAnalyzer
                val detector: K5.c_2 = arg as M5.f_2
                if (!analyzer.isScanning) {
                    imageProxy.close()
                } else {
                    val image = imageProxy.o.E()!!
                    val task = detector.a(J5.a_2.a(image, imageProxy.r.c()))
                    val handler = ScanResultHandler(analyzer, imageProxy, 1)
                    task.addOnSuccessListener(SuccessListener(handler, 8))
                        .addOnFailureListener(ScanFailureListener(analyzer, 1))
                        .addOnCompleteListener(ScanCompleteListener(imageProxy, 1))
                }
            }
            else -> {
                val analyzer = target as ScanAnalyzer
                val scanner = arg as I5.d_2
                if (!analyzer.isScanning) {
                    imageProxy.close()
                } else {
                    val image = imageProxy.o.E()!!
                    val inputImage = J5.a_2.a(image, imageProxy.r.c())
                    val task = scanner.a(inputImage)
                    val height = inputImage.d
                    val width = inputImage.c
                    val mapped = task.onSuccessTask(CallbackAdapter(scanner, width, height))
                    val handler = ScanResultHandler(analyzer, imageProxy, 0)
                    mapped.addOnSuccessListener(SuccessListener(handler, 7))
                        .addOnFailureListener(ScanFailureListener(analyzer, 0))
                        .addOnCompleteListener(ScanCompleteListener(imageProxy, 0))
                }
            }
        }
    }

    /**
     * Cancels `target` first and then runs `arg`.
     */
    override fun onCancel() {
        (target as o1.s_2).cancel()
        (arg as androidx.fragment.app.i).run()
    }

    /**
     * The task's result is not read; only the stored intent is handed on.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as p5.g_2).a(arg as Intent)
    }

    /**
     * Item id -1 opens a custom-amount dialog. The number picker is set to 1..1000 with value 2
     * but hidden, and the visible text field is prefilled with "2" and fully selected, so typing
     * replaces it. OK, Cancel and dismiss all report to the same callback built from the selector.
     */
    override fun onMenuItemClick(item: MenuItem) {
        val itemId = item.itemId
        val selector = arg as AmountSelector
        if (itemId == -1) {
            val title = LocalizationManager.localize("scanner_amount_custom").toString()
            val callback = CallbackAdapter(selector, 7)
            val context = target as Context
            val view = LayoutInflater.from(context).inflate(2131624467, null, false)
            val picker = view.findViewById<View>(2131428610) as NumberPicker
            val text = view.findViewById<View>(2131427844) as EditText
            picker.minValue = 1
            picker.maxValue = 1000
            picker.value = 2
            picker.visibility = View.GONE
            text.hint = 2.toString()
            text.setText(2.toString())
            text.setSelection(0, 2.toString().length)
            text.visibility = View.VISIBLE
            val builder = h.g_2(context, 2132082984).setView(view).setTitle(title)
                .setPositiveButton(android.R.string.ok, NumberDialogClickListener(callback, picker, text))
                .setNegativeButton(android.R.string.cancel, DialogClickAdapter(callback, 3))
            val dismissListener = DismissListener(callback)
            // The dismiss listener is set on the builder's inner field before the dialog is
            // created by `d()`.
            builder.a.o = dismissListener
            builder.d()
        } else {
            // Any other item sets the shared flag saying an amount was picked, then passes the
            // item id as the amount. Example: item id 5 selects 5.
            AmountMenuState.amountChosen = true
            selector.selectAmount(item.itemId)
        }
    }
}
