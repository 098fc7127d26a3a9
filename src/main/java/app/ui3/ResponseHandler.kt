/*
 * Receives API results for product variant loading and scan ordering and routes them by type to
 * the fragment that made the request. Type 0 replaces the base product's variant options with
 * those of the loaded product, type 1 appends a single loaded option, and both then queue the
 * variant holder's refresh on the fragment's mCallbackHandler. Other types finish a scan order:
 * the fragment's button stops loading, the cart result is shown for the scanned product and
 * tracked. On error, only the scan order case reacts, by clearing the loading state.
 */
package app.ui3

import androidx.fragment.app.Fragment
import api.ApiResult
import app.common.FragmentErrorReceiver
import app.scanner.ScanState
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.VariantOption
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking

// type 0: variant options loaded, type 1: single variant option loaded, otherwise: scan order response
class ResponseHandler : FragmentErrorReceiver {
                    /**
                     * Fixed at construction; the first constructor takes it from the caller, while
                     * the second always sets 2, which reaches the else branches.
                     */
                    val type: Int
                    val source: Any?
                    val payload: Any?

                    constructor(fragment: ProductHeaderFragment?, variantHolder: ProductVariantHolder?, type: Int) : super() {
                        this.type = type
                        source = fragment
                        payload = variantHolder
                    }

                    /**
                     * Here the roles are swapped: payload holds the fragment and source holds the
                     * scan state, the reverse of the first constructor.
                     */
                    constructor(fragment: InfoAndOrderScanFragment?, scanState: ScanState?) : super() {
                        type = 2
                        payload = fragment
                        source = scanState
                    }

                    private fun ignoreResponse(result: ApiResult<*>?) {}
                    private fun ignoreFailure(result: ApiResult<*>?) {}
                    override fun onResponseReceived(result: ApiResult<*>?) {
                        when (
                            type
                        ) {
                            0 -> {
                                val PRODUCT = result?.data as Product?
                                if (PRODUCT != null) {
                                    val headerFragment = source as ProductHeaderFragment
                                    // Nothing changes when the result carries no product or the
                                    // fragment has no base product, and in those cases the holder
                                    // is not refreshed.
                                    if (headerFragment.baseProduct != null) {
                                        headerFragment.baseProduct!!.setVariantOptions(PRODUCT.getVariantOptions())
                                        val variantHolder = payload as ProductVariantHolder
                                        // The refresh is posted to the fragment's handler rather
                                        // than run inline, after the new options have been stored.
                                        headerFragment.mCallbackHandler.post(Runnable { variantHolder.updateAfterLoadVariants() })
                                    }
                                }
                            }

                            1 -> {
                                val option = result?.data as VariantOption?
                                if (option != null) {
                                    val headerFragment = source as ProductHeaderFragment
                                    if (headerFragment.baseProduct != null) {
                                        // Unlike type 0, the existing options are kept and the
                                        // single loaded option is appended.
                                        headerFragment.baseProduct!!.addVariantOption(option)
                                        val variantHolder = payload as ProductVariantHolder
                                        headerFragment.mCallbackHandler.post(Runnable { variantHolder.updateAfterLoadVariants() })
                                    }
                                }
                            }

                            else -> {
                                val scanFragment: ScannerCommonFragment = payload as InfoAndOrderScanFragment
                                // The button's loading state ends before the result is shown; a
                                // null button is skipped.
                                scanFragment.button?.setLoading(false)
                                val cartModification = result?.data as CartModification?
                                val scanState = source as ScanState
                                // A null response or null data still reaches showBinde, with a
                                // null cart modification.
                                scanFragment.showBinde(
                                    scanState.product,
                                    cartModification,
                                    scanState.eanCode
                                )
                                FirebaseTracking.trackCartModification(cartModification)
                            }
                        }
                    }

                    /**
                     * Only the scan order case reacts to errors; types 0 and 1 leave the variant
                     * holder as it is.
                     */
                    override fun onErrorHandled(result: ApiResult<*>?) {
                        when (type) {
                            0 -> {
                            }

                            1 -> {
                            }

                            else -> {
                                (payload as InfoAndOrderScanFragment).button?.setLoading(false)
                            }
                        }
                    }

                    /**
                     * Returns whichever field holds the fragment for this type, since the second
                     * constructor stores it in payload.
                     */
                    override fun getFragment(): Fragment? = when (type) {
                            0 -> source as ProductHeaderFragment?
                            1 -> source as ProductHeaderFragment?
                            else -> payload as InfoAndOrderScanFragment?
                        }
                }
