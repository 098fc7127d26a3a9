package filter

import androidx.lifecycle.Y_2
import androidx.lifecycle.h0_2
import app.connection.SecureConnection
import app.network.SslContextProvider
import app.settings.fetch.DeferredTask
import app.tcf.TcfStacksProvider
import app.tcf.stacks.StackComparator
import app.tcf.stacks.StackConsentItem
import app.util.BugFixUtils
import java.io.File
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.v_2

// The library kinds of the shrunk build's merged FilterFactory: a TLS session's certificates and
// socket factory, the consent SDK's TCF stacks, consent API, settings fetch and storage folder,
// Kotlin's array iterator and a lifecycle internal. Those internals are not in this build and no
// job goes through them, so this file stays out.
class LibraryFilterFactory(val value: Any?, val type: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (type) {
            3 -> {
                // The session must be non-null, and every certificate is cast, so a non-X509 entry
                // throws.
                val session = (value as SecureConnection).session!!
                return (session.certificates() as Iterable<*>).map { it as X509Certificate }
            }
            4 -> {
                val tcfData = (value as TcfStacksProvider).tcfData
                // Items follow the order from StackComparator(2), not the order in tcfData.
                val sortedStacks = tcfData.stacks.sortedWith(StackComparator(2))
                val items = ArrayList<StackConsentItem>()
                for (stack in sortedStacks) {
                    val purposes = tcfData.purposes.filter { stack.purposeIds.contains(it.id) }
                    val specialFeatures = tcfData.specialFeatures.filter { stack.specialFeatureIds.contains(it.id) }
                    // A stack counts as consented when any of its purposes or special features has
                    // consent true, while null consent counts as not given.
                    val consented = purposes.any { it.consent == true } || specialFeatures.any { it.consent == true }
                    items.add(StackConsentItem(consented, stack))
                }
                return items.toList()
            }
            7 -> {
                val that = value as com.usercentrics.sdk.v2.consent.api.c_2
                return that.c.a()
            }
            11 -> {
                return v_2.e(value as Array<Any?>)
            }
            12 -> {
                return Y_2.h(value as h0_2)
            }
            15 -> {
                val that = value as DeferredTask
                that.invoke()
                return Unit
            }
            23 -> {
                val that = value as File
                // Creates the "usercentrics" folder under value and returns it, even when the
                // folder already existed.
                val file = File(that, "usercentrics")
                BugFixUtils.prepare()
                file.mkdirs()
                return file
            }
            else -> {
                val that = value as SslContextProvider
                // Socket factory of the provider's SSLContext.
                return that.sslContext().socketFactory
            }
        }
    }
}
