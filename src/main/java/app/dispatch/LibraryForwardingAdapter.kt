/*
 * Implements many single-callback interfaces in one class, where the int kind picks per call which
 * cast is applied to target and which action runs. Most methods cast target, and sometimes the
 * argument, to one fixed type and hand off to it, so a kind or target that doesn't match fails
 * with ClassCastException when the callback fires. The large buildComponent method starts crash
 * reporting from a dependency container. It lays out report directories, builds identity,
 * analytics and session objects, reads build-id resources and package info, and loads settings. It
 * then installs an uncaught-exception handler, schedules report sending, and returns a handle
 * around the core.
 */
package app.dispatch

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageView
import breadcrumbs.BreadcrumbSource
import callables.Mapper
import capture.Dispatcher
import capture.Frame
import chain.Step
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import components.ComponentFactory
import components.ProviderHandle
import config.SettingsController
import config.UserMetadata
import connector.ConnectorApi
import container.DependencyContainer
import controllers.CallbackAdapter
import core.AnalyticsBridge
import core.ProcessInfoProvider
import crash.BuildIdInfo
import crash.Controller
import crash.CoreCallable
import crash.CoreTask
import crash.CrashCore
import crash.CrashHandler
import crash.DataCollectionGate
import crash.DeviceIdentity
import crash.ReportFile
import crash.SessionId
import crash.SessionLink
import crash.TaskCallable
import crash.Utils
import deferred.ProvidedValue
import deferred.ResultSetter
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.fragments.BernerProductImageSlider
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.PaymentFragment
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import events.EventLogger
import events.ReporterHandle
import extractors.Sample
import formats.MediaFormat
import functions.Transform
import futures.Completer
import futures.Resolver
import holders.ValueBox
import http.SettingsClient
import identity.ProcessInfo
import installations.InstallationsApi
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import listeners.LoadStateListener
import loaders.LoadListener
import loading.ActionCallback
import loading.LoadEvent
import logs.LogStore
import mapping.ModelMapper
import matching.CodecEntry
import matching.CodecUtil
import matching.Matcher
import mathutil.MathHelper
import menus.MenuItemClickListener
import models.Model
import pipeline.Stage
import platform.AppHandle
import platform.Callback
import platform.Logging
import remote.RemoteInterop
import reporting.SessionReporter
import results.ActivityOutcome
import results.OutcomeCallback
import seeking.IndexedStream
import seeking.PositionMapper
import sessions.SessionKind
import sessions.SessionRegistry
import settings.AppData
import settings.ConfirmListener
import app.listeners.IntCallback
import shared.Entry
import shared.SubscriptionCallback
import shared.SubscriptionController
import spec.SettingsCache
import spec.SettingsRequest
import stack.TrimStrategy
import storage.FileStore
import app.checkout.PointOfServiceSelectionListener
import stores.StoreListener
import surfaces.SettableHolder
import surfaces.SurfaceOutput
import transforms.Mapping
import util.Strategy
import views.SliderBinding
import widgets.OnDrawerOpenListener
import workers.TaskRaces
import workers.Workers

/**
 * Multi-purpose forwarding adapter. [kind] selects the behaviour of the callbacks it implements;
 * [target] is the object those callbacks act on.
 */
// The roles that the shrinker merged into ForwardingAdapter besides the drawer listener: Firebase
// crash reporting's component, tasks and reports, media codec matching and seeking, CameraX frames and
// futures, the consent SDK's menu, and listener kinds (image slider, image retry, store choice, send
// options, payment and bookmark dialogs) that nothing in the app constructs any more and whose
// targets have no such members. Their library types are not in the tree, so this file is left out.
class LibraryForwardingAdapter(@JvmField val target: Any, @JvmField val kind: Int) :
    Forwarder,
    Dispatcher,
    PositionMapper,
    ActionCallback,
    ModelMapper,
    IntCallback,
    LoadStateListener,
    SubscriptionCallback,
    Resolver,
    ComponentFactory,
    MenuItemClickListener,
    OutcomeCallback,
    Matcher,
    ResultSetter,
    PointOfServiceSelectionListener,
    ConfirmListener,
    LoadListener,
    StoreListener,
    Continuation<Any?, Any?>,
    Transform,
    Mapping,
    OnDrawerOpenListener {
    /**
     * Gives a bare lambda kind 5, the onAction branch that invokes it on a RETRY event; callbacks
     * that cast target to some other type would throw for such an adapter.
     */
    constructor(action: () -> Any?) : this(action, 5)

    /**
     * Kind 6 ignores target and returns the input cast to Sample; every other kind needs target to
     * be a Mapper whose result is a Stage, otherwise the cast throws.
     */
    override fun transform(input: Any?): Any? = when (kind) {
        6 -> input as Sample
        else -> (target as Mapper).invoke(input) as Stage
    }

    /**
     * Ignores kind: target must be a Mapper and its result must be a Model for the cast to
     * succeed.
     */
    override fun apply(input: Any?): Model =
        (target as Mapper).invoke(input) as Model

    override fun onSendOptionsChanged(outcome: ActivityOutcome?) {
        // The outcome may be null and is passed through unchanged with the fragment as first
        // argument.
        AfterSalesSelectSendOptionsFragment.onSendOptionsResult(target as AfterSalesSelectSendOptionsFragment, outcome)
    }

    /**
     * Converts a time in microseconds to an index by multiplying by stream.rate before dividing by
     * one million, so fractions of a second still count; e.g. rate 30 and timeUs 2,500,000 give
     * 75,000,000 / 1,000,000 = 75. The result is then bounded by 0 and count - 1 through
     * MathHelper.clamp.
     */
    override fun clampPosition(timeUs: Long): Long {
        val stream = target as IndexedStream
        return MathHelper.clamp(timeUs * stream.rate / 1000000L, 0L, stream.count - 1L)
    }

    /**
     * The provided value must itself be an AnalyticsBridge; it is stored into target's delegate
     * reference, replacing whatever that held.
     */
    override fun publishResult(provided: ProvidedValue) {
        val bridge = target as AnalyticsBridge
        val value = provided.get() as AnalyticsBridge
        bridge.delegate.set(value)
    }

    /**
     * Returns 1 for a match and 0 otherwise. A codec matches when its type equals the format's
     * type or CodecUtil.alternativeType(format), and codec.supports(format, false) also holds.
     */
    override fun matchesKey(candidate: Any?): Int {
        val codec = candidate as CodecEntry
        val format = target as MediaFormat
        val formatType = format.type
        val codecType = codec.type
        // The type comparisons come first, so supports is only evaluated for codecs whose type
        // already matches.
        if ((codecType.equals(formatType) || codecType.equals(CodecUtil.alternativeType(format))) && codec.supports(format, false)
        ) {
            return 1
        }
        return 0
    }

    override fun onIndexSelected(index: Int) {
        // target must be the slider's binding, not the slider itself; the index is passed on
        // unchanged.
        BernerProductImageSlider.onIndexSelected(target as SliderBinding, index)
    }

    override fun onAction(event: LoadEvent?) {
        // Kinds 5 and the default only react to RETRY and ignore every other event. Kind 8 passes
        // every event, null included, to ProductHeaderFragment.onImageAction.
        when (kind) {
            5 -> {
                val action = this.target as () -> Any?
                if (LoadEvent.RETRY == event) action.invoke()
            }

            8 -> {
                val imageView = this.target as AppCompatImageView
                ProductHeaderFragment.onImageAction(imageView, event)
            }

            else -> {
                val controller = this.target as SubscriptionController
                // Any kind other than 5 and 8 lands here, so target must then be a
                // SubscriptionController whose view opens the add-subscription dialog.
                if (event == LoadEvent.RETRY) controller.view.loadAddSubscriptionDialog()
            }
        }
    }

    // Starts crash reporting: file layout, settings, build-id check, crash handler and report sending.
    override fun buildComponent(dependencies: DependencyContainer): Any? {
        // target must be the registrar; its qualifiers select the three executors looked up below.
        val registrar = this.target as CrashlyticsRegistrar
        System.currentTimeMillis()
        val app = dependencies.get(AppHandle::class.java) as AppHandle
        val installations = dependencies.get(InstallationsApi::class.java) as InstallationsApi
        // These three are taken as deferred providers rather than instances, unlike the app handle
        // and installations API above.
        val analyticsProvider = dependencies.deferred(AnalyticsBridge::class.java)
        val connectorProvider = dependencies.deferred(ConnectorApi::class.java)
        val remoteProvider = dependencies.deferred(RemoteInterop::class.java)
        val commonExecutor = dependencies.getQualified(registrar.a) as ExecutorService
        val diskExecutor = dependencies.getQualified(registrar.b) as ExecutorService
        val failureExecutor = dependencies.getQualified(registrar.c) as ExecutorService
        app.ensureAlive()
        val context = app.context
        val packageName = context.packageName
        // Common and disk executors are bundled once here; the same Workers goes to CrashCore and
        // later to the settings Step.
        val appWorkers = Workers(commonExecutor, diskExecutor)
        val fileStore = FileStore()
        val processName = (ProcessInfoProvider.INSTANCE.current(context) as ProcessInfo).name
        fileStore.processName = processName
        val filesDir = context.filesDir
        fileStore.filesDir = filesDir
        // A non-empty process name gets its own folder under .crashlytics.v3. Names over 40
        // characters are replaced by Utils.hash. Shorter names keep letters, digits and dots and
        // turn every other character into '_', e.g. "com.app:remote" becomes "com.app_remote". An
        // empty name uses the fixed files.v1 folder instead.
        val rootName = if (processName.isNotEmpty())
            ".crashlytics.v3" + File.separator +
                (if (processName.length > 40) Utils.hash(processName) else processName.replace(Regex("[^a-zA-Z0-9.]"), "_"))
        else
            ".com.google.firebase.crashlytics.files.v1"
        val rootDir = File(filesDir, rootName)
        // Each directory goes through FileStore.prepareDir before it is recorded on fileStore, and
        // all four subfolders live under rootDir.
        FileStore.prepareDir(rootDir)
        fileStore.rootDir = rootDir
        val sessionsDir = File(rootDir, "open-sessions")
        FileStore.prepareDir(sessionsDir)
        fileStore.sessionsDir = sessionsDir
        val reportsDir = File(rootDir, "reports")
        FileStore.prepareDir(reportsDir)
        fileStore.reportsDir = reportsDir
        val priorityReportsDir = File(rootDir, "priority-reports")
        FileStore.prepareDir(priorityReportsDir)
        fileStore.priorityReportsDir = priorityReportsDir
        val nativeReportsDir = File(rootDir, "native-reports")
        FileStore.prepareDir(nativeReportsDir)
        fileStore.nativeReportsDir = nativeReportsDir
        // This single gate is shared by DeviceIdentity, SessionLink, CrashCore and
        // SettingsController, so all of them consult the same data-collection state.
        val dataGate = DataCollectionGate(app)
        val deviceIdentity = DeviceIdentity(context, packageName, installations, dataGate)
        val analyticsBridge = AnalyticsBridge(analyticsProvider)
        val breadcrumbSource = BreadcrumbSource(connectorProvider)
        val sessionLink = SessionLink(dataGate, fileStore)
        val sessionKind = SessionKind.CRASHLYTICS
        val dependency = SessionRegistry.dependencyFor(sessionKind)
        // Only the first registration for the CRASHLYTICS kind installs sessionLink and releases
        // the ready gate; if a subscriber is already set, it is kept and ready is not released
        // again here.
        if (dependency.subscriber != null) {
            sessionKind.toString()
        } else {
            dependency.subscriber = sessionLink
            sessionKind.toString()
            dependency.ready.release(null)
        }
        val nativeBox = ValueBox(remoteProvider, 29)
        val breadcrumbLogger = EventLogger(breadcrumbSource)
        val analyticsLogger = EventLogger(breadcrumbSource)
        // CrashCore collects the shared objects; its workers, fileStore, context and nativeBox are
        // read back from it later in this method.
        val crashCore = CrashCore(
            app,
            deviceIdentity,
            analyticsBridge,
            dataGate,
            breadcrumbLogger,
            analyticsLogger,
            fileStore,
            sessionLink,
            nativeBox,
            appWorkers
        )
        val coreWorkers = crashCore.workers
        app.ensureAlive()
        val appId = app.options.applicationId
        // Prefers the mapping_file_id string resource and falls back to the build_id name when
        // that id is 0. With neither resource, buildId stays null, which triggers the
        // missing-build-ID exception below unless RequireBuildId turns the check off.
        var mappingId = Utils.resourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string")
        if (mappingId == 0) {
            mappingId = Utils.resourceId(context, "com.crashlytics.android.build_id", "string")
        }
        val buildId = if (mappingId != 0) context.resources.getString(mappingId) else null
        val buildIdInfos = ArrayList<BuildIdInfo>()
        val libsId = Utils.resourceId(context, "com.google.firebase.crashlytics.build_ids_lib", "array")
        val archsId = Utils.resourceId(context, "com.google.firebase.crashlytics.build_ids_arch", "array")
        val idsId = Utils.resourceId(context, "com.google.firebase.crashlytics.build_ids_build_id", "array")
        // The three parallel arrays are zipped into BuildIdInfo entries only when all three
        // resources exist and have equal lengths; e.g. libs with 2 items, archs with 2 and ids
        // with 3 leave the list empty.
        if (libsId != 0 && archsId != 0 && idsId != 0) {
            val libs = context.resources.getStringArray(libsId)
            val archs = context.resources.getStringArray(archsId)
            val ids = context.resources.getStringArray(idsId)
            if (libs.size == ids.size && archs.size == ids.size) {
                var i = 0
                while (i < ids.size) {
                    buildIdInfos.add(BuildIdInfo(libs[i], archs[i], ids[i]))
                    i++
                }
            } else {
                String.format("Lengths did not match: %d %d %d", libs.size, archs.size, ids.size)
            }
        } else {
            String.format("Could not find resources: %d %d %d", libsId, archsId, idsId)
        }
        for (info in buildIdInfos) {
            info.library
        }
        val platformEntry = Entry(context)
        val versionCode: String
        val versionName: String
        val appData: AppData
        try {
            val appPackage = context.packageName
            val installer = deviceIdentity.installerPackage()
            val packageInfo = context.packageManager.getPackageInfo(appPackage, 0)
            // longVersionCode is used from API 28 up and the int versionCode below it; a null
            // versionName becomes "0.0".
            versionCode = if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode.toString()
            } else {
                packageInfo.versionCode.toString()
            }
            versionName = packageInfo.versionName ?: "0.0"
            appData = AppData(appId, buildId, buildIdInfos, installer, appPackage, versionCode, versionName, platformEntry)
        } catch (e: PackageManager.NameNotFoundException) {
            System.currentTimeMillis()
            return null
        }
        val requestFactory = Strategy(20)
        val installer = deviceIdentity.installerPackage()
        val clock = Strategy(18)
        val settingsParser = CallbackAdapter(clock, 21)
        val settingsCache = SettingsCache(fileStore)
        val settingsUrl = "https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/" + appId + "/settings"
        val settingsClient = SettingsClient(settingsUrl, requestFactory)
        val manufacturer = Build.MANUFACTURER
        val pattern = DeviceIdentity.SANITIZE_PATTERN
        // Manufacturer and model are each stripped of SANITIZE_PATTERN matches and joined with
        // '/'; the OS incremental build and release strings are stripped the same way.
        val deviceModel = manufacturer.replace(Regex(pattern), "") + "/" + Build.MODEL.replace(Regex(pattern), "")
        val osBuild = Build.VERSION.INCREMENTAL.replace(Regex(pattern), "")
        val osRelease = Build.VERSION.RELEASE.replace(Regex(pattern), "")
        // The build id is read again with the same fallback and becomes the first of the four
        // parts that make up the instance id.
        var mappingId2 = Utils.resourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string")
        if (mappingId2 == 0) {
            mappingId2 = Utils.resourceId(context, "com.crashlytics.android.build_id", "string")
        }
        val parts = arrayOf<String?>(
            if (mappingId2 != 0) context.resources.getString(mappingId2) else null,
            appId,
            versionName,
            versionCode
        )
        // Each non-null part has '-' removed and is lowercased with Locale.US. The parts are then
        // sorted and concatenated, e.g. "AB-1" and "x" give "ab1" and "x", joined as "ab1x". That
        // string is hashed, and if it is empty the instance id is null.
        val normalized = ArrayList<String>()
        var index = 0
        while (index < 4) {
            val part = parts[index]
            if (part != null) {
                normalized.add(part.replace("-", "").lowercase(Locale.US))
            }
            index++
        }
        Collections.sort(normalized)
        val builder = StringBuilder()
        for (part in normalized) {
            builder.append(part)
        }
        val joined = builder.toString()
        val instanceId = if (joined.length > 0) Utils.hash(joined) else null
        val deliveryId = Outlines.deliveryId(if (installer == null) 1 else 4)
        val request = SettingsRequest(
            appId,
            deviceModel,
            osBuild,
            osRelease,
            deviceIdentity,
            instanceId,
            versionName,
            versionCode,
            deliveryId
        )
        val settingsController =
            SettingsController(context, request, clock, settingsParser, settingsCache, settingsClient, dataGate)
        // Cached settings are only considered when the instance identifier stored in the private
        // preferences equals this request's instanceId. A changed build id, app id or version
        // changes instanceId and so skips this first load.
        val sameInstance = (settingsController.context as Context)
            .getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
            .getString("existing_instance_identifier", "") == (settingsController.request as SettingsRequest).instanceId
        val pending = settingsController.pending as AtomicReference<*>
        @Suppress("UNCHECKED_CAST")
        val current = settingsController.current as AtomicReference<Any?>
        val task: Task<*>
        // When load(1) yields settings, they become current and complete the pending source, and
        // the returned task has already succeeded. trySetResult leaves a source that already has a
        // result unchanged.
        val cachedSettings = if (sameInstance) settingsController.load(1) else null
        if (cachedSettings != null) {
            current.set(cachedSettings)
            @Suppress("UNCHECKED_CAST")
            (pending.get() as TaskCompletionSource<Any?>).trySetResult(cachedSettings)
            task = Tasks.forResult<Any?>(null)
        } else {
            // Otherwise load(3)'s result, if any, seeds current and pending. The Step for
            // settingsController then runs on the common executor once the race over the gate's
            // primary and secondary tasks succeeds.
            val expiredSettings = settingsController.load(3)
            if (expiredSettings != null) {
                current.set(expiredSettings)
                @Suppress("UNCHECKED_CAST")
                (pending.get() as TaskCompletionSource<Any?>).trySetResult(expiredSettings)
            }
            val gate = settingsController.dataGate as DataCollectionGate
            val firstTask = (gate.primarySource as TaskCompletionSource<*>).task
            // secondarySource is read while holding gate.lock, whereas primarySource is read
            // without it.
            val secondTask = synchronized(gate.lock) {
                (gate.secondarySource as TaskCompletionSource<*>).task
            }
            val raced = TaskRaces.race(firstTask, secondTask)
            val step = Step(settingsController, appWorkers)
            task = raced.onSuccessTask(appWorkers.common, step)
        }

        // The failure listener is attached on the failure executor in both branches, whichever
        // task was chosen.
        task.addOnFailureListener(failureExecutor, Callback(14))

        val coreStore = crashCore.fileStore
        val coreContext = crashCore.context
        // RequireBuildId defaults to true and stays true if the context or its resources are null.
        // A bool resource overrides it. Only when no bool exists is a string resource parsed,
        // where anything but "true" in any case turns the check off.
        var shouldPrompt = true
        if (coreContext != null) {
            val resources = coreContext.resources
            if (resources != null) {
                val boolId = Utils.resourceId(coreContext, "com.crashlytics.RequireBuildId", "bool")
                if (boolId > 0) {
                    shouldPrompt = resources.getBoolean(boolId)
                } else {
                    val stringId = Utils.resourceId(coreContext, "com.crashlytics.RequireBuildId", "string")
                    if (stringId > 0) {
                        shouldPrompt = java.lang.Boolean.parseBoolean(coreContext.getString(stringId))
                    }
                }
            }
        }
        // Throws out of buildComponent when the check is on and buildId is null or empty;
        // directories and settings loading have already been set up by then.
        if (shouldPrompt && TextUtils.isEmpty(appData.buildId as String?)) {
            throw IllegalStateException("The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin")
        }
        // started drops to false if any step of the setup block throws, which later clears
        // crashCore.controller. exists records whether the initialization marker file is present.
        val sessionId = SessionId().value
        var started = true
        var exists = false
        try {
            crashCore.crashMarker = Entry(21, "crash_marker", coreStore, false)
            crashCore.initMarker = Entry(21, "initialization_marker", coreStore, false)
            val metadata = UserMetadata(sessionId, coreStore, coreWorkers)
            val logStore = LogStore(coreStore)
            val trimStrategies = arrayOf<TrimStrategy>(Strategy(23))
            val trimChain = Step(trimStrategies)
            val coreNativeBox = crashCore.nativeBox
            val nativeCallback = Callback(15)
            (coreNativeBox.value as ProviderHandle).whenAvailable(nativeCallback)
            val reporter = SessionReporter.create(
                crashCore.context,
                crashCore.identity,
                crashCore.fileStore,
                appData,
                logStore,
                metadata,
                trimChain,
                settingsController,
                crashCore.startup,
                crashCore.sessionLink,
                crashCore.workers
            )
            crashCore.controller = Controller(
                crashCore.context,
                crashCore.identity,
                crashCore.dataGate,
                crashCore.fileStore,
                crashCore.crashMarker,
                appData,
                metadata,
                logStore,
                reporter,
                crashCore.analyticsBridge,
                crashCore.eventLogger,
                crashCore.sessionLink,
                crashCore.workers
            )
            // A leftover initialization marker means the previous start did not finish
            val initMarker = crashCore.initMarker
            val markerName = initMarker.name as String
            val markerStore = initMarker.store as FileStore
            // The marker file's existence is checked before the common executor task is submitted.
            // The wait for that task is capped at 3 seconds, and its timeout or failure is
            // swallowed.
            exists = File(markerStore.rootDir as File, markerName).exists()
            val markerFuture = coreWorkers.common.executor.submit(CoreCallable(crashCore, 0))
            try {
                val marked = markerFuture.get(3L, TimeUnit.SECONDS) as Boolean?
                java.lang.Boolean.TRUE == marked
            } catch (e: Exception) {
            }
            val controller = crashCore.controller
            // The previous default handler is captured before being replaced, so CrashHandler
            // receives it. The session task is enqueued on the controller's common worker before
            // the new handler is installed.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            controller.workers.common.enqueue(TaskAdapter(18, controller, sessionId))
            val crashListener = CallbackAdapter(controller, 7)
            val bridge = controller.analyticsBridge
            controller.exceptionHandler = CrashHandler(crashListener, settingsController, defaultHandler, bridge)
            Thread.setDefaultUncaughtExceptionHandler(controller.exceptionHandler)
        } catch (e: Exception) {
            started = false
        }
        if (started) {
            val worker = coreWorkers.common
            var enqueue = true
            // A send runs inline only when the marker existed and the device looks online. online
            // stays true when ACCESS_NETWORK_STATE is not granted, since
            // checkCallingOrSelfPermission returns 0 only when the permission is granted.
            if (exists) {
                try {
                    var online = true
                    if (coreContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                        val activeNetworkInfo =
                            (coreContext.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                        online = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
                    }
                    if (online) {
                        val sendFuture = worker.executor.submit(CoreTask(crashCore, settingsController, 1))
                        try {
                            // Waits at most 3 seconds. An interrupt restores the thread's
                            // interrupt flag, and execution failures or timeouts are ignored; in
                            // every one of these cases the task is not enqueued again.
                            sendFuture.get(3L, TimeUnit.SECONDS)
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                        } catch (e: ExecutionException) {
                        } catch (e: TimeoutException) {
                        }
                        enqueue = false
                    }
                } catch (e: Exception) {
                    started = false
                    enqueue = false
                }
            }
            // When the marker was absent, or no inline send was attempted, the send task is queued
            // with argument 0 instead of 1.
            if (enqueue) {
                worker.enqueue(CoreTask(crashCore, settingsController, 0))
            }
        }
        if (!started) {
            // A failed start leaves no controller, yet a handle is still returned below; null
            // comes back only from the package lookup failure.
            crashCore.controller = null
        }
        val handle = ReporterHandle(crashCore)
        System.currentTimeMillis()
        return handle
    }

    override fun runClosing(frame: Frame) {
        when (kind) {
            1 -> {
                val processor = this.target as ItemProcessor
                // Kind 1 raises processor.pending under the processor's lock before processing, so
                // the count already includes the frame being handed over.
                synchronized(processor.lock) { processor.pending++ }
                processor.process(frame)
            }
            else -> {
                try {
                    // Every other kind closes the frame's closeable when there is one. An
                    // IllegalStateException from obtaining or closing it is swallowed.
                    val closeable = frame.closeable()
                    if (closeable != null) {
                        Logging.current()
                        Objects.toString(closeable)
                        closeable.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    override fun describeFuture(completer: Completer): Any? = when (kind) {
        // Both kinds store the completer on target and return a label string; kind 12's label
        // includes the holder's hashCode.
        12 -> {
            val holder = this.target as SettableHolder
            holder.completer = completer
            "SettableFuture hashCode: ${holder.hashCode()}"
        }
        else -> {
            (this.target as SurfaceOutput).closeCompleter = completer
            "SurfaceOutputImpl close future complete"
        }
    }

    override fun onShown() {
        // Kind 21 forwards to PaymentFragment's static handler; every other kind needs target to
        // be a BookmarkEditActivity.
        when (kind) {
            21 -> {
                PaymentFragment.onShownCallback(target as PaymentFragment)
            }
            else -> {
                val bookmarkEditActivity = target as BookmarkEditActivity
                bookmarkEditActivity.onDialogShown()
            }
        }
    }

    override fun forward(payload: Payload) {
        (target as Forwarder).forward(payload)
    }

    override fun onAddressSelected(service: PointOfService?) {
        // The selected service may be null and is passed on together with the target view.
        AvailabilityIncludingClickCollect.onStoreSelected(target as AvailabilityIncludingClickCollect, service)
    }

    override fun onMenuItemClick(item: MenuItem?) {
        // target must be a UCSecondLayerHeader; the item, possibly null, is passed with it to the
        // header's static method.
        UCSecondLayerHeader.o(target as UCSecondLayerHeader, item)
    }

    override fun then(task: Task<Any?>): Any? = when (kind) {
        // Kind 23, on success, deletes the report's file and returns true whether or not the
        // delete worked; on failure it returns false.
        23 -> {
            if (task.isSuccessful) {
                val report = task.result as ReportFile
                val reportFile = report.file
                if (reportFile.delete()) {
                    reportFile.path
                } else {
                    reportFile.path
                }
                true
            } else {
                task.exception
                false
            }
        }
        24 -> {
            // Kind 24 releases one count of the latch and returns null, so a thread waiting on the
            // latch can go on once the count reaches zero.
            val latch = this.target as CountDownLatch
            latch.countDown()
            null
        }
        28 -> {
            (this.target as TaskCallable).call() as Task<*>
        }
        else -> {
            (this.target as Runnable).run()
            // Any other kind runs target as a Runnable and returns an already-completed task with
            // a null result; kind 28 instead returns the Task produced by the TaskCallable.
            Tasks.forResult<Any?>(null)
        }
    }
}
