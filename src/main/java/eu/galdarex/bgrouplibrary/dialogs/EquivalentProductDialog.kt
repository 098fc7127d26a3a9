/*
 * Dialog showing an equivalent product's thumbnail, name, article id and price. The product and
 * user are stored in the fragment arguments, the product as Gson JSON, and are decoded on use.
 * When the view is created, a price lookup is observed and fills two price views. Each button
 * dismisses the dialog first. It then opens product details, notifies the add-to-cart listener, or
 * simply closes.
 */
package eu.galdarex.bgrouplibrary.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.RequestManager
import com.google.gson.Gson
import app.binding.EquivalentProductBinding
import app.image2.RetrieverProvider
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.PriceRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData

class EquivalentProductDialog() : DialogFragment() {
    // Product and user travel in the arguments, which the fragment manager restores when it
    // recreates the dialog.
    constructor(product: Product, user: User?) : this() {
        arguments = Bundle().apply {
            // Gson JSON is read back by the lazy product property below.
            putString("product", Gson().toJson(product))
            putSerializable("user", user)
        }
    }

    /**
     * Decoded once, on first use; requireArguments throws IllegalStateException when no arguments
     * were set.
     */
    private val product: Product by lazy { Gson().fromJson(requireArguments().getString("product"), Product::class.java) }
    /**
     * Not cached: each access reads it again from the arguments.
     */
    val user: User? get() = requireArguments().getSerializable("user") as User?
    private var binding: EquivalentProductBinding? = null
    private var onAddToCartClickedListener: OnAddToCartClickedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The title bar is removed here, before any content is added to the window.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EquivalentProductBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; full width, height wrapping
        // the content.
        dialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and touches outside no longer dismiss it, so only the three buttons close
        // it.
        isCancelable = false
        // Binding is null until onCreateView has run.
        binding?.let { binding: EquivalentProductBinding ->
            binding.closeButton.setOnClickListener(::onCloseClicked)

            val creator by lazy { RetrieverProvider.instance() }
            val requestManager: RequestManager = creator.get(requireActivity() as Context)
            val url = product.previewImage?.thumbNailUrl
            requestManager.load(url).into(binding.productThumbnail)
            binding.productName.text = product.name
            binding.articleIdText.text = product.articleId
            // Observed with the view lifecycle, so results stop arriving once the view is
            // destroyed.
            PriceRepository.getInstance(requireContext().applicationContext)
                .fetchPriceInfo(1, product.articleId)
                .observe(viewLifecycleOwner) { result ->
                    val dataResult = result as DataResult<*>
                    // A result whose state is not completed, whatever its cause, shows the
                    // address-not-set text in both price views.
                    if (dataResult.state.completed) {
                        (dataResult.data as PriceInfoResponseData).infos.let { priceMap ->
                            binding.apply {
                                // Entry for this article id from the returned map; null if it is
                                // absent, and passed on as it is.
                                val priceData = priceMap[product.articleId]
                                priceView.setPriceInfo(priceData)
                                secondaryPriceView.setPriceInfo(priceData)
                            }
                        }
                    } else {
                        binding.apply {
                            priceView.setAddressNotSet()
                            secondaryPriceView.setAddressNotSet()
                        }
                    }
                }
            binding.addToCartButton.setOnClickListener(::onAddToCartClicked)
            binding.productDetailsButton.setOnClickListener(::onProductDetailsClicked)
        }
    }

    fun setOnAddToCartClickedListener(onAddToCartClickedListener: OnAddToCartClickedListener?) {
        this.onAddToCartClickedListener = onAddToCartClickedListener
    }

    fun onProductDetailsClicked(v: View?) {
        // Dismissed first. Navigation then happens only if the host activity is a BaseActivity;
        // otherwise the dialog just closes.
        dismiss()
        (requireActivity() as? BaseActivity)?.let { baseActivity ->
            val intent = ProductDetailsActivity.createSuggestIntent(context, product, true)
            baseActivity.startActivityWithTransition(intent)
        }
    }

    fun onAddToCartClicked(v: View?) {
        dismiss()
        // With no listener set, the click only dismisses the dialog.
        onAddToCartClickedListener?.onAddToCartClicked()
    }

    fun onCloseClicked(v: View?) {
        dismiss()
    }

    /** Told when the user asks to add the equivalent product to the cart. */
    interface OnAddToCartClickedListener {
        fun onAddToCartClicked()
    }
}
