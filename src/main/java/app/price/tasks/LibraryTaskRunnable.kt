/*
 * Runs one deferred job chosen by the integer id fixed at construction, with target and data
 * holding the two objects that job works on. Every constructor only fills those three fields, and
 * run switches on the id and casts target and data to the types that branch expects, so a
 * mismatched pair fails with a ClassCastException only when run executes. The branches complete
 * futures, task sources, transform completers and coroutines, drive a batch of list change
 * animations, keep re-posting swipe recovery until animations settle, unregister lifecycle
 * callbacks, notify a font listener or queue an event. No state is shared between instances beyond
 * the objects passed in.
 */
package app.price.tasks

import address.AddressItem
import android.app.Application
import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.common.MainApplication
import app.listeners.ActionCallback
import app.listeners.AutoInitState
import app.addresses.adapter.BaseItemViewHolder
import com.google.common.base.MoreObjects
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.hybris.mobile.lib.http.error.ErrorList
import core.AddressSwipeCallback
import dispatch.EventDispatcher
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.views.PriceProgress
import events.QueuedEvent
import fontload.FontLoadTask
import fonts.TypefaceListener
import futures.TransformFuture
import mlkit.KitException
import queue.SerialTaskQueue
import recycler.ChangeAnimListener
import recycler.ChangeEntry
import recycler.ItemChangeAnimator
import recycler.SwipeAnimation
import recycler.TouchHelper
import text.StringUtils
import urls.UrlBuilder
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

/**
 * The kinds of the shrunk build's merged TaskRunnable that no job goes through: Guava's future
 * callback and transform, an ML Kit task, a serial executor, RecyclerView's change animations and
 * ItemTouchHelper's swipe recovery, the activity recreator's cleanup, a font load callback and an
 * event queue. They work on library internals that are not in this build, so this file stays out;
 * TaskRunnable keeps the app's kinds (3 price load, 8 LiveData observer on the handler's thread).
 */
class LibraryTaskRunnable : Runnable {

    /**
     * Which field holds which object depends on the id: for id 2 target is the work and data the
     * queue, for id 5 target is the throwable and data the continuation, and for id 9 target is
     * the callbacks and data the Application.
     */
    val target: Any?
    val data: Any?
    private val id: Int

    constructor(id: Int, data: Any?, target: Any?) {
        this.id = id
        this.data = data
        this.target = target
    }

    /**
     * Here target comes before data, the reverse of the three-argument constructor. The Boolean is
     * not stored.
     */
    constructor(id: Int, target: Any?, data: Any?, variant: Boolean) {
        this.id = id
        this.target = target
        this.data = data
    }

    /**
     * The id is fixed to 7. target gets the TouchHelper and data gets the SwipeAnimation.
     */
    constructor(helper: TouchHelper?, animation: SwipeAnimation?, variant: Int) {
        // With this id, run takes the swipe-recovery branch, which casts target and data to
        // exactly these two types.
        this.id = 7
        this.target = helper
        this.data = animation
    }

    /**
     * Read-only aliases of target and data that run casts per branch.
     */
    private val t: Any? get() = target
    private val tk: Any? get() = data

    /**
     * Ids without a branch of their own, 3 and 8 among them, reach the last branch, which expects
     * an event dispatcher as target and a queued event as data.
     */
    override fun run() {
        when (this.id) {
            0 -> {
                val t = this.t as FutureCallback<Any?>
                val future = this.tk as ListenableFuture<*>
                val value: Any?
                try {
                    // An ExecutionException is unwrapped so the callback sees the underlying
                    // cause. A CancellationException is a RuntimeException, so a cancelled future
                    // also ends in onFailure. onSuccess runs only when reading the value threw
                    // nothing.
                    value = com.hybris.mobile.lib.http.utils.a_2.o(future)
                } catch (e: ExecutionException) {
                    t.onFailure(e.cause!!)
                    return
                } catch (re: RuntimeException) {
                    t.onFailure(re)
                    return
                } catch (er: Error) {
                    t.onFailure(er)
                    return
                }
                t.onSuccess(value)
            }
            1 -> {
                val tk = this.tk as Callable<*>
                val t = this.t as TaskCompletionSource<Any?>
                val res: Any?
                try {
                    // A KitException passes through unchanged and any other Exception is wrapped
                    // in one, so every failure the completion source receives is a KitException.
                    // Errors are not caught here.
                    res = tk.call()
                } catch (exception: KitException) {
                    t.setException(exception)
                    return
                } catch (exception: Exception) {
                    t.setException(KitException("Internal error has occurred when executing ML Kit tasks", exception))
                    return
                }
                t.setResult(res)
            }
            2 -> {
                val tk = this.tk as SerialTaskQueue
                // getAndSet claims the queue for this thread in one atomic step, and the check
                // fails if another task of the same queue already holds it.
                Preconditions.checkState(tk.runningThread.getAndSet(Thread.currentThread()) == null)
                val task = this.t as Runnable
                var th: Throwable? = null
                // On failure the queue is still released and the next task scheduled before
                // rethrowing. A throwable from that cleanup is attached as suppressed, so the
                // task's own failure is the one that propagates.
                try {
                    task.run()
                } catch (th2: Throwable) {
                    th = th2
                    try {
                        tk.runningThread.set(null)
                        tk.scheduleNext()
                    } catch (th3: Throwable) {
                        th!!.addSuppressed(th3)
                    }
                    throw (th)
                }
                // The success path releases the queue in the same order: clear the running thread
                // first, then schedule the next task.
                tk.runningThread.set(null)
                tk.scheduleNext()
            }
            // getDone reads the already finished source, and its value goes to the completer if
            // there is one. A cancelled source cancels the transform without interrupting it. The
            // finally block drops the reference to the source in every outcome.
            4 -> try {
                val t  = this.t as TransformFuture
                val fr = Futures.getDone(this.tk as ListenableFuture<*>)
                t.completer?.set(fr)
            } catch (e: CancellationException) {
                (this.t as TransformFuture).cancel(false)
            } catch (ee: ExecutionException) {
                val t = this.t as TransformFuture
                t.completer?.setException(ee.cause!!)
            } finally {
                (this.t as TransformFuture).sourceFuture = null
            }
            // Resuming through intercepted() lets the continuation's interceptor decide the thread
            // it continues on, rather than continuing on whichever thread runs this job.
            5 -> (this.tk as Continuation<Any?>).intercepted().resumeWithException(this.t as Throwable)
            6 -> {
                // For each entry, the old holder's view slides by the delta (toX - fromX, toY -
                // fromY) while fading to 0, and the new holder's view returns to zero translation
                // at full alpha. Both use the animator's changeDuration. For example, fromX 10 and
                // toX 40 slide the old view 30 px to the right.
                val items = this.tk as ArrayList<ChangeEntry>
                val recyclerView = this.t as ItemChangeAnimator
                for (item in items) {
                    val h  = item.oldHolder
                    val v  = h?.itemView
                    val v2 = item.newHolder
                    val v3 = v2?.itemView
                    val moveDuration = recyclerView.changeDuration
                    if (v != null) {
                        val viewPropertyAnimator = v.animate().setDuration(moveDuration)
                        // The holder is recorded as running before its animation starts, and the
                        // listener is built with 0 for the old view and 1 for the new one.
                        recyclerView.runningChangeAnimations.add(item.oldHolder)
                        viewPropertyAnimator.translationX((item.toX - item.fromX).toFloat())
                        viewPropertyAnimator.translationY((item.toY - item.fromY).toFloat())
                        viewPropertyAnimator.alpha(0.0f)
                            .setListener(ChangeAnimListener(recyclerView, item, viewPropertyAnimator, v, 0))
                            .start()
                    }
                    if (v3 != null) {
                        val viewPropertyAnimator = v3.animate()
                        recyclerView.runningChangeAnimations.add(item.newHolder)
                        viewPropertyAnimator.translationX(0.0f).translationY(0.0f).setDuration(moveDuration).alpha(1.0f)
                            .setListener(ChangeAnimListener(recyclerView, item, viewPropertyAnimator, v3, 1))
                            .start()
                    }
                }
                // The batch is emptied and removed from the pending lists, so the same changes
                // cannot be animated twice.
                items.clear()
                (this.t as ItemChangeAnimator).pendingChangeLists.remove(this.tk)
            }
            7 -> {
                val t = this.t as TouchHelper
                // A detached list, an overridden swipe or a holder without an adapter position
                // (-1) drops the job without re-posting it.
                if (t.recyclerView != null && t.recyclerView!!.isAttachedToWindow) {
                    val t2 = this.tk as SwipeAnimation
                    if (!t2.overridden && t2.viewHolder.adapterPosition != -1) {
                        val itemAnimator = t.recyclerView!!.itemAnimator
                        if (itemAnimator == null || !itemAnimator.isRunning()) {
                            val size = t.recoverAnimations.size
                            var i = 0
                            // The loop stops at the first recover animation that has not ended and
                            // falls through to the re-post. With three animations of which the
                            // second is still running, i reaches 1, breaks, and the job is posted
                            // again.
                            while (true) {
                                if (i >= size) {
                                    // No animation is still running: report the swiped address
                                    val callback = t.callback as AddressSwipeCallback
                                    val position = t2.viewHolder.adapterPosition
                                    val adapter = callback.adapter
                                    // The adapter item at the holder's current position is cast to
                                    // an address item, and its address id is what gets reported.
                                    val item = adapter.items[position] as AddressItem
                                    callback.onAddressSwiped(item.address.id)
                                    return
                                }
                                if (!(t.recoverAnimations[i] as SwipeAnimation).ended) {
                                    break
                                }
                                i++
                            }
                        }
                        // Reached whenever an item animation is running or a recover animation is
                        // unfinished, so the check repeats on a later frame until everything has
                        // settled.
                        t.recyclerView!!.post(this)
                    }
                }
            }
            // Detaches the callbacks given as target from the application given as data.
            9 -> (this.tk as Application).unregisterActivityLifecycleCallbacks(this.t as Application.ActivityLifecycleCallbacks)
            // A null listener on the task means the typeface is dropped and no one is notified.
            10 -> ((this.tk as FontLoadTask).listener as TypefaceListener?)?.onTypefaceLoaded(this.t as Typeface)
            else -> try {
                ((this.t as EventDispatcher).queue).put(this.tk as QueuedEvent)
            } catch (e: InterruptedException) {
                // Restoring the interrupt flag keeps the interruption visible to the thread's
                // owner. The event is not queued in this case.
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Only id 0 gets a descriptive string naming its callback. Every other id uses Object's
     * default.
     */
    override fun toString(): String = when (this.id) {
        0    -> MoreObjects.toStringHelper(LibraryTaskRunnable::class.java.simpleName).addValue(this.t as FutureCallback<*>).toString()
        else -> super.toString()
    }

}
