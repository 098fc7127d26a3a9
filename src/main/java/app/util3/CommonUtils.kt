/*
 * Provides stateless helpers called as CommonUtils members: URL builders, query-string and
 * department-parameter appenders, file helpers for mapping, copying, sharing and creating temp
 * files, ExoPlayer cue and DASH request helpers, hex, SHA-256, zip-record and TLS-handshake
 * readers, and coroutine wrappers. The only mutable state is the volatile instance field, which
 * nothing here assigns. buildUrlWithResource and buildUrlWithFormat each join the locale base URL,
 * a string-resource suffix, the locale code and an endpoint, then pass the result through
 * encodeBracketsInUrl. appendDepartmentUid delegates to appendQueryParameter.
 */
package app.util3

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import com.google.android.exoplayer2.source.dash.manifest.RangedUri
import com.google.android.exoplayer2.source.dash.manifest.Representation
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Util
import com.google.common.collect.ImmutableMap
import eu.galdarex.bgrouplibrary.R
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.properties.ReadOnlyProperty
import androidx.core.content.FileProvider
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import com.android.volley.Cache
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.ErrorListError
import eu.galdarex.bgrouplibrary.repository.RepositoryError
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.security.cert.Certificate
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.TlsVersion
import okhttp3.internal.immutableListOf
import app.common.ProfileMode
import app.reflect.LocaleSettings
import app.text.TextChecks

/**
 * Helpers for backend URLs, errors, files and encodings, called as CommonUtils.x from Kotlin and Java.
 */
object CommonUtils {

/**
 * Volatile, so a value written by one thread is seen by readers on other threads; JvmField exposes
 * it to Java as a plain static field with no getter.
 */
@Volatile
@JvmField
var instance: DatabaseHolder? = null

/** An amount with two decimals in the device locale, e.g. 12.5 gives "12.50" (or "12,50"). */
@JvmStatic fun formatAmount(amount: Double): String = String.format(Locale.getDefault(), "%.2f", amount)

/**
 * Returns a read-only memory map of the whole content behind the URI, or null if the resolver
 * yields no descriptor or opening or mapping throws an IOException.
 */
@JvmStatic fun mapFileFromUri(context: Context, uri: Uri): MappedByteBuffer? {
    return try {
        // Both the descriptor and the stream are closed on exit; a MappedByteBuffer stays valid
        // after its channel is closed, so the returned buffer is still readable.
        context.getContentResolver().openFileDescriptor(uri, "r", null)?.use { parcelFileDescriptor ->
            FileInputStream(parcelFileDescriptor.fileDescriptor).use { fileInputStream ->
                val fileChannel = fileInputStream.channel;
                fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size())
            }
        }
    } catch (unused: IOException) {
        null
    }
}

/**
 * Returns a property delegate, so it must back a single property; DataStore allows only one active
 * instance per file name.
 */
@JvmStatic fun createNamedScope(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    // No migrations are passed, and the SupervisorJob keeps one failed child from cancelling the
    // rest of the IO scope.
    return preferencesDataStore(name, corruptionHandler, { emptyList() }, CoroutineScope(Dispatchers.IO + SupervisorJob()))
}

/**
 * Removes every size setting from the cue so it falls back to the renderer's default text size.
 */
@JvmStatic fun stripSizeSpans(textStyle: Cue.Builder) {
    // In ExoPlayer's Cue, -Float.MAX_VALUE and Integer.MIN_VALUE are the unset dimension and unset
    // type, so this clears the explicit text size.
    textStyle.setTextSize(-3.4028235E38f, Integer.MIN_VALUE)

    val text = textStyle.getText()
    if (text is Spanned) {
        // Spans can only be removed from a Spannable, so read-only Spanned text is first copied
        // into a SpannableString and set back on the builder.
        if (text !is Spannable) {
            textStyle.setText(SpannableString.valueOf(text))
        }
        val spannable = textStyle.getText() as Spannable
        // Collects spans of every type over the whole text; only absolute and relative size spans
        // are removed, and styles such as colour or bold are kept.
        for (obj in spannable.getSpans(0, spannable.length, Any::class.java)) {
            if (obj is AbsoluteSizeSpan || obj is RelativeSizeSpan) {
                spannable.removeSpan(obj)
            }
        }
    }
}

/**
 * Looks up each key of appliedFilter in filterMap and adds the results into a filter; filterMap
 * must be non-null whenever the array has keys, or the !! throws.
 */
@JvmStatic fun mergeFiltersByKeys(
    filter2: o3.CompositeFilter?,
    appliedFilter: Array<String?>?,
    filterMap: Map<String?, o3.CompositeFilter?>?
): o3.CompositeFilter? {
    if (filter2 == null && appliedFilter == null) {
        return null
    }
    // With no base filter, one key returns the map entry itself, or null if the key is absent.
    // Several keys build a new o3.CompositeFilter. An empty array returns null.
    if (filter2 == null) {
        if (appliedFilter!!.size == 1) {
            // One key with no base filter skips wrapping: the caller gets the map's own instance.
            return filterMap!![appliedFilter[0]]
        } else if (appliedFilter.size > 1) {
            val m = o3.CompositeFilter()
            appliedFilter.forEach { filterKey: String? ->
                m.add(
                    filterMap!![filterKey]
                )
            }
            return m
        }
        // Reached only for an empty key array, where filter2 is null.
        return filter2
    }

    // With a base filter, it is changed in place and the same instance is returned; every
    // looked-up value, null included, is passed to add.
    if (appliedFilter != null && appliedFilter.size == 1) {
        filter2.add(filterMap!![appliedFilter[0]])
        return filter2
    } else if (appliedFilter != null && appliedFilter.size > 1) {
        appliedFilter.forEach { filterKey: String? ->
            filter2.add(
                filterMap!![filterKey]
            )
        }
    }
    return filter2
}

/**
 * Scales value by a dimension chosen by sizeType: 0 uses primaryDimension, 1 uses
 * secondaryDimension, 2 returns value unscaled, and any other type returns -Float.MAX_VALUE.
 */
@JvmStatic fun scaleDimension(value: Float, sizeType: Int, secondaryDimension: Int, primaryDimension: Int): Float {
    // An input already equal to -Float.MAX_VALUE is passed through unchanged. Example: value 0.05,
    // sizeType 0, primaryDimension 720 gives 36.0.
    return if (value.compareTo(-3.4028235E38f) == 0) {
        value
    } else {
        val scale: Float = if (sizeType == 0) {
            primaryDimension.toFloat()
        } else if (sizeType != 1) {
            if (sizeType != 2) {
                return -3.4028235E38f
            }
            return value
        } else {
            secondaryDimension.toFloat()
        }
        value * scale
    }
}


/**
 * Does nothing when file or context is null.
 */
@JvmStatic fun shareFile(context: Context, file: File?, mimeType: String?) {
    if (arrayOf<Any?>(file, context).contains(null)) {
        return
    }
    // The authority is the package name plus ".fileprovider" and must match a FileProvider
    // declared in the manifest, and the file must lie under one of its configured paths, or
    // getUriForFile throws.
    val uriForFile = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file!!)
    val intent = Intent("android.intent.action.SEND")
    intent.putExtra("android.intent.extra.STREAM", uriForFile)
    // Without this flag the receiving app could not open the content URI.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.type = mimeType
    // A null chooser title lets the system use its default title.
    context.startActivity(Intent.createChooser(intent, null as CharSequence?))
}

/**
 * Returns base plus (value - offset) * 1,000,000 / divisor, with scaleLargeTimestamp avoiding
 * overflow of the multiplication. Example: value 180000, offset 90000, divisor 90000 adds
 * 1,000,000 to base.
 */
@JvmStatic public fun addScaledDuration(base: Long, value: Long, offset: Long, divisor: Int): Long {
    return base + Util.scaleLargeTimestamp(value - offset, 1000000L, divisor.toLong())
}

/**
 * Null or empty input is returned as it is.
 */
@JvmStatic public fun encodeBracketsInUrl(url: String?): String? {
    return if (!TextChecks.isEmpty(url)) {
        var urlStr = url!!
        // Only brackets are percent-encoded, and only for URLs with these prefixes that TextChecks.isNotEmpty
        // accepts: a local backend, reached from the emulator (10.0.2.2) or on this machine
        // (127.0.0.1). All other URLs are returned unchanged.
        if ((urlStr.startsWith("http://10.0.2.2") || urlStr.startsWith("https://10.0.2.2") || urlStr.startsWith("http://127.0.0.1")) && TextChecks.isNotEmpty(
                urlStr
            )
        ) {
            val replace =
                urlStr.replace("[", "%5B").replace("]", "%5D")
            urlStr = replace
        }
        urlStr
    } else {
        url
    }
}

/**
 * A null department leaves the endpoint unchanged.
 */
@JvmStatic public fun appendDepartmentUid(endpoint: String, department: Department?): String {
    return appendQueryParameter(endpoint, department?.getUid())
}

/**
 * Appends departmentUID=value, whatever the call site's intent, and the value is not URL-encoded.
 * Examples with value u1: "a?x=1" gives "a?x=1&departmentUID=u1", "a/" gives
 * "a/?departmentUID=u1", "a" gives "a/?departmentUID=u1".
 */
@JvmStatic public fun appendQueryParameter(url: String, value: String?): String {
    val uid = value ?: return url
    return StringBuilder(url).append(
            String.format(
                Locale.ENGLISH,
                if (url.contains("?")) "&%s=%s" else if (url.endsWith("/"))
                    "?%s=%s" else "/?%s=%s",
                "departmentUID",
                uid
            )
        )
        .toString()
}

/**
 * Entries with null values are skipped, order follows HashMap iteration, and nothing is encoded.
 * An empty or all-null map gives just "?". Example: {id=5, q=null} gives "?id=5".
 */
@JvmStatic public fun buildQueryString(params: HashMap<String, Any?>): String {
    val sb = StringBuilder("?")
    var separator = ""
    for (entry in params.entries) {
        val value = entry.value
        if (value != null) {
            sb.append(separator)
            sb.append(entry.key)
            sb.append("=")
            sb.append(value.toString())
            separator = "&"
        }
    }
    return sb.toString()
}

/**
 * Lets a custom serializer reach JSON-only features; any non-JSON decoder fails with
 * IllegalStateException.
 */
@JvmStatic public fun Decoder.asJsonDecoder(): JsonDecoder {
    return this as? JsonDecoder
        ?: throw IllegalStateException("This serializer can be used only with Json format." + "Expected Decoder to be JsonDecoder, got ${this::class}")
}

@JvmStatic public fun Encoder.asJsonEncoder(): JsonEncoder {
    return this as? JsonEncoder
        ?: throw IllegalStateException("This serializer can be used only with Json format." + "Expected Encoder to be JsonEncoder, got ${this::class}")
}

/**
 * Builds the DataSpec for one byte range of a DASH representation, with its URI resolved against
 * baseUrl and its position and length taken from the ranged URI.
 */
@JvmStatic public fun buildRequest(
    representation: Representation,
    baseUrl: String,
    rangedUri: RangedUri,
    flags: Int,
): DataSpec {
    val requestBuilder = DataSpec.Builder()
    requestBuilder.setHttpMethod(1)
    requestBuilder.setHttpRequestHeaders(Collections.emptyMap())
    requestBuilder.setLength(-1)
    requestBuilder.setUri(rangedUri.resolveUri(baseUrl))
    requestBuilder.setPosition(rangedUri.start)
    requestBuilder.setLength(rangedUri.length)
    // When representation.getCacheKey() is null, the first base URL is resolved against the
    // ranged URI instead.
    requestBuilder.setKey(representation.getCacheKey() ?: rangedUri.resolveUri(representation.baseUrls.get(0).url).toString())
    // The headers set at the start are replaced by an empty immutable map before building.
    requestBuilder.setFlags(flags)
    requestBuilder.setHttpRequestHeaders(ImmutableMap.of())
    return requestBuilder.build()
}

/**
 * Throws with the given message instead of returning the value, so it serves only as a check.
 */
@JvmStatic public fun requireNonNull(o: Any?, s: String): Unit {
    if (o == null) throw NullPointerException(s)
}

/**
 * Only IOException is swallowed; other exceptions from close still propagate.
 */
@JvmStatic public fun closeQuietly(closeable: Closeable?): Unit {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (unused: IOException) {
        }
    }
}

/**
 * Only the exact values 0, 90, 180 and 270 are accepted, mapping to 0 to 3; -90 or 360 throw
 * IllegalArgumentException.
 */
@JvmStatic public fun degreesToQuarterTurns(degrees: Int): Int {
    if (degrees == 0) {
        return 0
    }
    if (degrees == 90) {
        return 1
    }
    if (degrees == 180) {
        return 2
    }
    if (degrees == 270) {
        return 3
    }
    throw IllegalArgumentException("Invalid rotation: $degrees")
}

/**
 * Copies the raw resource into file, overwriting its contents, and returns true at end of stream
 * or false on any IOException.
 */
@JvmStatic public fun copyRawResourceToFile(file: File?, resources: Resources, resId: Int): Boolean {
    val openRawResource: InputStream =
        resources.openRawResource(resId)
    // Disk writes are allowed for this thread while copying, and the returned old policy is
    // restored in finally.
    val allowThreadDiskWrites: StrictMode.ThreadPolicy = StrictMode.allowThreadDiskWrites()
    var outputStream: FileOutputStream? = null
    try {
        outputStream = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        while (true) {
            val read: Int = openRawResource.read(buffer)
            // Returning from inside try still runs the finally block, so both streams close and
            // the policy is restored on success as well.
            if (read == -1) return true
            outputStream.write(buffer, 0, read)
        }
    } catch (e: IOException) {
        e.message
        return false
    } finally {
        closeQuietly(outputStream)
        StrictMode.setThreadPolicy(allowThreadDiskWrites)
        closeQuietly(openRawResource)
    }
}

/**
 * Creates but does not start a coroutine that runs block with continuation as receiver and reports
 * its result to completion; it begins only when resumed, and no dispatcher is applied.
 */
@JvmStatic public fun createCoroutine(
    continuation: Continuation<Any?>,
    completion: Continuation<Any?>,
    block: Function2<Any?, Continuation<Any?>, Any?>
): Continuation<Unit> {
    @Suppress("UNCHECKED_CAST")
    return (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(continuation, completion) as Continuation<Unit>
}

/**
 * Parses pairs of hex digits, either case, into bytes; odd length or any non-hex character throws.
 * Example: "0aFF" gives bytes 10 and -1.
 */
@JvmStatic public fun hexToBytes(input: String): ByteArray {
    if (input.length % 2 != 0) {
        throw IllegalArgumentException("Expected a string of even length")
    }
    val bytes = ByteArray(input.length / 2)
    var i = 0
    while (i < input.length / 2) {
        val offset: Int = i * 2
        val digit: Int = Character.digit(input[offset + 0], 16)
        val digit2: Int = Character.digit(input[offset + 1] as Char, 16)
        if (digit == -1 || digit2 == -1) throw IllegalArgumentException("input is not hexadecimal")
        // The high digit is weighted by 16; values 128 to 255 wrap to negative bytes through
        // toByte.
        bytes[i] = ((digit * 16) + digit2).toByte()
        i += 1
    }
    return bytes
}

/**
 * Masking with 255 maps negative bytes to 128..255 before splitting into two lowercase digits.
 * Example: -1 gives "ff", 10 gives "0a".
 */
@JvmStatic public fun bytesToHex(input: ByteArray): String {
    val sb = StringBuilder(input.size * 2)
    for (b in input) {
        val i = b.toInt() and 255
        sb.append("0123456789abcdef"[i / 16])
        sb.append("0123456789abcdef"[i % 16])
    }
    return sb.toString()
}

/**
 * Picks the message in this order: the first entry of an ErrorListError's list, the error's own
 * message, then str, then "".
 */
@JvmStatic public fun extractErrorMessage(
    dataResult: DataResult<*>?,
    str: String?
): String {
    val error: RepositoryError? = dataResult?.state?.error
    val message: String? = if (error !is ErrorListError) {
        error?.message
    } else {
        // An ErrorListError whose list is null or empty falls back to its own message.
        val errorList = error.errorList
        val errors = errorList?.getErrors()
        if ((errors == null) || errors.isEmpty()) {
            error.message
        } else {
            errors[0].getMessage()
        }
    }
    return message ?: str ?: ""
}

/**
 * Scans the end of the file backwards for the end of central directory record.
 */
@Throws(IOException::class)
@JvmStatic public fun readZipEndOfCentralDirectory(file: RandomAccessFile): V0.ZipCentralDirectory {
    // Reads the record's size and offset fields as unsigned 32-bit little-endian values; short
    // files throw ZipException.
    var searchLimit = 0L
    // The search starts 22 bytes before the end and moves back one byte at a time, stopping at
    // length minus 65558 or at 0.
    var position = file.length() - 22
    if (position >= 0) {
        val lowestPosition = file.length() - 65558
        if (lowestPosition >= 0) searchLimit = lowestPosition
        // The signature is byte-reversed because readInt reads big-endian while zip fields are
        // little-endian.
        val reverseBytes: Int = Integer.reverseBytes(101010256)
        do {
            file.seek(position)
            if (file.readInt() != reverseBytes) {
                position--
            } else {
                // Four 2-byte fields are skipped to reach the size, then the offset.
                file.skipBytes(2)
                file.skipBytes(2)
                file.skipBytes(2)
                file.skipBytes(2)
                val zipEndRecord = V0.ZipCentralDirectory()
                zipEndRecord.size =
                    Integer.reverseBytes(file.readInt()).toLong() and 4294967295L
                zipEndRecord.offset =
                    Integer.reverseBytes(file.readInt()).toLong() and 4294967295L
                return zipEndRecord
            }
        } while (position >= searchLimit)
        throw ZipException("End Of Central Directory signature not found")
    }
    throw ZipException("File too short to be a zip file: " + file.length())
}

@Throws(IOException::class)
@JvmStatic public fun handshakeFromSession(session: SSLSession): Handshake {
    val emptyCertificates: List<Certificate> = emptyList()
    val cipherSuite: String = session.getCipherSuite() ?: throw IllegalStateException(
            "cipherSuite == null"
        )
    if ("TLS_NULL_WITH_NULL_NULL" == cipherSuite || "SSL_NULL_WITH_NULL_NULL" == cipherSuite) {
        throw IOException("cipherSuite == $cipherSuite")
    }
    val suite: CipherSuite = CipherSuite.forJavaName(cipherSuite)
    val protocol: String = session.getProtocol()
        ?: throw IllegalStateException("tlsVersion == null")
    if ("NONE" == protocol) {
        throw IOException("tlsVersion == NONE")
    }
    val tlsVersion: TlsVersion = TlsVersion.forJavaName(protocol)
    var peerCertificateList: List<Certificate> = emptyCertificates
    // An unverified peer is recorded as having no certificates instead of failing the handshake.
    try {
        val peerCertificates = session.peerCertificates
        peerCertificateList = if (peerCertificates == null) emptyCertificates else immutableListOf(*peerCertificates)
    } catch (unused: SSLPeerUnverifiedException) {
        peerCertificateList = emptyCertificates
    }
    val localCertificates = session.localCertificates
    val localCertificateList: List<Certificate> =
        if (localCertificates != null) immutableListOf(*localCertificates) else emptyCertificates
    val peers = peerCertificateList

    return Handshake.get(tlsVersion, suite, peers, localCertificateList)
}

@JvmStatic public fun ensureCoroutineSuspended(): Unit {
    COROUTINE_SUSPENDED
}

/**
 * Builds conditional-request headers from a cached entry; a null entry gives an empty map and
 * unset fields are left out.
 */
@JvmStatic public fun buildCacheValidationHeaders(entry: Cache.Entry?): Map<String, String> {
    if (entry == null) return Collections.emptyMap()
    val map: HashMap<String, String> = HashMap()
    val etag: String? = entry.etag
    if (etag != null) {
        map.put("If-None-Match", etag)
    }
    val lastModified: Long = entry.lastModified
    // A lastModified of 0 or less omits If-Modified-Since; a positive value is formatted as HTTP
    // date text in GMT with a US locale.
    if (lastModified > 0) {
        // A new formatter per call means no SimpleDateFormat state is shared between threads.
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss 'GMT'",
            Locale.US
        )
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"))
        map.put("If-Modified-Since", simpleDateFormat.format(Date(lastModified)))
    }
    return map
}

/**
 * Creates an empty file in the cache directory named .font<pid>-<tid>-<n> for n from 0 to 99,
 * returning the first created or null if all fail. Example: pid 1234, tid 5678 first tries
 * ".font1234-5678-0".
 */
@JvmStatic public fun createTempFontFile(context: Context): File? {
    var file: File? = null
    val cacheDir: File = context.getCacheDir() ?: return null
    val stringBuilder: StringBuilder = StringBuilder().append(".font")
    stringBuilder.append(Process.myPid())
    stringBuilder.append("-")
    stringBuilder.append(Process.myTid())
    stringBuilder.append("-")
    val sb: String = stringBuilder.toString()
    var i = 0
    while (true) {
        if (i >= 100) break
        val stringBuilder2: StringBuilder = StringBuilder()
        stringBuilder2.append(sb)
        stringBuilder2.append(i)
        val file2: File = File(cacheDir, stringBuilder2.toString())
        try {
            // createNewFile fails when the name exists, so another thread or an earlier leftover
            // moves the search to the next number. The caller must delete the file.
            if (file2.createNewFile()) {
                file = file2
                break
            }
            i++
        } catch (e: IOException) {
            i++
        }
    }
    return file
}

/**
 * Builds a URL from the locale settings and a string resource.
 *
 * @param context Android context
 * @param localeSettings settings providing the base URL and the locale code
 * @param resId string resource id
 * @param args format args
 * @return resolved URL
 */
@JvmStatic fun buildUrlWithResource(context: Context, localeSettings: LocaleSettings?, resId: Int, vararg args: Any?): String {
    // A null settings object or an empty base URL or locale code throws IllegalArgumentException.
    if (localeSettings == null || TextChecks.isEmpty(localeSettings.baseUrl)) {
        throw IllegalArgumentException()
    }
    if (TextChecks.isEmpty(localeSettings.baseUrl) || TextChecks.isEmpty(localeSettings.localeCode)) {
        throw IllegalArgumentException()
    }

    val reportBaseUrl = localeSettings.baseUrl + context.getString(R.string.display_server_suffix) + localeSettings.localeCode

    val devEndpoint = if (args.isNotEmpty()) {
        context.getString(resId, *args)
    } else {
        context.getString(resId)
    }

    // Only spaces in the formatted endpoint become %20; the base part is not encoded.
    return encodeBracketsInUrl(reportBaseUrl + (if(devEndpoint.contains(" ")) devEndpoint.replace(" ","%20") else devEndpoint))!!
}

/**
 * Builds a URL from the locale settings and a MessageFormat pattern.
 *
 * @param context Android context
 * @param localeSettings settings providing the base URL and the locale code
 * @param pattern MessageFormat pattern
 * @param args arguments to insert into pattern
 */
@JvmStatic fun buildUrlWithFormat(context: Context, localeSettings: LocaleSettings?, pattern: String, vararg args: Any?): String {
    if (localeSettings == null || TextChecks.isEmpty(localeSettings.baseUrl)) {
        throw IllegalArgumentException()
    }
    if (TextChecks.isEmpty(localeSettings.baseUrl) || TextChecks.isEmpty(localeSettings.localeCode)) {
        throw IllegalArgumentException()
    }

    val reportBaseUrl = localeSettings.baseUrl + context.getString(R.string.display_server_suffix) + localeSettings.localeCode

    // Spaces are replaced in the pattern before formatting, so spaces inside args stay literal.
    // MessageFormat also treats single quotes as escapes and groups numbers by locale, e.g. 1234
    // becomes "1,234" in an English locale.
    return encodeBracketsInUrl(reportBaseUrl + MessageFormat.format(if(pattern.contains(" ")) pattern.replace(" ","%20") else pattern, *args))!!
}

/**
 * Joins the base URL and the API endpoint resource; it checks the base URL but not the locale
 * code.
 */
@JvmStatic fun buildBaseUrl(context: Context, localeSettings: LocaleSettings?): String {
    if (localeSettings == null || TextChecks.isEmpty(localeSettings.baseUrl)) {
        throw IllegalArgumentException()
    }

    var serverHostUrl: String? = null
    try {
        // A failed resource lookup is printed and the URL is still built.
        serverHostUrl = context.resources?.getString(R.string.display_server_api_endpoint)
    }catch (e: Exception){
        e.printStackTrace()
    }

    val urlString = localeSettings.baseUrl + serverHostUrl.toString()
    return urlString
}

/**
 * Hashes the UTF-8 bytes and returns 64 lowercase hex characters; %02x prints each byte unsigned,
 * e.g. -1 as "ff".
 */
@JvmStatic fun sha256Hex(input: String): String {
    val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
    return bytes.fold("") { str, it -> str + "%02x".format(it) }
}

/**
 * Returns the continuation wrapped by the interceptor in its context, so resuming it dispatches;
 * with no interceptor the same continuation is returned.
 */
@JvmStatic fun interceptedContinuation(continuation: Continuation<Any?>): Continuation<Any?> {
    return continuation.intercepted()
}

@JvmStatic fun isErrorState(mode: ProfileMode?): Boolean {
    // Only MAX counts; a null mode is treated as false
    return when (mode) {
        ProfileMode.MIN -> false
        ProfileMode.MAX -> true
        else -> false
    }
}
}
