/*
 * One class serves many roles, chosen by kind, and keeps the object each role works on in the
 * inherited target field. The constructors fill target for a kind: shared preferences, a provider
 * chain, an XML parser factory, a header multimap, a registry or a nested dispatcher. Each method
 * then casts target to the type its role expects, so it only works on an instance built for that
 * role; any other instance throws ClassCastException. The RTSP header constructor leans on
 * constructor(kind): kind 6 makes target a nested kind 17 dispatcher, and addHeader reaches the
 * multimap through both levels.
 */
package app.misc

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.a_2
import backend.BackendFactory
import cache.CachingProvider
import capture.CaptureSessionController
import capture.StateOrdinals
import collect.EntryChecks
import collect.HeaderMultimap
import compat.ContextDirs
import coordinator.ChildLayoutParams
import di.ContextModule
import dispatch.TaskScheduler
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.tools.CartViewHolder
import factory.IndexedFactory
import futures.FutureListener
import inject.DoubleProvider
import insets.InsetsListener
import insets.InsetsSnapshot
import manifest.ManifestModel
import manifest.ManifestParser
import media.ParseFailure
import menu.MenuModel
import menu.PresenterCallback
import menu.SubMenuImpl
import provider.ContextProvider
import recycler.ChildBoundsCallback
import recycler.ItemLayoutParams
import registry.SharedRegistry
import rtsp.HeaderSet
import runtime.ExecutorModule
import runtime.RuntimeComponent
import scheduling.WorkScheduler
import setup.StoreFactory
import transport.ClockSource
import transport.DefaultModule
import transport.EventStoreConfig
import upload.UploadModule
import upstream.SourceInputStream
import upstream.StreamParser
import widget.ActionMenuController
import widget.ContextHolder
import widget.PageScrollListener
import widget.PageSelectionListener
import wiring.RuntimeFactory
import zoom.ZoomAttacher
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.CancellationException
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

// The roles of AppTaskDispatcher that work on library objects: RTSP headers, a streaming manifest
// parser, the transport runtime's component graph, RecyclerView child bounds, a capture session,
// ViewPager and zoom callbacks, CoordinatorLayout insets and AppCompat's menu callback.
open class LibraryRoleDispatcher(targetObject: Any?, kind: Int) : AppTaskDispatcher(targetObject, kind),
    ChildBoundsCallback, InsetsListener, StreamParser, PresenterCallback, PageScrollListener,
    PageSelectionListener, FutureListener {

    constructor(context: Context,kind: Int) : this(null,kind){

        this.kind = kind

        when(kind){

            25 -> {

                val sharedPreferences = context.getSharedPreferences(
                    "com.google.android.gms.appid", 0)
                target = sharedPreferences

                // The marker file lives in the no-backup directory, so it is missing on a fresh
                // install or after app data was restored from a backup; in that case any
                // preferences that are already present are cleared once.
                val backupFile = File(
                    ContextDirs.getNoBackupFilesDir(context),
                    "com.google.android.gms.appid-no-backup")
                if (!backupFile.exists()) {
                    try {
                        // Only the call that actually creates the file clears; when the file
                        // already exists, createNewFile returns false and the preferences are
                        // kept.
                        if (backupFile.createNewFile()) {
                            val empty = synchronized(this) {
                                sharedPreferences.all.isEmpty()
                            }
                            if (!empty) {
                                synchronized(this) {
                                    sharedPreferences.edit().clear().commit()
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // If the marker cannot be created, the exception is swallowed and the
                        // preferences stay as they are; its message is only read when debug
                        // logging is on for that tag.
                        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                            e.message
                        }
                    }
                }

            }

            else -> {
                val contextProvider = ContextProvider(context, 1)
                val defaultProvider = DoubleProvider.of(DefaultModule.INSTANCE)
                val clockSource = ClockSource(contextProvider)
                // The store factory takes the context provider, the wrapped default module and the
                // clock source; the IndexedFactory of kind 14 built on it becomes target.
                val storeProvider = DoubleProvider.of(StoreFactory(contextProvider, defaultProvider, clockSource))
                target = DoubleProvider.of(IndexedFactory(storeProvider, 14))
            }
        }
    }

    constructor(kind: Int) : this(null,kind){

        when(kind){

            14 -> target = try {
                XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                // A factory that cannot be created ends construction with an unchecked exception,
                // so a kind 14 instance always holds a factory for parseFeed.
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
            }

            17 -> {
                target = HeaderMultimap.create()
            }

            18 -> {
                target = SharedRegistry.DEFAULT
            }

            29 -> {
                target = Any()
            }

            else -> {
                // Every kind not listed here, including 6, gets a nested dispatcher whose target
                // is a fresh HeaderMultimap.
                target = LibraryRoleDispatcher(17)
            }
        }
    }

    constructor(urlString: String,username: String?,port: Int): this(6){

        this.kind = 6
        addHeader("User-Agent", urlString)
        addHeader("CSeq", port.toString())
        if (username != null) {
            addHeader("Session", username)
        }
    }

    fun addHeader(name: String?, value: String?) {
        // Both parts are trimmed and the name is normalized before the check. A null name or value
        // throws NullPointerException through the !! operator.
        val name = HeaderSet.normalizeName(name!!.trim())
        val value = value!!.trim()
        val builder = target as AppTaskDispatcher
        EntryChecks.checkEntry(name, value)

        val headers = builder.target as HeaderMultimap
        // Values for a repeated name are appended in call order to one list, created on the first
        // use of that name.
        var values = headers[name] as MutableCollection<String>?
        if (values == null) {
            values = ArrayList<String>()
            headers.put(name, values)
        }
        values.add(value)
    }

    // Each entry has the form "Name: value".
    fun addHeaders(values: List<String>) {
        // The regex eats the first colon and at most one following space, and the limit of 2 keeps
        // later colons in the value. For example "Range: npt=0:10" gives Range and npt=0:10. An
        // entry without any colon is skipped without error.
        val length = values.size

        for (i in 0 until length) {

            val header: String = values[i]
            val headerParts = header.split(":\\s?".toRegex(), 2).toTypedArray()

            if (headerParts.size == 2){
                addHeader(headerParts[0], headerParts[1])
            }
        }
    }

    fun createBuilder(): HeaderSet {
        return HeaderSet(this)
    }

    @Throws(IOException::class)
    override fun parseFeed(feedUrl: Uri, inputStream: SourceInputStream): Any {

        try {
            // A fresh pull parser is made on each call; the null encoding lets the parser work out
            // the encoding from the stream itself.
            val newPullParser = (target as XmlPullParserFactory).newPullParser()
            newPullParser.setInput(inputStream, null)

            return ManifestParser(feedUrl.toString()).parse(newPullParser) as ManifestModel

        } catch (e: XmlPullParserException) {
            // XML syntax errors become a malformed ParseFailure, while IOExceptions from the
            // stream pass through to the caller as they are.
            throw ParseFailure.malformed(null, e)
        }
    }

    // Wires the runtime component graph from the context held in target.
    fun createComponent(): RuntimeComponent {
        // The context must be stored in target before this is called; a null target fails at once
        // with IllegalStateException.
        val context = target as Context?
        if (context == null) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }

        val component = RuntimeComponent()

        val providesIoExecutor = CachingProvider.of(ExecutorModule.INSTANCE)
        component.executor = providesIoExecutor


        val applicationModule = ContextModule(context)
        component.applicationModule = applicationModule


        val providesApplication = BackendFactory(applicationModule, 0)
        // The order of assignments matters: channel, serialExecutor and the upload module below
        // read component fields, so executor, applicationModule, backgroundExecutor, lookupModule
        // and lookup must be set first.
        val providesBackgroundExecutor = CachingProvider.of(RequestParams(7,applicationModule,providesApplication))

        component.backgroundExecutor = providesBackgroundExecutor

        val lookupModule = ContextHolder(component.applicationModule)


        component.lookupModule = lookupModule


        val providesLookup = CachingProvider.of(BackendFactory(component.applicationModule,1))


        // The same lookup provider is passed for several slots further down: lookup, store and
        // guard of the upload module, and two arguments each of TaskScheduler and CartViewHolder.
        component.lookup = CachingProvider.of(RequestParams(14,


            component.lookupModule
            ,providesLookup))

        val channel = WorkScheduler(
            component.applicationModule,
            component.lookup,
            EventStoreConfig(3)
        )
        val serialExecutor =  TaskScheduler(
            component.executor,
            component.backgroundExecutor,
            channel,
            component.lookup,
            component.lookup,
            19
        )


        val lifecycleModule= UploadModule().apply {

            this.appContext = component.applicationModule

            this.backgroundExecutor = component.backgroundExecutor

            this.lookup = component.lookup

            this.channel = channel

            this.executor = component.executor

            this.store = component.lookup

            this.guard = component.lookup
        }

        // The runtime is the last provider built and combines the scheduler, the upload module and
        // the CartViewHolder of kind 26.
        component.runtime = CachingProvider.of(
            RuntimeFactory(serialExecutor, lifecycleModule,
            CartViewHolder(
                component.executor,
                component.lookup,
                channel,
                component.lookup
            ), 26)
        )

        return component
    }

    override fun onSuccess(result: Any?) {
    }

    override fun getAvailableWidth(): Int {
        return (target as a_2).A_3 - (target as a_2).paddingRight
    }

    override fun getListPaddingLeft(): Int {
        return (target as a_2).paddingLeft
    }

    override fun findChildView(spanIndex: Int): View? {
        return (target as a_2).F(spanIndex)
    }

    override fun getChildLeft(childView: View): Int {
        // Bounds include the margins: a child that a_2.L places at 40 with a left margin of 8
        // gives 32, and the right edge adds the right margin in the same way.
        return a_2.L(childView) - (childView.getLayoutParams() as ItemLayoutParams).leftMargin
    }

    override fun getChildRight(childView: View): Int {
        return a_2.O(childView) + (childView.getLayoutParams() as ItemLayoutParams).rightMargin
    }

    override fun onFailure(e: Throwable): Unit {

        // Stopping the opener and checking the state happen under the controller's lock, so the
        // state cannot change between the check and release.
        synchronized((target as CaptureSessionController).lock) {

            (target as CaptureSessionController).opener.stop()

            when (StateOrdinals.of((target as CaptureSessionController).state)) {

                // The session is released only for state ordinals 3, 5 and 6 and only when the
                // failure is not a cancellation; a cancelled future leaves the session as it is.
                3, 5, 6 -> {

                    if (e !is CancellationException) {

                        (target as CaptureSessionController).release()

                    }
                }
                else -> Unit
            }
        }
    }

    override fun onPageScrolled(position: Int,positionOffset: Float) {
    }

    override fun onPageScrollStateChanged(position: Int){
    }

    override fun onPageSelected(slide: Int){
    }

    // Zooming in is allowed only below the maximum scale; zooming out always.
    fun zoomAt(min_: Float,pivotX: Float,pivotY: Float) {
        val target = target as ZoomAttacher

        // For example, with the scale at 3 and a maximum of 3, a factor of 1.1 is refused while
        // 0.9 is applied.
        if (target.getScale() < target.maxScale || min_ < 1) {
            target.matrix.postScale(min_, min_, pivotX, pivotY)
            // The matrix is changed in place, so applyMatrix has to run after postScale for the
            // view to pick up the new scale.
            target.applyMatrix()
        }
    }

    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val layout = target as CoordinatorLayout
        // Objects.equals also covers a null stored value, so the first insets always get through;
        // the same insets again cause no layout pass.
        if (!Objects.equals(layout.A, insets)) {
            layout.A = insets
            val hasTopInset = insets.getTopInset() > 0
            layout.B = hasTopInset
            // Drawing stays on while there is a top inset or a background; without either, the
            // layout is marked as not drawing.
            layout.setWillNotDraw(!hasTopInset && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                for (i in 0 until childCount) {
                    val childAt = layout.getChildAt(i)
                    if (childAt.fitsSystemWindows && (childAt.layoutParams as ChildLayoutParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        // The insets are handed back unchanged, whether or not they were new.
        return insets
    }

    override fun onMenuClose(menu: MenuModel, allMenusAreClosing: Boolean) {

        if (menu is SubMenuImpl) {
            // Closing a submenu also closes the root menu of its parent, so the whole menu
            // hierarchy goes away together.
            menu.parentMenu.getRootMenu().close(false)
        }

        (target as ActionMenuController).callback?.onMenuClose(menu, allMenusAreClosing)
    }

    override fun onMenuItemPrepared(menu: MenuModel): Boolean {

        val controller = target as ActionMenuController

        // The controller's own presenter menu always gives false; any other menu is passed to the
        // callback, and a missing callback counts as false.
        return if (menu !== controller.presenterMenu) {

            controller.callback?.onMenuItemPrepared(menu) == true

        } else false
    }
}
