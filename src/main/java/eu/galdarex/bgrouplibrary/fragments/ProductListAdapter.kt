/*
 * Binds products from an ItemAdapter into ProductViewHolder rows for a StartFragment.
 * createItemViewHolder inflates the row layout and stores each sub-view in the holder.
 * onBindViewHolder then fills those views from the product at the position and starts a price load
 * using the company, the fragment's user and the net-price flag.
 */
package eu.galdarex.bgrouplibrary.fragments

import app.ui3.ProductViewHolder
import app.view.util.ViewHelpers
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.views.PriceProgress
import app.image2.RetrieverProvider
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener

class ProductListAdapter(private val fragment: StartFragment, activity: FragmentActivity, listener: ItemListener) : ItemAdapter(activity, listener) {

    /**
     * Read from the fragment's activity when the adapter is built, so the adapter must be created
     * while the fragment is attached, or the !! throws.
     */
    private val inflater: LayoutInflater = fragment.activity!!.layoutInflater

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val u = holder as ProductViewHolder
        // A null item leaves the holder untouched, so a recycled row keeps whatever it showed
        // last.
        val product = getItem(position) as Product?
        if (product != null) {
            // The delegate defers RetrieverProvider.invoke() until retriever is first read on the
            // next line, which happens once for each bind.
            val retriever by ViewHelpers.createUnsafeLazy { RetrieverProvider.invoke() }
            val startFragment = fragment
            val manager = retriever.get(startFragment.requireContext())

            u.thumbnail.loadUrl(manager, product.url)
            u.image.updateForProduct(product)
            u.brand.loadBrandLogo(manager, product)
            u.storerGroup.bindProduct(product)
            u.name.text = product.title
            u.description.text = product.subTitle
            u.priceProgress.showTax = PriceProgress.shouldShowPriceToggle(context)
            val company = CompanyRepository.getInstance(startFragment.context).company
            val user = startFragment.user
            val loadPrices = MasterFragment.USE_NET_PRICE
            u.priceProgress.postPriceLoad(company, user, product, u, loadPrices )
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val holder = inflater.inflate(R.layout.startfragment_product, parent, false)
        val u = ProductViewHolder(holder)
        u.thumbnail = holder.findViewById(R.id.product_thumbnail)
        u.brand = holder.findViewById(R.id.brand_logo)
        u.name = holder.findViewById(R.id.name_textview)
        u.description = holder.findViewById(R.id.description_textview)
        u.priceProgress = holder.findViewById(R.id.price_progress)
        u.image = holder.findViewById(R.id.product_caption)
        u.storerGroup = holder.findViewById(R.id.storer_group_view)
        // Runs after both lookups, so the price view uses the storer group's own storer view.
        u.priceProgress.storerView = u.storerGroup.storerView
        return u
    }
}
