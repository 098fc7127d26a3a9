/*
 * Handles API responses for three flows, chosen by mode. Mode 0 delivers a scanned product to
 * InfoAndOrderScanFragment. Mode 1 takes the first hit of a product search for that fragment. Mode
 * 2, fixed by the second constructor, drives a CCLoginFragment login. The untyped fields target,
 * extra and data hold different objects in each flow, so each branch casts them back. A mode that
 * doesn't match the constructor used throws ClassCastException. Each FragmentErrorReceiver hook
 * (onBeforeResponse, onResponseReceived, onErrorHandled, shouldShowErrorDialog) branches on the
 * same mode.
 */
package app.scanner

import android.media.MediaPlayer
import android.os.Handler
import androidx.fragment.app.Fragment
import app.common.FragmentErrorReceiver
import app.common.VibrationUtils
import app.dispatch.TaskRunnable
import app.text.TextChecks
import api.ApiResult
import app.ui3.DismissDialogListener
import app.ui3.MultiActionDialogListener
import com.hybris.mobile.lib.http.error.Error
import com.hybris.mobile.lib.http.error.ErrorList
import com.hybris.mobile.lib.http.utils.ServerError
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import java.util.concurrent.TimeUnit

class ScanResponseCallback : FragmentErrorReceiver {

    /**
     * 0 and 1 are the scan flows; any other value is treated as the login flow.
     */
    private val mode: Int
    /**
     * The scan fragment in modes 0 and 1; the retry MultiActionDialogListener in login mode.
     */
    private var target: Any? = null
    /**
     * The ScanState in the scan flows; the DismissDialogListener in login mode.
     */
    private var extra: Any? = null
    /**
     * The scanned barcode string in the scan flows; the CCLoginFragment in login mode.
     */
    var data: Any? = null

    /**
     * Used by the scan flows. The caller's mode decides whether the response is read as a Product
     * (0) or as a ProductSearchPage (1).
     */
    constructor(fragment: InfoAndOrderScanFragment, scanState: ScanState, barcode: String, mode: Int) {
        this.mode = mode
        this.target = fragment
        this.extra = scanState
        this.data = barcode
    }

    /**
     * Always sets mode 2. The retry listener gets this callback plus the credentials, cookie and
     * redirect URL, so it can act on the same login.
     */
    constructor(fragment: CCLoginFragment, email: String, password: String, cookie: String, redirectUrl: String) {
        this.mode = 2
        this.data = fragment
        this.target = MultiActionDialogListener(this, email, password, cookie, redirectUrl, 0)
        this.extra = DismissDialogListener(0)
    }

    /**
     * Every mode other than 0 and 1 answers with the login fragment.
     */
    override fun getFragment(): Fragment = when (mode) {
        0 -> target as InfoAndOrderScanFragment
        1 -> target as InfoAndOrderScanFragment
        else -> data as CCLoginFragment
    }

    override fun onResponseReceived(result: ApiResult<*>?) {
        when (mode) {
            0 -> {
                val scanFragment = target as InfoAndOrderScanFragment
                // The loading state is cleared before the result is handed on. The button may be
                // null, which the safe call allows.
                scanFragment.button?.setLoading(false)
                // A null result or null data reaches the fragment as a null product.
                scanFragment.onProductReceived(extra as ScanState, result?.data as Product?)
            }
            1 -> {
                val scanFragment = target as InfoAndOrderScanFragment
                scanFragment.button?.setLoading(false)

                // Only the first product counts. A null page, a null product list or an empty list
                // all give null, and scanning restarts.
                val foundProduct = (result?.data as ProductSearchPage?)?.products?.firstOrNull()

                if (foundProduct != null) {
                    val activity = scanFragment.activity
                    // A hit gives a vibration and the scan sound. The player releases itself once
                    // playback completes.
                    VibrationUtils.vibrateOnce(activity)
                    val mediaPlayer = MediaPlayer.create(activity, R.raw.scan)
                    mediaPlayer.setOnCompletionListener { it.release() }
                    mediaPlayer.start()

                    val scanState = extra as ScanState
                    scanState.product = foundProduct
                    // Replaces the default -1 that ScanState starts with.
                    scanState.matchType = 1

                    val competitorNumbers: List<String> = foundProduct.resultFromCompetitorArticleNumbers
                    // A product found through competitor article numbers opens the
                    // equivalent-product dialog instead of finishing the scan directly.
                    if (!competitorNumbers.isEmpty()) {
                        scanFragment.showEquivalentProductDialog(scanState)
                    } else {
                        scanFragment.onDidSingleScan(foundProduct)
                    }
                } else {
                    scanFragment.startScanning()
                }
            }
            else -> { /* no-op */ }
        }
    }

    override fun onErrorHandled(result: ApiResult<*>?) {
        when (mode) {
            0 -> {
                // The result must be non-null here. isNoConnection is true only when the first
                // error's type is NoConnectionError. For example, errors [NoConnectionError, X]
                // give true, and an empty list gives false.
                val errorList = result!!.data as ErrorList?
                val isNoConnection = errorList != null &&
                    errorList.errors != null && errorList.errors.size > 0 &&
                    "NoConnectionError" == (errorList.errors[0] as Error).type
                (target as InfoAndOrderScanFragment).handleProductErrorResponse(
                    extra as ScanState,
                    isNoConnection,
                    result,
                    data as String
                )
            }
            1 -> {
                val scanFragment = target as InfoAndOrderScanFragment
                // For an order scan, a lost connection stores the ScanState with a null product
                // and returns early. This skips both showBinde and the error dialog.
                if (scanFragment.isOrderScanChecked) {
                    val errorList = result?.data as ErrorList?
                    if (errorList != null && errorList.errors != null) {
                        val isNoConnection = errorList.errors.size > 0 &&
                            "NoConnectionError" == (errorList.errors[0] as Error).type
                        if (isNoConnection) {
                            scanFragment.setProduct(extra as ScanState, null)
                            return
                        }
                    }
                }
                // Any other error shows showBinde with the barcode for an order scan, or the
                // generic error dialog for the result otherwise.
                if (scanFragment.isOrderScanChecked) {
                    scanFragment.showBinde(null, null, data as String)
                } else {
                    scanFragment.showErrorDialog(result)
                }
            }
            else -> {
                // Only two things are used from this value: whether it is a ServerError, and its
                // message.
                val error = com.hybris.mobile.lib.http.utils.a_2.p(result!!.data as ErrorList?)
                val isServerError = error is ServerError
                val ccFragment = data as CCLoginFragment
                val dismissListener = extra as DismissDialogListener
                val retryListener = target as MultiActionDialogListener

                // For a server error, a non-empty message is shown as is. If the message is empty,
                // a null or empty errors list gives the no-internet text, and anything else gives
                // login_error with retry. None of these branches returns early.
                if (isServerError) {
                    val serverError = error as ServerError
                    val message = serverError.message
                    if (TextChecks.isNotEmpty(message)) {
                        ccFragment.showErrorDialog(message, null, dismissListener)
                    } else {
                        if (serverError.errors.isNullOrEmpty()) {
                            ccFragment.showErrorDialog(
                                LocalizationManager.localize("common_error_no_internet_connection").toString(), null, dismissListener
                            )
                        } else {
                            ccFragment.showErrorDialog(
                                LocalizationManager.localize("login_error").toString(), retryListener, dismissListener
                            )
                        }
                    }
                } else {
                    // A non-server error shows its message, with retry, only when TextChecks.isNotEmpty passes
                    // for that message.
                    if (TextChecks.isNotEmpty(error.message)) {
                        ccFragment.showErrorDialog(error.message, retryListener, dismissListener)
                    }
                }
                // Whatever dialog was chosen, the progress is reset to 0 and the pending
                // saferResponseReceiver is cleared.
                ccFragment.loginButtonLogin.setProgress(0)
                ccFragment.saferResponseReceiver = null
            }
        }
    }

    override fun shouldShowErrorDialog(): Boolean = when (mode) {
        // Mode 0 never lets the base class show its error dialog; the other modes defer to it.
        0 -> false
        else -> super.shouldShowErrorDialog()
    }

    override fun onBeforeResponse() {
        when (mode) {
            2 -> {
                val ccFragment = data as CCLoginFragment
                // Login mode fills the progress to 100 and posts TaskRunnable(this, 17) after 1500
                // ms. The Handler uses the calling thread's looper.
                ccFragment.loginButtonLogin.setProgress(100)
                Handler().postDelayed(TaskRunnable(this, 17), TimeUnit.MILLISECONDS.toMillis(1500))
                // The stored receiver gets onBeforeResponse forwarded once and is then cleared, so
                // a second call does not forward it again.
                if (ccFragment.saferResponseReceiver != null) {
                    ccFragment.saferResponseReceiver.onBeforeResponse()
                    ccFragment.saferResponseReceiver = null
                }
            }
            else -> { /* no-op */ }
        }
    }

    private fun ignoreResponse(result: ApiResult<*>?) { /* no-op */ }
}
