/*
 * Picks a job from kind, and each interface method casts target to the type that job needs.
 * sendRequest gzips a JSON body, POSTs it and turns network, encoding, redirect and HTTP outcomes
 * into a BackendResponse. runDatabaseTask runs event store jobs inside a transaction: reading
 * dropped-event rows, expiring old events, clearing dropped counts, or rescheduling stored
 * targets. Kind 20 creates a second dispatcher of kind 23 whose apply records each expired group
 * as dropped before the rows are deleted. The remaining methods hand off a frame handle, finish a
 * task, or derive a registration token from a result bundle.
 */
package app.chemical

import transport.BackendResponse
import transport.MetricsRowMapper
import preview.TextureViewPreview
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.support.v4.media.session.AppHelpers
import android.util.Log
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import eu.galdarex.bgrouplibrary.tools.CartViewHolder
import actions.SessionUpdate
import backend.TransportConfig
import backend.TransportRequest
import camera.CameraSessionHolder
import futures.FrameHandle
import futures.FrameWaiter
import json.EncoderConfig
import json.EncoderWriter
import messaging.IntentTasks
import messaging.PendingOperation
import metrics.LogReason
import model.ResponseParser
import persistence.CursorMapper
import persistence.EventStore
import queries.StoreQuery
import runtime.TransportTarget
import scheduling.StartupScheduler
import scheduling.UploadCoordinator
import serialization.EncodingException
import synchronization.DatabaseTask
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * The roles of TaskDispatcher that the shrinker merged in from library internals: the transport
 * runtime's CCT backend request and its event store tasks (dropped-event counts, expiry, metrics
 * reset, rescheduling), CameraX's frame waits, Firebase messaging's task completions and its
 * registration token continuation. No job goes through them and their types are not in this build,
 * so this file stays out of it.
 */
class LibraryTaskDispatcher(target: Any, kind: Int) : TaskDispatcher(target, kind), FrameWaiter, DatabaseTask,
    CursorMapper, Continuation<Bundle?, String?>, OnCompleteListener<Any?> {

    /**
     * The cursor must list a count in column 0 and a log source in column 1, as kind 20's query
     * does with COUNT(*) and transport_name. Each row becomes one dropped-event record with reason
     * MESSAGE_TOO_OLD. An empty cursor records nothing, and the result is always null.
     */
    override fun apply(obj: Any?): Any? {
        val cursor = obj as Cursor
        val eventStore = target as EventStore

        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val logSource = cursor.getString(1)
            eventStore.recordDroppedEvents(count, LogReason.MESSAGE_TOO_OLD, logSource)
        }
        return null
    }

    /**
     * Outcomes map to responses as follows. A connect or unknown-host failure while writing gives
     * 500. An encoding or other I/O failure while writing gives 400. A 301, 302 or 307 gives that
     * status with the Location URL. Any other non-200 status gives that status alone, and a 200
     * gives the wait time parsed from the body.
     */
    @Throws(IOException::class)
    fun sendRequest(request: Any?): BackendResponse {
        val transportRequest = request as TransportRequest

        val config = target as TransportConfig

        val url = transportRequest.url
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", Log.INFO)) {
             String.format("Making request to: %s", url)
        }

        val connection = transportRequest.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // config.
        connection.connectTimeout = 30000
        connection.readTimeout = config.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so a 301, 302 or 307 reaches the check below and its
        // Location is returned to the caller.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"

        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")

        // The body is written through a GZIPOutputStream to match this header. Accept-Encoding
        // lets the server gzip its reply, which is unpacked only when its Content-Encoding says
        // gzip.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")

        val apiKey = transportRequest.apiKey
        // The key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }

        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written before the body ends.
            connection.outputStream.use { os: OutputStream ->
                GZIPOutputStream(os).use { gzipOutputStream ->
                    val encoding = config.encoder
                    val recordJson = transportRequest.body

                    val writer = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    val encoderConfig = encoding.delegate as EncoderConfig
                    val encoderWriter = EncoderWriter(writer, encoderConfig.objectEncoders, encoderConfig.valueEncoders,
                        encoderConfig.fallbackEncoder, encoderConfig.ignoreNulls)

                    encoderWriter.add(recordJson)
                    encoderWriter.finish()
                    // The BufferedWriter itself is never closed, so without this flush its
                    // buffered characters would not reach the gzip stream.
                    encoderWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
             logFailure("CctTransportBackend")
             return BackendResponse(500, null, 0)
        } catch (e: UnknownHostException) {
             logFailure("CctTransportBackend")
             return BackendResponse(500, null, 0)
        } catch (e: EncodingException) {
             logFailure("CctTransportBackend")
             return BackendResponse(400, null, 0)
        } catch (e: IOException) {
             logFailure("CctTransportBackend")
             return BackendResponse(400, null, 0)
        }

        // Reading the status sends the request and waits for the reply. A failure here is not
        // caught and leaves the method as an IOException.
        val status = connection.responseCode
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", Log.INFO)) {
             String.format("Status Code: %d", status)
        }

        var contentType = connection.getHeaderField("Content-Type")
        logFormat("CctTransportBackend", "Content-Type: %s", contentType)

        var contentEncoding = connection.getHeaderField("Content-Encoding")
        logFormat("CctTransportBackend", "Content-Encoding: %s", contentEncoding)

        // If Location is missing or malformed, URL throws MalformedURLException, which also leaves
        // the method as an IOException.
        if (status == 302 || status == 301 || status == 307) {
             val location = connection.getHeaderField("Location")
             return BackendResponse(status, URL(location), 0)
        }

        if (status != 200) {
             return BackendResponse(status, null, 0)
        }

        connection.inputStream.use { inputStream ->
             var stream: java.io.InputStream = inputStream
             if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                  stream = GZIPInputStream(inputStream)
             }
             stream.use { finalStream ->
                  val reader = BufferedReader(InputStreamReader(finalStream))
                  val parsedResponse = ResponseParser.parse(reader)
                  // Returning from inside both use blocks still closes the decompressing stream
                  // and the connection's input stream.
                  return BackendResponse(status, null, parsedResponse.waitMillis)
             }
        }
    }

    /**
     * Kinds 19, 20 and 21 each work on one database transaction, and every other kind reschedules
     * stored targets.
     */
    override fun runDatabaseTask(): Any? {
        return when (kind) {
            19 -> {
                val target = target as EventStore

                // A fresh holder and an empty map are handed, with the number 15, to
                // MetricsRowMapper, which receives every dropped-event row. Whatever withCursor
                // returns is the task's result.
                val keys = CartViewHolder();
                keys.header = null;
                keys.entries = arrayListOf<Any>();
                keys.summary = null;
                keys.namespace = "";

                val map = HashMap<Any, Any>()

                val db = target.database()
                // setTransactionSuccessful is reached only when no exception was thrown, so the
                // finally block's endTransaction rolls back any failed run.
                db.beginTransaction()
                try {
                    val cursor = db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>())
                    val result = EventStore.withCursor(cursor, MetricsRowMapper(target, map, keys, 15))
                    db.setTransactionSuccessful()
                    result
                } finally {
                    db.endTransaction()
                }
            }
            20 -> {
                val target = target as EventStore
                // For example, with now at 1,000,000 ms and maxAgeMs at 600,000, the cutoff is
                // 400,000, and every event stamped below 400,000 is counted and then deleted.
                val cutoff = target.clock.now() - target.config.maxAgeMs
                val db = target.database()
                db.beginTransaction()
                try {
                    // The count and the delete use the same argument inside one transaction, so
                    // the events reported as dropped are the events removed.
                    val args = arrayOf(cutoff.toString())
                    // Report events older than the cutoff as dropped before deleting them
                    EventStore.withCursor(
                        db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args),
                        LibraryTaskDispatcher(target, 23)
                    )
                    // The number of deleted rows is the task's result.
                    val deleted = db.delete("events", "timestamp_ms < ?", args)
                    db.setTransactionSuccessful()
                    deleted
                } finally {
                    db.endTransaction()
                }
            }
            21 -> {
                // This kind's target is an UploadCoordinator, and the work runs on its event
                // store.
                val target = (target as UploadCoordinator).eventStore as EventStore
                val db = target.database()
                db.beginTransaction()
                try {
                    // Clearing the dropped counts and stamping the current clock time as the last
                    // metrics upload commit together, or neither takes effect.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + target.clock.now())
                        .execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                null
            }
            else -> {
                // Each TransportTarget that StoreQuery(24) returns is passed to the scheduler with
                // the arguments 1 and false.
                val initializer = target as StartupScheduler
                for (context in (initializer.store as EventStore).inTransaction(StoreQuery(24)) as Iterable<TransportTarget>) {
                    initializer.scheduler.schedule(context, 1, false)
                }
                null
            }
        }
    }

    /**
     * Kind 3 stores the handle as the preview's next frame. Every other kind posts a SessionUpdate
     * of kind 5 to the camera session's executor. The returned string only labels which path ran.
     */
    override fun onFrameWait(frameHandle: FrameHandle): Any {
        when (kind == 3) {
            false -> {
                val cameraSessionHolder = target as CameraSessionHolder
                val update = SessionUpdate(5, cameraSessionHolder, frameHandle)
                val executor = cameraSessionHolder.executor
                executor.execute(update)
                return "updateSessionConfigAsync"
            }
            else -> {
                (target as TextureViewPreview).nextFrame.set(frameHandle)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    /**
     * Kind 25 finishes the intent and kind 26 completes the pending operation with null.
     * trySetResult does nothing when that operation is already complete. Any other kind cancels
     * the scheduled future without interrupting it.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            25 -> IntentTasks.finish(target as Intent)
            26 -> (target as PendingOperation).completion.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * getResult rethrows an IOException failure of the task as is. The token is taken from
     * registration_id, and failing that from unregistered. Otherwise the error field decides the
     * exception: "RST" gives INSTANCE_ID_RESET, no error gives SERVICE_NOT_AVAILABLE, and any
     * other text becomes the exception's message. A null bundle also gives SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Bundle?>): String? {
        val bundle = task.getResult(IOException::class.java)
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        val token = bundle.getString("registration_id")
        if (token == null) {
            val unregisteredToken = bundle.getString("unregistered")
            if (unregisteredToken == null) {
                val error = bundle.getString("error")
                if (error == "RST") {
                    throw IOException("INSTANCE_ID_RESET")
                } else if (error == null) {
                    bundle.toString()
                    val throwable = Throwable()
                    throw IOException("SERVICE_NOT_AVAILABLE")
                } else {
                    throw IOException(error)
                }
            }
            return unregisteredToken
        }
        return token
    }

    private fun logFailure(tag: String) {
         AppHelpers.X(tag)
    }

    private fun logFormat(tag: String, format: String, arg: String?) {
         AppHelpers.K(tag, format, arg)
    }
}
