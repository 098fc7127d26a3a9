/*
 * Serves many callback, converter and factory interfaces through one class, with each constructor
 * fixing kind and filling target and extra with the state its role reads. Methods cast target and
 * extra to the types their role expects, so a call on an instance built for another role fails
 * with a ClassCastException. Only onFailure(Throwable) and onSuccess branch on kind. Call
 * callbacks forward results and errors to the handler held in target. Caches and buffers kept in
 * target and extra are reused across calls.
 */
package app.ui3

import app.aftersales.select.AfterSalesArticleAdapter
import aftersales.AfterSalesArticleItem
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.os.Bundle
import android.os.HandlerThread
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import callbacks.FailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment
import eu.galdarex.bgrouplibrary.repository.Resource
import eu.galdarex.bgrouplibrary.tools.AnalyticsTracker
import eu.galdarex.bgrouplibrary.tools.ConfirmationListener
import eu.galdarex.bgrouplibrary.views.BgroupSearchView
import eu.galdarex.bgrouplibrary.views.order.FilterView
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import app.common.ViewUtils
import filter.FilterQueryHandler
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Type
import java.util.Locale
import java.util.Timer
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.KSerializer
import tasks.DelayedTask

// The library roles that the shrinker merged into DispatchingCallback: Retrofit and OkHttp call callbacks and
// converters, kotlinx.serialization's serializer cache, the media codec adapter factory, camera surface futures,
// emoji text watchers, crash report and analytics connector tasks and bottom sheet window insets. No job goes
// through them and the shrunk library classes they use are not in the tree, so this file is left out.
class LibraryDispatchingCallback : n.D0_2, Jc.g_2, Jc.h_2, Rb.f_2, F.c_2, Jc.n_2, L2.k_2,
    Mb.i0_2, Mb.Y_2, SuccessContinuation<Any?, Any?>, u0.p_2, T1.M_2 {
    /**
     * Only onFailure(Throwable) and onSuccess read kind. Every other method depends only on target
     * and extra.
     */
    val kind: Int
    var target: Any? = null
    var extra: Any? = null
    constructor(context: Context) {
        this.kind = 13
        this.target = context
        this.extra = null
    }

    /**
     * The watcher is kept in extra and attached to the field. The editable factory is built once
     * under double-checked locking on K0.a_2.a, and every field built this way shares it.
     */
    constructor(field: EditText) {
        this.kind = 6
        this.target = field
        val watcher = K0.j_2(field)
        this.extra = watcher
        field.addTextChangedListener(watcher)
        if (K0.a_2.b == null) {
            synchronized(K0.a_2.a) {
                if (K0.a_2.b == null) {
                    val factory = K0.a_2()
                    try {
                        // The class is looked up without being initialized. A failed lookup still
                        // lets the factory be published.
                        K0.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            K0.a_2::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class is optional; a failed lookup is ignored
                    }
                    K0.a_2.b = factory
                }
            }
        }
        field.setEditableFactory(K0.a_2.b)
    }


    /**
     * Both values come from the same size and differ only in their second argument. a(codec) reads
     * them as its two HandlerThreads.
     */
    constructor(size: Int) {
        this.kind = 12
        this.target = L2.b_2(size, 0)
        this.extra = L2.b_2(size, 1)
    }

    /**
     * Only the two receivers are kept. dispatchEvent picks between them, while the lifecycle owner
     * and settings are not stored.
     */
    constructor(
        lifecycleHolder: androidx.lifecycle.LifecycleOwner,
        settings: wa.k_2,
        originReceiver: O9.q_2,
        defaultReceiver: K0.h_2
    ) {
        this.kind = 23
        this.target = originReceiver
        this.extra = defaultReceiver
    }

    // the byte parameter only selects this overload
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        // Kind 8 leaves both fields null. Kind 18 gives serializeToBytes a reusable buffer and a
        // data stream over it. Kind 22 creates two counters, and any other kind gets a concurrent
        // map and a reference queue.
        when (kind) {
            8 -> {}
            18 -> {
                val stream = ByteArrayOutputStream(512)
                this.target = stream
                this.extra = DataOutputStream(stream)
            }
            22 -> {
                this.target = AtomicInteger()
                this.extra = AtomicInteger()
            }
            else -> {
                this.target = ConcurrentHashMap<Any, Any>()
                this.extra = ReferenceQueue<Any>()
            }
        }
    }

    /**
     * Serves h, which reads serializers from extra. extra is built with this instance itself.
     */
    constructor(compute: nb.l_2) {
        this.kind = 16
        this.target = compute
        this.extra = Mb.q_2(this)
    }

    /**
     * Serves c: extra is the per-class store that c caches into, and target computes missing
     * entries.
     */
    constructor(compute: nb.p_2) {
        this.kind = 17
        this.target = compute
        this.extra = Mb.r_2()
    }

    /**
     * Forwards the failure to the handler in target along with the call in extra. Anything the
     * handler throws goes to Jc.Y_2.s and is printed, not rethrown.
     */
    override fun onFailure(call: Rb.e_2, exception: IOException) {
        try {
            (target as Jc.h_2).d(extra as Jc.z_2, exception)
        } catch (t: Throwable) {
            Jc.Y_2.s(t)
            t.printStackTrace()
        }
    }
    /**
     * Kinds 5 and 11 share one rule: the future value is passed on unless it is 2 and the error is
     * a cancellation. Kind 24 forwards the error to target, and every other kind throws with the
     * error as its cause.
     */
    override fun onFailure(e: Throwable?) {
        if (kind == 5) {
            val future = (target as K.l_2).f
            if (
                future != 2 || e !is CancellationException
            ) {
                C1.h0_2.g(future)
            }
        } else if (kind == 11) {
            val future = (target as K.l_2).f
            if (
                future != 2 || e !is CancellationException
            ) {
                C1.h0_2.g(future)
            }
        } else if (kind == 24) {
            (target as X.h_2).b(e)
        } else {
            throw IllegalStateException(
                "SurfaceReleaseFuture did not complete nicely.", e
            )
        }
    }


    private fun ignore(str: String?) {

    }

    /**
     * Looks up per class, then per type list. On a miss, the value is computed through target, and
     * a throw is turned into a value by M1.n_2.g, so it is cached as well. putIfAbsent keeps
     * whichever entry was stored first, so racing callers all return the same wrapped value.
     */
    override fun c(kClass: ub.c_2, types: ArrayList<*>): Any? {
        val cls = A.f_2.n(kClass)
        val property = ((extra as Mb.r_2).get(cls) as Mb.X_2).a
        var result = property.get(types)
        if (result == null) {
            val computed = try {
                (target as nb.p_2).invoke(kClass, types)
            } catch (th: Throwable) {
                M1.n_2.g(th)
            }
            result = Za.j_2(computed)
            val obj = property.putIfAbsent(types, result)
            if (obj != null) {
                result = obj
            }
        }
        return (result as Za.j_2).n
    }

    /**
     * Runs the handler on extra's executor rather than the calling thread, tagged 4. n does the
     * same with the response, tagged 3.
     */
    override fun d(call: Jc.e_2, t: Throwable) {
        (extra as Jc.o_2).n.execute(
            C.b0_2(
                this, target as Jc.h_2, t, 4
            )
        )
    }

    /**
     * With no executor, the call is returned unchanged.
     */
    override fun e(call: Jc.z_2): Any {
        val executor = extra as Executor?
        return if (executor != null) Jc.o_2(executor, call) else call
    }

    override fun f(value: Any?): Any? {
        val body = value as Rb.F_2
        var source = body.n
        // The reader is built once and cached on the body. It uses the charset the body declares,
        // or the default when there is none.
        if (source == null) {
            val charset = body.d()?.a(wb.a_2.a) ?: wb.a_2.a
            source = Rb.D_2(body.e(), charset)
            body.n = source
        }
        val jsonReader = (target as Gson).newJsonReader(source)
        try {
            val read = (extra as TypeAdapter<*>).read(jsonReader)
            // Trailing content after the value is an error rather than being silently ignored. The
            // body is closed on every path, including failures.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return read
        } finally {
            body.close()
        }
    }

    override fun g(): Type {
        return target as Type
    }

    override fun h(typeInfo: ub.c_2): KSerializer<*>? {
        val reifiedType = A.f_2.n(typeInfo)
        return ((extra as Mb.q_2).get(reifiedType) as Mb.j_2).a
    }

    @Throws(IOException::class)
    override fun a(codec: L2.j_2): L2.c_2 {
        var mediaCodec: MediaCodec? = null
        val name = codec.a.a
        var codecAdapter: L2.c_2? = null
        try {
            u3.a_2.c("createCodec:$name")
            mediaCodec = MediaCodec.createByCodecName(name)
            val adapter = L2.c_2(
                mediaCodec,
                (target as L2.b_2).get() as HandlerThread?,
                (extra as L2.b_2).get() as HandlerThread?
            )
            codecAdapter = adapter
            u3.a_2.v()
            L2.c_2.a(adapter, codec.b, codec.d, codec.e)
            return adapter
        } catch (e: Exception) {
            // Releases whichever object owns the codec at the point of failure: the adapter once
            // built, otherwise the raw MediaCodec. Then the exception is rethrown.
            if (codecAdapter == null) {
                mediaCodec?.release()
            } else {
                codecAdapter.release()
            }
            throw e
        }
    }

    fun serializeToBytes(payload: O2.a_2): ByteArray {
        val outByStream = target as ByteArrayOutputStream

        // The buffer is shared across calls, so it is reset first and each result holds only this
        // payload. Layout: two zero-terminated strings (a null second one is written empty), two
        // longs, then the raw payload bytes.
        outByStream.reset()
        val stream = extra as DataOutputStream
        try {
            stream.writeBytes(payload.n)
            stream.writeByte(0)
            stream.writeBytes(payload.o ?: "")
            stream.writeByte(0)
            stream.writeLong(payload.p)
            stream.writeLong(payload.q)
            val payloadBytes = payload.r
            stream.write(payloadBytes)
            stream.flush()
            return outByStream.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    override fun n(call: Jc.e_2, response: Jc.Q_2) {
        (extra as Jc.o_2).n.execute(
            C.b0_2(
                this, target as Jc.h_2, response, 3
            )
        )
    }

    fun dispatchEvent(i: Int, bundle: Bundle) {
        var bundle2: Bundle?
        val locale = Locale.US
        bundle.toString()
        val str = bundle.getString("name")
        // Events without a name are dropped, and missing params become an empty bundle. Params
        // whose _o is clx go to target, and all others go to extra. A null receiver drops the
        // event.
        if (str == null) {
            return
        }
        bundle2 = bundle.getBundle("params")
        if (bundle2 == null) {
            bundle2 = Bundle()
        }
        val receiver: M4.b_2? = if ("clx" == bundle2.getString("_o")) {
            (target as p5.s_2?)
        } else {
            (extra as K0.h_2?)
        }
        receiver?.c(bundle2, str)
    }

    override fun onResponse(call: Rb.e_2, response: Rb.C_2) {
        val handler = target as Jc.h_2
        val callback = extra as Jc.z_2
        // If the conversion throws, the error takes the handler's failure path and the success
        // path is skipped. Errors from the handler itself are passed to Jc.Y_2.s and printed.
        val result: Jc.Q_2 = try {
            callback.c(response)
        } catch (t: Throwable) {
            Jc.Y_2.s(t)
            try {
                handler.d(callback, t)
            } catch (inner: Throwable) {
                Jc.Y_2.s(inner)
                inner.printStackTrace()
            }
            return
        }
        try {
            handler.n(callback, result)
        } catch (t: Throwable) {
            Jc.Y_2.s(t)
            t.printStackTrace()
        }
    }

    override fun onSuccess(p0: Any?) {
        // For kinds 5 and 11, an input arriving after the owner's flag is set is closed instead of
        // being handed on. Kinds other than 5, 11 and 24 pass the message and whether the result's
        // a differs from 3 to Zb.l_2.o, release the texture and clear the owner's j.
        if (kind == 5) {
            val input = p0 as K.m_2
            val owner = (extra as C9.d_2).o as K.d_2
            if (owner.r.get()) {
                input.close()
            } else {
                owner.b(A.d_2(12, owner, input), A.T_2(input, 20))
            }
        } else if (kind == 11) {
            val input = p0 as K.m_2
            val owner = (extra as C.e_2).p as L.e_2
            if (owner.t.get()) {
                input.close()
            } else {
                owner.b(A.d_2(16, owner, input), A.T_2(input, 20))
            }
        } else if (kind == 24) {
            (target as X.h_2).a(extra as A.y?)
        } else {
            Zb.l_2.o(
                "Unexpected result from SurfaceRequest. Surface was provided twice.",
                (p0 as A.l_2).a != 3
            )
            (target as SurfaceTexture).release()
            val surfaceOwner = (extra as Q.r_2).o as Q.s_2
            if (surfaceOwner.j != null) {
                surfaceOwner.j = null
            }
        }
    }

    override fun q(type: Type): L1.g_2 {
        return (target as c2.m_2).b(null, type, extra as c2.l_2?)
    }

    override fun then(result: Any?): Task<Any?> {
        val value = result as Boolean
        val booleanValue = value
        val controller = extra as O4.m_2
        val task: Task<Any?>
        // False deletes the filtered files of one folder, empties three more folders, completes
        // controller.q and returns a finished task. True completes the data collection source and
        // chains the continuation onto target's task, using the controller's executor.
        if (!booleanValue) {
            val filter = O4.m_2.r
            for (file in U4.c_2.e((controller.g.p as File).listFiles(filter)) as List<File>) {
                file.delete()
            }
            val fileStore = (controller.m.o as U4.a_2).b
            U4.a_2.a(U4.c_2.e((fileStore.r as File).listFiles()))
            U4.a_2.a(U4.c_2.e((fileStore.s as File).listFiles()))
            U4.a_2.a(U4.c_2.e((fileStore.t as File).listFiles()))
            controller.q.trySetResult(null)
            task = Tasks.forResult(null)
        } else {
            val booleanValue1 = value
            val dataCollection = controller.b
            // always true in this branch
            if (!booleanValue1) {
                throw IllegalStateException("An invalid data collection token was used.")
            }
            (dataCollection.g as TaskCompletionSource<Any?>).trySetResult(null)
            val executor = controller.e.a
            val continuation = K0.h_2(this, 8)
            task = (target as Task<Any?>).onSuccessTask(executor, continuation)
        }
        return task
    }

    /**
     * Each padding side is replaced only when its behavior flag is set, and top padding is always
     * kept. The insets are returned as received.
     */
    override fun x(view: View, windowInsets: u0.j0): u0.j0 {
        val marginAndPadding = extra as B2.c_2
        val initialStart = marginAndPadding.a
        val listenerState = target as B.e_2
        val insetsImpl = windowInsets.a
        val insets = insetsImpl.f(7)
        val layoutInsets = insetsImpl.f(32)
        val behavior = listenerState.o as BottomSheetBehavior<*>
        behavior.w = insets.b
        val isRtl = P3.k_2.f(view)

        var paddingBottom: Int = view.paddingBottom
        var paddingLeft: Int = view.paddingLeft
        var paddingRight: Int = view.paddingRight
        val updateBottomPadding = behavior.o


        if (updateBottomPadding) {
            paddingBottom = windowInsets.a().also { behavior.v = it } + marginAndPadding.c
        }
        val initialEnd = marginAndPadding.b
        val updateLeftPadding = behavior.p
        val insetLeft = insets.a
        // Start and end swap with layout direction. For example, with initial start 16, end 24 and
        // left inset 10, left padding is 26 in LTR and 34 in RTL.
        if (updateLeftPadding) {
            paddingLeft = (if (isRtl) initialEnd else initialStart) + insetLeft
        }
        val updateRightPadding = behavior.q
        val insetRight = insets.c
        if (updateRightPadding) {
            paddingRight = (if (!isRtl) initialEnd else initialStart) + insetRight
        }

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        // A margin changes only when its flag is set and the value differs. The layout params are
        // reassigned only if at least one margin changed.
        if (behavior.s && layoutParams.leftMargin != insetLeft) {
            layoutParams.leftMargin = insetLeft
            changed = true
        }
        if (behavior.t && layoutParams.rightMargin != insetRight) {
            layoutParams.rightMargin = insetRight
            changed = true
        }
        if (behavior.u && layoutParams.topMargin != insets.b) {
            layoutParams.topMargin = insets.b
            changed = true
        }
        if (changed) {
            view.setLayoutParams(layoutParams)
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val applyGestureInsets = listenerState.n
        if (applyGestureInsets) {
            behavior.m = layoutInsets.d
        }
        // J runs only when bottom padding or gesture insets were updated.
        if (updateBottomPadding || applyGestureInsets) {
            behavior.J()
        }
        return windowInsets
    }
}
