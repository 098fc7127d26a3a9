package app.core3

import app.delivery.ResponseDeliveryRunnable
import app.net2.Request
import app.response.Response
import java.util.concurrent.ExecutorService

// The roles that work on library objects (consent theme and labels, camera devices, ID3 tags,
// content info and the rest) are in LibraryVariantHolder.
/**
 * Holder whose [payload] and behaviour depend on [kind]. A request's delivery holds its response
 * delivery; a queue's delivery holds the executor that answers are delivered on.
 */
open class VariantHolder(
    var payload: Any?,
    val kind: Int,
) {

    fun deliverResponse(
        request: Request,
        response: Response,
        task: Runnable?,
    ) {
        // finished is written under the request's lock, so threads that read it under the same
        // lock see the change before delivery is posted.
        synchronized(request.lock) {
            request.finished = true
        }
        request.addMarker("post-response")
        val delivery = ResponseDeliveryRunnable(request, response, task)
        (payload as ExecutorService).execute(delivery)
    }

    override fun toString(): String = when (kind) {
        // Kind 7 is the kind given by the ContentInfo constructor.
        7 -> "ContentInfoCompat{" + payload + "}"
        else -> super.toString()
    }
}
