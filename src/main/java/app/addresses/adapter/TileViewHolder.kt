/*
 * Binds a tile group to a card that shows the first tile's key, its title and up to three image
 * icons, each with a skeleton placeholder. The icon views and their skeletons are resolved lazily
 * through TileViewLookup on first access. bindItem drives everything: a selected item only shows
 * the footer skeleton and drops the click handler. An unselected one fills the card, loads icons
 * through Glide and restores the footer and click listener.
 */
package app.addresses.adapter

import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.SkeletonPlaceholderBinding
import app.dashboard.tiles.TileList
import app.image2.ImageRequestListener
import app.image2.RetrieverProvider
import util.StringUtils
import app.view.util.ViewHelpers
import com.bumptech.glide.manager.RequestManagerRetriever
import com.faltenreich.skeletonlayout.SkeletonLayout
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.CutCornerView

internal class TileViewHolder(override val adapter: TileAdapter, @JvmField val itemView2: View) :
    RotatingTileViewHolder(adapter, itemView2) {
    /**
     * Lookup indexes pair icon 0 with skeleton 3, icon 1 with 4 and icon 2 with 5, matching the
     * pair order built in bindItem.
     */
    @JvmField
    val skeletonIcon1: Lazy<Any?> = ViewHelpers.createUnsafeLazy(TileViewLookup(this, 3))
    @JvmField
    val tileIcon1: Lazy<Any?> = ViewHelpers.createUnsafeLazy(TileViewLookup(this, 0))
    @JvmField
    val skeletonIcon2: Lazy<Any?> = ViewHelpers.createUnsafeLazy(TileViewLookup(this, 4))
    @JvmField
    val tileIcon2: Lazy<Any?> = ViewHelpers.createUnsafeLazy(TileViewLookup(this, 1))
    @JvmField
    val skeletonIcon3: Lazy<Any?> = ViewHelpers.createUnsafeLazy(TileViewLookup(this, 5))
    @JvmField
    val tileIcon3: Lazy<Any?> = ViewHelpers.createUnsafeLazy(TileViewLookup(this, 2))
    override fun getValueView(): AppCompatTextView = getBinding().tileItemContentSubtitle

    override fun getNameView(): AppCompatTextView = getBinding().tileItemTitle

    override fun getCardView(): CutCornerView = getBinding().cutCornerView

    override fun getFooterSkeleton(): SkeletonLayout = getBinding().skeletonTitle

    /**
     * Binds the item view afresh on each call instead of storing the result, and every accessor
     * above goes through it.
     */
    fun getBinding(): SkeletonPlaceholderBinding {
        return SkeletonPlaceholderBinding.bind(itemView2)
    }

        override fun bindItem(item: TileListItem) {
        // Applied before any branch, so selected and unselected items both get this text style and
        // typeface.
        getValueView().setTextAppearance(R.style.textAppearanceInputLabelBlack)
        getValueView().setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        group = item.tileGroup
        val selected = item.selected
        // A selected item keeps its earlier texts and icons; only the footer turns into a skeleton
        // and clicks are disabled.
        if (selected) {
            getFooterSkeleton().showSkeleton()
            itemView2.setOnClickListener(null)
        } else {
            // An empty group leaves name, value and icons untouched but still restores the footer
            // and click listener below.
            if (group.getCount() != 0) {
                val tile = group.getTileAt(0)
                getNameView().text = tile.key
                getValueView().text = tile.getTitle()
                val skeletonIconPairs = listOf(
                    Pair(tileIcon1.value as AppCompatImageView, skeletonIcon1.value as SkeletonLayout),
                    Pair(tileIcon2.value as AppCompatImageView, skeletonIcon2.value as SkeletonLayout),
                    Pair(tileIcon3.value as AppCompatImageView, skeletonIcon3.value as SkeletonLayout)
                )
                // A null items list loads no icons; entry n uses the nth icon and skeleton pair.
                tile.items?.forEachIndexed { index, imageUrlString ->
                    // Each further icon is drawn at half the opacity of the previous one
                    val icon = skeletonIconPairs[index].first
                    val skeleton = skeletonIconPairs[index].second
                    // With defaultOpacity 1.0, index 0 gives 1.0, index 1 gives 0.5 and index 2
                    // gives 0.25.
                    val iconOpacity = defaultOpacity / Math.pow(2.0, index.toDouble()).toFloat()
                    // The skeleton is shown before the load starts and is passed to
                    // ImageRequestListener together with 1.
                    skeleton.showSkeleton()
                    icon.setAlpha(iconOpacity)
                    val retrieverLazy = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
                    val requestManager = (retrieverLazy.value as RequestManagerRetriever).get(icon.context)
                    requestManager.load(StringUtils.toSourceString(imageUrlString as String?)).listener(
                        ImageRequestListener(
                            skeleton, 1
                        )
                    ).into(icon)
                }
            }

            getFooterSkeleton().showOriginal()
            itemView2.setOnClickListener(ActionClickListener(this, 1))
        }
        // Only the item at adapter position 1 gets the top-right flag set; every other position
        // sets it to false.
        getCardView().topRight = adapterPosition == 1
    }

    companion object {
        private const val defaultOpacity = 1.0f
    }
}
