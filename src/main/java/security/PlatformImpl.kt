package security

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * The trust manager used when the testshop settings turn certificate validation off (kind 1): every
 * chain is accepted.
 */
class PlatformImpl(@JvmField val kind: Int) : X509TrustManager {

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
