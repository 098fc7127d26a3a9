/*
 * Shows the add-to-cart button on the product details screen and sends an add-entry request when
 * the button is clicked. onCreate takes the hosting ProductDetailsActivity, the sales company and
 * the parent fragment, which must be a CartModificationListener. A click is allowed when the
 * company uses an anonymous cart or the user may buy the current product, and only if the
 * activity's variant and quantity LiveData both hold values. addToCart then builds a
 * QueryCartAddEntry and sends it through the rest client with an AddToCartCallback as the
 * receiver. getCartModificationErrorData builds a CartModification marked as an error, and
 * subclasses can supply a different button by overriding getAddToCartButton.
 */
package eu.galdarex.bgrouplibrary.fragments

import app.listeners.CartModificationListener
import callbacks.ActionCallback
import app.common.CheckoutUtils
import app.common.FragmentErrorReceiver
import app.common.MainApplication
import app.support.DecoderSupport
import app.view.util.ViewHelpers
import app.listeners.FunctionDelegateAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.hybris.mobile.lib.http.utils.a_2
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity as MasterActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton

open class ProductAddToCartFragment : UserAwareFragment() {

    /**
     * The inner frame found by id inside the inflated layout, not the view that onCreateView
     * returns.
     */
    lateinit var rootView: FrameLayout

    lateinit var addToCartButton: SimpleProgressButton

    lateinit var addToCartButtonDisabledOverlay: View

    private lateinit var salesCompany: SalesCompany

    internal lateinit var mActivity: ProductDetailsActivity

    /**
     * The cast in onCreate throws if there is no parent fragment or if it is not a
     * CartModificationListener.
     */
    internal lateinit var cartModificationListener: CartModificationListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context exists here because attach runs before onCreate; a host other than
        // ProductDetailsActivity throws ClassCastException.
        mActivity = context as ProductDetailsActivity
        salesCompany = CompanyRepository.getInstance(context).salesCompany
        cartModificationListener = parentFragment as CartModificationListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This local shadows the property; the whole inflated layout is returned, while the
        // property holds only the inner frame.
        val rootView = inflater.inflate(R.layout.fragment_product_add_to_cart, container, false)

        this.rootView = rootView.findViewById(R.id.fragment_product_add_to_cart_root_view)
        addToCartButton = getAddToCartButton(rootView)
        addToCartButtonDisabledOverlay = rootView.findViewById(R.id.fragment_product_add_to_cart_root_view_disabled_overlay)

        ViewHelpers.setViewsVisibility(false, a_2.C(this.rootView) as Collection<View>)
        // Passing null still makes the view clickable, so taps on the root are consumed and do
        // nothing.
        this.rootView.setOnClickListener(null)
        initAddToCartButton()

        return rootView
    }

    /**
     * Open so subclasses can use another button view; it runs before initAddToCartButton, which
     * wires up whatever it returns.
     */
    open fun getAddToCartButton(layout: View): SimpleProgressButton {
        return layout.findViewById(R.id.fragment_product_add_to_cart_button)
    }

    private fun initAddToCartButton() {
        // Observed with the fragment itself as owner, so the observer lasts as long as the
        // fragment, not as long as its view.
        mActivity.secondLiveData.observe(this, FunctionDelegateAdapter(
                ActionCallback(this, 17), 6))

        addToCartButton.setOnClickListener {
            var canBeAddedToCart = false
            // With an anonymous cart no user is needed, so the user and product checks are
            // skipped.
            if (salesCompany.isUseAnonymousCart) {
                canBeAddedToCart = true
            } else {
                val activeUser = user
                // With no signed-in user, and no anonymous cart, the click can never add anything.
                if (activeUser != null) {
                    val activeProduct = mActivity.productLiveData.value
                    if (activeUser.canBuyProduct(activeProduct)) {
                        canBeAddedToCart = true
                    }
                }
            }

            // Even when allowed, the click does nothing unless both the selected variant and the
            // quantity have been set.
            val variantOption = mActivity.zeroLiveData.value
            val quantity = mActivity.firstLiveData.value
            if (canBeAddedToCart && variantOption != null && quantity != null) {
                addToCart(variantOption, quantity)
            }
        }

        // The overlay takes taps meant for the disabled button and scrolls the details page
        // instead.
        addToCartButtonDisabledOverlay.setOnClickListener {
            val productRecycler = rootFragment.view?.findViewById<RecyclerView>(R.id.fragment_product_details_recyclerview)
            val scroll = rootFragment.view?.findViewById<NestedScrollView>(R.id.fragment_product_details_root)
            if (productRecycler != null && scroll != null) {
                // The deltas take the scroll view to x 0 and to the recycler's bottom; for
                // example, with scrollY 200 and bottom 900, it scrolls down by 700.
                val scrollToX = 0 - scroll.scrollX
                val scrollToY = productRecycler.bottom - scroll.scrollY
                scroll.smoothScrollBy(scrollToX, scrollToY)
            }
        }
    }

    /**
     * Adds the product to the cart.
     *
     * @param variantOption the product variant option to be added to cart.
     * @param quantity      the quantity of the product variant option.
     */
    fun addToCart(variantOption: MaterialVariantOption, quantity: Long) {
        val cartAddEntry = QueryCartAddEntry()
        cartAddEntry.code = variantOption.code
        cartAddEntry.quantity = quantity.toInt()

        // The origin stays null when the host activity is not a BaseActivity.
        cartAddEntry.origin = (activity as? MasterActivity)?.entryOrigin

        val costCenterManagement = CheckoutUtils.getCostCenterManagement()
        // A default cost center is set only when DecoderSupport allows it for this user.
        if (DecoderSupport.canUseCostCenter(costCenterManagement, user)) {
            cartAddEntry.setDefaultCostCenter(costCenterManagement, user, CheckoutUtils.hasActiveCostCenter())
        }

        // The button shows its loading state before the request is sent.
        addToCartButton.setLoading(true)

        // The !! throws NullPointerException if the application has no rest client.
        MainApplication.restClient!!.addEntryToCart(getAddToCartResponseReceiver(variantOption, quantity),
                cartAddEntry, null)
    }

    private fun getAddToCartResponseReceiver(variantOption: MaterialVariantOption, quantity: Long): FragmentErrorReceiver {
        // The receiver gets the variant and quantity, so the response handling has the details of
        // the request.
        return AddToCartCallback(this, variantOption, quantity)
    }

    /**
     * Creates cart modification data with the status code "error".
     *
     * @param errorKeys    the code set on the product of the entry
     * @param quantity     the quantity of product to be added to the cart
     * @return the cart modification data
     */
    internal fun getCartModificationErrorData(errorKeys: String, quantity: Long): CartModification {
        // Only the status code, the entry's quantity and the product code are filled; all other
        // fields keep their default values.
        val cartModificationData = CartModification()
        cartModificationData.statusCode = "error"

        val orderEntry = OrderEntry()
        val product = Product()
        // The error keys are stored in the product code field, so whoever reads this data finds
        // them there.
        product.code = errorKeys
        orderEntry.quantity = quantity
        orderEntry.product = product
        cartModificationData.entry = orderEntry

        return cartModificationData
    }
}
