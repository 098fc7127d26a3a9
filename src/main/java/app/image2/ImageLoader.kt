/*
 * Keeps queues of pending single-image requests and multi-image batches. Each enqueue call appends
 * to a queue and posts the matching QueueDispatcher to a Handler, which runs it later on that
 * Handler's thread. performLoad turns one pending request into a Glide load: it picks options from
 * the request, puts the target into its progress state, and attaches an ImageRequestListener that
 * updates the target when the load ends. One shared loader is created on the first getInstance
 * call.
 */
package app.image2

import eu.galdarex.bgrouplibrary.R

import android.os.Handler
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.common.VibrationUtils
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import java.util.AbstractList
import java.util.LinkedList
import util.StringUtils

class ImageLoader {

    @JvmField
    val pendingLoads = LinkedList<PendingRequest>()
    @JvmField
    val pendingListLoads = LinkedList<PendingBatch>()
    /**
     * Handler() binds to the looper of the thread that constructs the loader, so that thread must
     * have one.
     */
    val handler = Handler()
    /**
     * Dispatcher 0 serves the single-request queue and dispatcher 1 the batch queue. One post is
     * made per enqueued item.
     */
    val loadRunnable = QueueDispatcher(this, 0)
    val listRunnable = QueueDispatcher(this, 1)

    fun enqueue(fragment: Fragment, request: ImageParams, requestTarget: RequestTarget) {
        // Requests for a fragment whose context isContextAlive rejects are dropped without being
        // queued.
        if (!VibrationUtils.isContextAlive(fragment.context)) {
            return
        }
        // The RequestManager comes from Glide's retriever for the fragment's context, so the load
        // is scoped to that context.
        pendingLoads.add(PendingRequest(lazy(RetrieverProvider.instance).value.get(fragment.requireContext()), request, requestTarget))
        handler.post(loadRunnable)
    }

    /**
     * Unlike enqueue, this makes no liveness check and uses the caller's manager as given.
     */
    fun enqueueManager(manager: RequestManager, request: ImageParams, requestTarget: RequestTarget) {
        pendingLoads.add(PendingRequest(manager, request, requestTarget))
        handler.post(loadRunnable)
    }

    fun enqueueView(fragment: Fragment, request: ImageParams, imageViewProgress: ImageViewProgress) {
        if (!VibrationUtils.isContextAlive(fragment.context)) {
            return
        }
        pendingLoads.add(PendingRequest(lazy(RetrieverProvider.instance).value.get(fragment.context!!), request, imageViewProgress))
        handler.post(loadRunnable)
    }

    fun enqueueList(manager: RequestManager, list: AbstractList<ImageParams>, requestTarget: RequestTarget) {
        pendingListLoads.add(PendingBatch(manager, list, requestTarget))
        handler.post(listRunnable)
    }

    companion object {

        @JvmField
        var instance: ImageLoader? = null

        @JvmStatic
        fun getInstance(): ImageLoader {
            // Created on the first call and reused afterwards.
            if (instance == null) instance = ImageLoader()
            return instance!!
        }

        @JvmStatic
        fun performLoad(loader: ImageLoader, pendingRequest: PendingRequest) {
            val listener = ImageRequestListener(pendingRequest, 0)
            // Cloned so that per-request scaling and transforms leave the shared defaults
            // unchanged.
            val options = defaultOptions.clone()
            val target = pendingRequest.target
            // Only start a load when the target is not already showing this request.
            if (target.currentRequest == null || !target.currentRequest!!.equals(pendingRequest.request)) {
                val requestTmp = pendingRequest.request
                val sourceString = StringUtils.toSourceString(requestTmp.source)
                // The first matching scale type wins. index only applies when none of the three is
                // set; for example, index 200 yields centerInside with a 200 by 200 size override.
                if (requestTmp.scaleType == ImageView.ScaleType.FIT_CENTER) {
                    options.fitCenter()
                } else if (requestTmp.scaleType == ImageView.ScaleType.CENTER_CROP) {
                    options.centerCrop()
                } else if (requestTmp.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                    options.centerInside()
                } else if (requestTmp.index > 0) {
                    options.centerInside()
                    options.override(requestTmp.index, requestTmp.index)
                }
                // A non-zero ratio adds a RotateTransformation built from it, and zero adds no
                // extra transform.
                if (requestTmp.ratio != 0f) {
                    options.transform(RotateTransformation(requestTmp.ratio))
                }
                (target as ImageViewProgress).showProgress()
                target.request = requestTmp
                // A null scale type leaves the view's current scale type unchanged.
                if (requestTmp.scaleType != null) {
                    target.target.scaleType = requestTmp.scaleType
                }
                // The listener with action 0 reports the outcome back to the target, while the
                // image itself goes into the target's ImageView.
                pendingRequest.manager.load(sourceString)
                        .apply(options)
                        .listener(listener)
                        .into(target.target)
            }
        }

        /**
         * Shared base options: an error drawable, no animation, and Glide's automatic disk cache
         * strategy.
         */
        @JvmField
        val defaultOptions: RequestOptions = RequestOptions()
                .error(R.drawable.ic_logo_bw)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    }
}
