/*
 * Runs one small task on a target with a payload, picked by taskKind; run casts both to the types
 * that kind expects. The first constructor sets the kind directly. The second fixes kind 29 for
 * writing an RTSP message's bytes through an RtspSender, and it keeps the message so a failed
 * write can be reported with it. Kind 28 parses a received RTSP message: responses are matched to
 * pending requests by CSeq and routed to holder callbacks or to error dispatch, and requests sent
 * by the server are answered with 405. Any kind without its own branch falls through to the send
 * branch.
 */
package app.dispatch

import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.view.Surface
import androidx.camera.view.PreviewView
import androidx.fragment.app.Fragment
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.database.Database_Impl
import eu.galdarex.bgrouplibrary.fragments.SuggestionsFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import app.address.adapter.CallbackAdapter
import app.address.adapter.LibraryCallbackAdapter
import app.callbacks2.Converters
import app.callbacks2.DeleteQueryAdapter
import app.callbacks2.EntityInsertAdapter
import chemical.sync.BookmarkLoader
import app.misc.AppTaskDispatcher
import app.misc.LibraryRoleDispatcher
import callbacks.SurfaceProviderCallback
import camera.CaptureResult
import camera.CaptureState
import camera.Dispatcher
import collect.ImmutableList
import collect.ImmutableListBuilder
import collect.ImmutableListImpl
import components.CallbackRegistry
import components.ProviderQueue
import dualprocessing.CameraSurfaceHolder2
import dualprocessing.SurfaceCallbackImpl2
import function.ConsumerHolder
import futures.ListenableFutureHolder
import gl.SurfaceTextureUtil
import app.bgroup.delegates.MultiCallbackHandler
import app.holder.MultiHolder
import inject.ResultFuture
import inject.ResultSetter
import listeners.RegistryHolder
import parser.ParseException
import playback.PlaybackException
import playback.PlayerState
import priorities.Priority2
import processing.CameraSurfaceHolder
import processing.SurfaceCallbackImpl
import processing.SurfaceRequestHandler
import app.camera2.ProcessorState
import roomdb.LockReleaser
import roomdb.RoomSqlQuery
import rtsp.PlayRange
import rtsp.RtpInfoParser
import rtsp.RtspClient
import rtsp.RtspHeaders
import rtsp.RtspMessages
import rtsp.RtspRequest
import rtsp.RtspSender
import rtsp.SdpParser
import rtsp.ServerTransportException
import playlist.RtspClientTask
import scanner.ScanResult
import seek.CameraConfig
import startup.InitTask
import app.installation.SuggestionsStore
import app.ui4.SuggestionProvider
import tasks.FutureHolder
import tasks.PriorityTask
import app.ui.StringDecoder
import timing.TimestampSample
import transport.ProviderRegistry
import com.google.android.exoplayer2.util.Assertions
import util.Crc32Table
import app.scanner.LiveDataViewModel
import app.listeners.SearchTask

/**
 * Runnable that performs one of several small tasks, selected by [taskKind],
 * on a [target] object with a [payload].
 */
// The library tasks that the shrinker merged into TaskRunnable2: an RTSP client's messages, camera surfaces
// and processors, futures, Room locks and player state. No job goes through them and the library internals
// they use are not in the tree, so this file is left out; TaskRunnable2 keeps the app's tasks.
class LibraryTaskRunnable2 : Runnable {

    @JvmField
    val target: Any?

    @JvmField
    val payload: Any?

    @JvmField
    val taskKind: Int

    /**
     * Only the RTSP-send constructor sets this field. It is passed to onSendingFailed when the
     * write fails and stays null for every other kind.
     */
    private var message: ImmutableListImpl<*>? = null

    constructor(taskKind: Int, target: Any?, payload: Any?) {
        this.taskKind = taskKind
        this.target = target
        this.payload = payload
    }

    /**
     * This constructor fixes taskKind at 29. No branch of run matches 29, so run takes the else
     * branch and writes data to the sender.
     */
    constructor(sender: RtspSender?, data: ByteArray?, message: ImmutableListImpl<*>?) {
        this.taskKind = 29
        this.target = sender
        this.payload = data
        this.message = message
    }

    /**
     * Expects payload to hold the lines of one message: a start line, then header lines, an empty
     * line, and finally body lines. Assertions fail when the empty separator line is missing or
     * comes first.
     */
    private fun handleRtspMessage() {
        val holder = target as RegistryHolder
        val lines = payload as ImmutableList<String>
        val client = holder.client as RtspClient
        val requestPattern = RtspMessages.requestPattern
        val firstLine = lines.get(0)
        // A first line that matches the status pattern is handled as a response. Any other first
        // line is handled as a request sent by the server.
        if (RtspMessages.statusPattern.matcher(firstLine).matches()) {
            // A response from the server to one of our pending requests
            val statusLine = lines.get(0)
            val matcher = RtspMessages.statusPattern.matcher(statusLine)
            Assertions.assertTrue(matcher.matches())
            val statusString = matcher.group(1)
            val status = Integer.parseInt(statusString)
            val emptyLineIndex = lines.indexOf("")
            Assertions.assertTrue(emptyLineIndex > 0)
            val headerLines = lines.subList(1, emptyLineIndex)
            val requestHeaders = LibraryRoleDispatcher(6)
            requestHeaders.addHeaders(headerLines)
            val receivedHeaders = RtspHeaders(requestHeaders)
            val body = StringDecoder(RtspMessages.lineSeparator, 6).decodeLines(lines.subList(emptyLineIndex + 1, lines.size))
            val receivedResponse = MultiHolder(status, receivedHeaders, body)
            val headers = receivedResponse.headers as RtspHeaders
            val cseqString = headers.get("CSeq")
            Assertions.assertNotNull(cseqString)
            val cseq = Integer.parseInt(cseqString)
            // The CSeq header links this response to the pending request that carried the same
            // number. A response whose CSeq matches no pending request is dropped without any
            // error.
            val request = RtspClient.pendingRequestsOf(client).get(cseq) as RtspRequest?
            if (request != null) {
                // The entry is removed before the response is handled, so a second response with
                // the same CSeq finds nothing and is ignored.
                RtspClient.pendingRequestsOf(client).remove(cseq)
                val responseCode = receivedResponse.code
                val method = request.method
                // Only ParseException and IllegalArgumentException are captured as error and
                // dispatched after the try. Every branch that succeeds returns early, so execution
                // reaches the dispatch only when parsing failed.
                val error: Exception = try {
                    // Non-200 codes are routed as follows. 401 may trigger authentication, and 461
                    // reports a transport error. 301 and 302 follow the redirect. Every other code
                    // is dispatched as a PlaybackException named by the method and the code.
                    if (responseCode != 200) {
                        if (responseCode != 401) {
                            if (responseCode != 461) {
                                if (responseCode != 301 && responseCode != 302) {
                                    RtspClient.dispatchError(client, PlaybackException(RtspMessages.methodName(method) + " " + responseCode))
                                    return
                                }
                                // A state of -1 is left as it is. Any other state is reset to 0
                                // before the redirect restarts with sendOptions to the new uri.
                                if (client.rtspState != -1) {
                                    client.rtspState = 0
                                }
                                val location = headers.get("Location")
                                if (location == null) {
                                    client.sessionListener.onRequestFailed("Redirection without new location.", null)
                                    return
                                }
                                val uri = Uri.parse(location)
                                // User info is split off the Location URI: the stored uri has it
                                // removed, and the parsed user info is kept in authUserInfo, which
                                // the 401 branch requires.
                                client.uri = RtspMessages.removeUserInfo(uri)
                                client.authUserInfo = RtspMessages.parseUserInfo(uri)
                                RtspClient.messageSenderOf(client).sendOptions(RtspClient.uriOf(client), client.sessionId)
                                return
                            }
                            val message = RtspMessages.methodName(method) + " " + responseCode
                            val transport = request.headers.get("Transport")
                            Assertions.assertNotNull(transport)
                            // UDP transport rejected by the server
                            RtspClient.dispatchError(client, if (method == 10 && !transport.contains("TCP")) ServerTransportException(message) else PlaybackException(message))
                            return
                        }
                        // Authentication is retried at most once. It needs stored user info and an
                        // unset authRequested flag. A second 401, or a 401 without user info, ends
                        // in a PlaybackException.
                        if (client.authUserInfo != null && !client.authRequested) {
                            val headerName = RtspHeaders.normalizeName("WWW-Authenticate")
                            val authHeaders = headers.namesAndValues.get(headerName)
                            if (authHeaders.isEmpty()) {
                                throw ParseException.createMalformed("Missing WWW-Authenticate header in a 401 response.", null)
                            }
                            // The WWW-Authenticate values are parsed in order, and authInfo keeps
                            // the last one parsed. The loop stops early at the first value with
                            // mechanism 2. For example, values with mechanisms 1, 2, 1 leave
                            // mechanism 2.
                            for (i in 0 until authHeaders.size) {
                                client.authInfo = RtspMessages.parseAuthHeader(authHeaders.get(i) as String)
                                if (client.authInfo.mechanism == 2) {
                                    break
                                }
                            }
                            // The last request is resent first, and authRequested is set only
                            // after that call returns.
                            RtspClient.messageSenderOf(client).retryLastRequest()
                            client.authRequested = true
                            return
                        }
                        RtspClient.dispatchError(client, PlaybackException(RtspMessages.methodName(method) + " " + responseCode))
                        return
                    }
                    // For a 200 reply, methods 1, 3, 7, 8, 9, 11 and 12 need nothing further.
                    // Methods 2, 4, 5, 6 and 10 hand their parsed data to holder. Any other method
                    // throws IllegalStateException, which is not one of the caught types.
                    when (method) {
                        1, 3, 7, 8, 9, 11, 12 -> return
                        2 -> {
                            holder.onDescribeResponse(RegistryHolder(23, headers, SdpParser.parse(receivedResponse.body as String)))
                            return
                        }
                        4 -> {
                            holder.onOptionsResponse(LibraryCallbackAdapter(RtspMessages.parsePublicHeader(headers.get("Public"))))
                            return
                        }
                        5 -> {
                            holder.onPauseResponse()
                            return
                        }
                        6 -> {
                            val rangeHeader = headers.get("Range")
                            // A missing Range header uses PlayRange.DEFAULT. A missing or
                            // unparsable RTP-Info header gives an empty list. Neither header is
                            // required before onPlayResponse is called.
                            val range = if (rangeHeader == null) PlayRange.DEFAULT else PlayRange.parse(rangeHeader)
                            val rtpInfos: ImmutableListImpl<*> = try {
                                val rtpInfoHeader = headers.get("RTP-Info")
                                if (rtpInfoHeader == null) ImmutableList.of<Any?>() else RtpInfoParser.parse(RtspClient.uriOf(client), rtpInfoHeader)
                            } catch (e: ParseException) {
                                ImmutableList.of<Any?>()
                            }
                            holder.onPlayResponse(RegistryHolder(range, rtpInfos))
                            return
                        }
                        10 -> {
                            val session = headers.get("Session")
                            val transport = headers.get("Transport")
                            // Method 10 requires both Session and Transport. If either is missing,
                            // the ParseException thrown here is caught below and dispatched as a
                            // PlaybackException.
                            if (session == null || transport == null) {
                                throw ParseException.createMalformed("Missing mandatory session or transport header", null)
                            }
                            val sessionHeader = RtspMessages.parseSessionHeader(session)
                            holder.onSetupResponse(AppTaskDispatcher(sessionHeader, 8))
                            return
                        }
                        else -> throw IllegalStateException()
                    }
                } catch (e: ParseException) {
                    e
                } catch (e: IllegalArgumentException) {
                    e
                }
                RtspClient.dispatchError(client, PlaybackException(error))
            }
        } else {
            // A request from the server, answered with 405 Method Not Allowed
            val requestLine = lines.get(0)
            val matcher = RtspMessages.requestPattern.matcher(requestLine)
            Assertions.assertTrue(matcher.matches())
            val methodString = matcher.group(1)
            // The parsed method and URI are discarded. The reply is built only from the CSeq
            // header and the sender's own session data.
            RtspMessages.parseMethod(methodString)
            val uriString = matcher.group(2)
            Uri.parse(uriString)
            val emptyLineIndex = lines.indexOf("")
            Assertions.assertTrue(emptyLineIndex > 0)
            val headerLines = lines.subList(1, emptyLineIndex)
            val requestHeaders = LibraryRoleDispatcher(6)
            requestHeaders.addHeaders(headerLines)
            val headerObjs = requestHeaders.createBuilder()
            StringDecoder(RtspMessages.lineSeparator, 6).decodeLines(lines.subList(emptyLineIndex + 1, lines.size))
            val cseqString = headerObjs.get("CSeq")
            // Integer.parseInt throws NumberFormatException when CSeq is missing or not numeric.
            // No catch surrounds this call, so the exception propagates out of run.
            val cseq = Integer.parseInt(cseqString)
            val sender = client.messageSender
            val senderClient = sender.body as RtspClient
            // The 405 reply carries the sender's user agent, its session id and the request's
            // CSeq, with an empty body.
            val responseObj = MultiHolder(405, LibraryRoleDispatcher(senderClient.userAgent, senderClient.sessionId, cseq).createBuilder(), "")
            val responseHeaders = responseObj.headers as RtspHeaders
            Assertions.assertTrue(responseHeaders.get("CSeq") != null)
            val builder = ImmutableListBuilder<String>()
            val code = responseObj.code
            // A code that is not listed here throws IllegalArgumentException. For a code of 405,
            // the status line reads "RTSP/1.0 405 Method Not Allowed".
            val reasonPhrase = when (code) {
                200 -> "OK"
                461 -> "Unsupported Transport"
                500 -> "Internal Server Error"
                505 -> "RTSP Version Not Supported"
                301 -> "Move Permanently"
                302 -> "Move Temporarily"
                400 -> "Bad Request"
                401 -> "Unauthorized"
                404 -> "Not Found"
                405 -> "Method Not Allowed"
                454 -> "Session Not Found"
                455 -> "Method Not Valid In This State"
                456 -> "Header Field Not Valid"
                457 -> "Invalid Range"
                else -> throw IllegalArgumentException()
            }
            builder.add(Crc32Table.format("%s %s %s", "RTSP/1.0", code, reasonPhrase))
            val headerMap = responseHeaders.asMultimap()
            val headerKeysIter = headerMap.keySet().iterator()
            // Each header value becomes its own "name: value" line, so a repeated header name
            // produces several lines. An empty line then separates the headers from the body.
            while (headerKeysIter.hasNext()) {
                val key = headerKeysIter.next() as String
                val values = headerMap.get(key)
                for (idx in 0 until values.size) {
                    builder.add(Crc32Table.format("%s: %s", key, values.get(idx)))
                }
            }
            builder.add("")
            builder.add(responseObj.body as String)
            val responseLines = builder.build()
            senderClient.channel.send(responseLines)
            // sender.code is raised to at least cseq + 1 and never lowered. For example, code 5
            // with CSeq 7 gives 8, while CSeq 2 leaves it at 5.
            sender.code = Math.max(sender.code, cseq + 1)
        }
    }

    override fun run() {
        when (taskKind) {
            0 -> {
                val event = target as CaptureEvent
                (payload as Dispatcher).dispatch(event)
            }
            1 -> {
                // target is disposed before payload. A null payload means only target is disposed.
                val holder = target as DisposableResource
                holder.dispose()
                val existing = payload as DisposableResource?
                existing?.dispose()
            }
            2 -> {
                val holder = target as StateEvent
                val factory = payload as Dispatcher
                factory.dispatch(holder)
            }
            3 -> {
                val holder = target as SurfaceRequestReceiver
                val output = payload as SurfaceOutput?
                holder.onSurfaceRequested(output)
            }
            4 -> {
                val holder = target as CallbackHolder
                (holder.liveData as androidx.lifecycle.K_2<*>).j(payload as CaptureState?)
            }
            5 -> {
                val holder = target as CaptureState
                if (holder.ready.get()) {
                    val result = payload as CaptureResult
                    val outputInfo = result.info
                    holder.callback.onCaptured(outputInfo)
                }
            }
            8 -> {
                val holder = target as CallbackRegistry
                val removed = payload as ResultFuture?
                val previous = holder.future
                val unset = CallbackRegistry.UNSET
                // provide may succeed only once. A future other than UNSET throws
                // IllegalStateException before any state changes.
                if (previous !== unset) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val setter: ResultSetter?
                synchronized(holder) {
                    setter = holder.setter
                    holder.setter = null
                    holder.future = removed
                }
                setter!!.set(removed)
            }
            9 -> {
                val queue = target as ProviderQueue
                val future = payload as ResultFuture?
                synchronized(queue) {
                    val valuesList = queue.values
                    if (valuesList == null) {
                        queue.pending.add(future)
                    } else {
                        valuesList.add(future!!.get())
                    }
                }
            }
            10 -> {
                val priority = target as PriorityTask
                val runnable = payload as Runnable
                // The thread priority, and the StrictMode policy when one is present, are applied
                // to the current thread before the wrapped runnable runs. Neither setting is
                // restored afterwards.
                Process.setThreadPriority(priority.priority)
                val policy = priority.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            11 -> {
                val callable = target as Callable<*>?
                val holder = payload as MultiHandler
                val future = holder.delegate as FutureHolder
                // The callable!! check sits inside the try, so a null callable's
                // NullPointerException is caught and set on the future like any other Exception.
                // Throwables that are not Exceptions escape run.
                try {
                    val result = callable!!.call()
                    future.set(result)
                } catch (e: Exception) {
                    future.setException(e)
                }
            }
            12 -> {
                val holder = target as CameraSurfaceHolder
                val connection = holder.connection
                val surfaceProvider = payload as SurfaceRequestHandler
                val callback = SurfaceProviderCallback(1, holder, surfaceProvider)
                // The surface the provider returns is attached to config and recorded in surfaces
                // under its provider. Kind 16 does the same for the other holder type.
                val surface = surfaceProvider.provideSurface(connection, callback)
                holder.config.attachSurface(surface)
                holder.surfaces.put(surfaceProvider, surface)
            }
            13 -> {
                val holder = target as CameraSurfaceHolder
                // frameCount rises once per surface set up, before the texture is created on
                // config.textureId.
                holder.frameCount++
                val cameraSurfaceConfig = holder.config
                SurfaceTextureUtil.attach(cameraSurfaceConfig.glHandle, true)
                SurfaceTextureUtil.checkError(cameraSurfaceConfig.eglDisplay)
                val textureId = cameraSurfaceConfig.textureId
                val surfaceTexture = SurfaceTexture(textureId)
                val outputInfo = payload as SurfaceOutput
                val size = outputInfo.size
                // The texture's buffer takes the output's size, for example 1280x720.
                // Frame-available callbacks are delivered to holder on the thread of
                // holder.handler.
                surfaceTexture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(surfaceTexture)
                val releaser = CallbackDispatcher(9, holder, outputInfo)
                val conn = holder.connection
                outputInfo.attachTo(conn, releaser)
                val surfaceCallback = SurfaceCallbackImpl(holder, outputInfo, surfaceTexture, surface)
                outputInfo.provide(surface, conn, surfaceCallback)
                surfaceTexture.setOnFrameAvailableListener(holder, holder.handler)
            }
            14 -> {
                val provider = target as SurfaceRequestHandler
                val ref = payload as AtomicReference<*>
                val registry = ref.get() as ConsumerHolder
                val callback = SurfaceConsumer(provider)
                registry.accept(callback)
            }
            15 -> {
                val holder = target as CameraSurfaceHolder2
                holder.frameCount++
                val outputInfo = payload as SurfaceOutput
                val cameraSurfaceConfig = holder.config
                SurfaceTextureUtil.attach(cameraSurfaceConfig.glHandle, true)
                SurfaceTextureUtil.checkError(cameraSurfaceConfig.eglDisplay)
                val mirrored = outputInfo.mirrored
                // mirrored picks frontTextureId or backTextureId. Only the back texture registers
                // a frame-available listener; the front texture is only stored in frontTexture.
                val textureId = if (mirrored) cameraSurfaceConfig.frontTextureId else cameraSurfaceConfig.backTextureId
                val surfaceTexture = SurfaceTexture(textureId)
                val size = outputInfo.size
                surfaceTexture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(surfaceTexture)
                val surfaceCallback = SurfaceCallbackImpl2(holder, surfaceTexture, surface)
                outputInfo.provide(surface, holder.connection, surfaceCallback)
                if (mirrored) {
                    holder.frontTexture = surfaceTexture
                } else {
                    holder.backTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(holder, holder.handler)
                }
            }
            16 -> {
                val holder = target as CameraSurfaceHolder2
                val connection = holder.connection
                val surfaceProvider = payload as SurfaceRequestHandler
                val callback = SurfaceProviderCallback(2, holder, surfaceProvider)
                val surface = surfaceProvider.provideSurface(connection, callback)
                holder.config.attachSurface(surface)
                holder.surfaces.put(surfaceProvider, surface)
            }
            18 -> {
                val provider = target as SuggestionsStore
                val value = payload as String?
                provider.save(value, false)
            }
            19 -> {
                val handlerHolder = target as MultiCallbackHandler
                val previewView = handlerHolder.target as PreviewView
                val outputInfo = payload as SurfaceOutput?
                previewView.y.e(outputInfo)
            }
            20 -> {
                val holder = target as ProcessorState
                val outputInfo = holder.surfaceOutput
                // Surface fields are cleared only when the stored output is the same instance as
                // payload (===). A different instance leaves them set. closeable is closed and
                // nulled either way.
                if (outputInfo != null && outputInfo === payload as SurfaceOutput?) {
                    holder.surfaceOutput = null
                    holder.surface = null
                }
                val closeable = holder.closeable
                if (closeable != null) {
                    closeable.close()
                    holder.closeable = null
                }
            }
            21 -> {
                val holder = target as InitTask
                try {
                    val innerHolder = holder.holder
                    val priority = Priority2.HIGHEST
                    val result = innerHolder.provider.resolve(priority)
                    val dispatcher = ProviderRegistry.instance().dispatcher
                    // Any Exception from resolving or enqueueing is swallowed, so countDown always
                    // runs and any thread waiting on the latch is released.
                    dispatcher.enqueue(result, 1)
                } catch (e: Exception) {
                }
                val latch = payload as CountDownLatch
                latch.countDown()
            }
            22 -> {
                val holder = target as PlayerState
                val sourceInfo = holder.mediaSourceInfo
                val cameraConfig = payload as CameraConfig
                // With no mediaSourceInfo, cameraConfig serves as the time source. Otherwise a
                // TimestampSample at Long.MIN_VALUE + 1 is used.
                val timeBase = if (sourceInfo == null) cameraConfig else TimestampSample(Long.MIN_VALUE + 1L)
                holder.timeSource = timeBase
                holder.timestamp = cameraConfig.currentTimestamp()
                // unknownTime is set only when the holder has not started and the current
                // timestamp equals Long.MIN_VALUE + 1. That case selects state 7 instead of 1.
                val lostSignal = !holder.started && cameraConfig.currentTimestamp() == Long.MIN_VALUE + 1L
                holder.unknownTime = lostSignal
                val stallState = if (lostSignal) 7 else 1
                holder.state = stallState
                holder.player.updateTimeline(holder.timestamp, cameraConfig.paused(), holder.unknownTime)
                if (!holder.prepared) {
                    holder.resume()
                }
            }
            23 -> {
                val query = target as LiveDataViewModel
                val queryLiveData = payload as ListenableFutureHolder?
                try {
                    val liveData = query.resultLiveData
                    if (liveData != null) {
                        // get() is not called when resultLiveData is null. ExecutionException and
                        // InterruptedException from get are dropped, which leaves the live data
                        // unchanged.
                        liveData.l(queryLiveData!!.get())
                    }
                } catch (e: ExecutionException) {
                } catch (e: InterruptedException) {
                }
            }
            24 -> {
                val holder = target as ScannerCommonFragment?
                val textResult = payload as String?
                ScannerCommonFragment.dispatchTextRecognized(holder, textResult)
            }
            25 -> {
                val holder = target as ScannerCommonFragment?
                val scanResult = payload as ScanResult?
                ScannerCommonFragment.dispatchBarcodeScanned(holder, scanResult)
            }
            26 -> {
                val holder = target as RtspClientTask
                // active is cleared before open is called with the payload URI, which may be null.
                holder.active = false
                val rtspUri = payload as Uri?
                holder.open(rtspUri)
            }
            27 -> {
                val holder = target as Runnable
                val releaser = payload as LockReleaser
                try {
                    holder.run()
                } finally {
                    // release runs in finally, so the lock is released even when the wrapped
                    // runnable throws.
                    releaser.release()
                }
            }
            28 -> handleRtspMessage()
            else -> {
                // Any kind without its own branch reaches this point, including 29 from the
                // RTSP-send constructor. target must be an RtspSender here, or the cast throws.
                val sender = target as RtspSender
                val data = payload as ByteArray?
                try {
                    // A failed write never propagates from run; while the channel is open it is
                    // reported to the channel's listener with the message that was not sent.
                    sender.outputStream.write(data)
                } catch (e: Exception) {
                    // When the channel is already closed, the failure is dropped and no one is
                    // notified.
                    if (!sender.channel.closed) {
                        val listener = sender.channel.listener
                        listener.onSendingFailed(message, e)
                    }
                }
            }
        }
    }
}
