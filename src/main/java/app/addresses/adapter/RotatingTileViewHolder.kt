/*
 * Binds one dashboard tile group into a card that cycles through the group's tiles, and shows
 * skeleton placeholders instead while the item is selected. bindItem sets group, then either shows
 * the skeletons and stops rotation, or binds the current tile. In that second case it schedules
 * rotateRunnable on the adapter's mainHandler when the group has more than one tile, and installs
 * a type 2 click listener. rotateRunnable advances tileIndex, rebinds through bindTile and reposts
 * itself every 3000 ms until a later bindItem removes it. The companion's bindViews checks that
 * each required child view exists and wraps them in a SkeletonPlaceholderBinding.
 */
package app.addresses.adapter

import eu.galdarex.bgrouplibrary.R

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.badge.BadgeDrawable
import app.binding.SkeletonPlaceholderBinding
import app.common.ViewUtils
import app.dashboard.tiles.TileList
import com.faltenreich.skeletonlayout.SkeletonLayout
import eu.galdarex.bgrouplibrary.views.CutCornerView
import java.util.Locale

open class RotatingTileViewHolder(
    open val adapter: TileAdapter,
    val rootView: View
) : BaseItemViewHolder(rootView) {

    /**
     * Each view is found with findViewById on first access and then cached by lazy. The casts
     * throw ClassCastException if the layout uses other view classes.
     */
    private val nameView = lazy {
        rootView.findViewById<View>(R.id.tileNameTextView) as AppCompatTextView
    }
    private val iconView = lazy {
        rootView.findViewById<View>(R.id.tileIconImageView) as AppCompatImageView
    }
    private val detailView = lazy {
        rootView.findViewById<View>(R.id.tileDetailTextView) as AppCompatTextView
    }
    private val valueView = lazy {
        rootView.findViewById<View>(R.id.tileValueTextView) as AppCompatTextView
    }
    private val badgeView = lazy {
        rootView.findViewById<View>(R.id.tileBadgeView)
    }

    private val skeletonSubtitle = lazy {
        rootView.findViewById<View>(R.id.skeletonSubtitle) as SkeletonLayout
    }
    private val skeletonFooter = lazy {
        rootView.findViewById<View>(R.id.skeletonFooter) as SkeletonLayout
    }
    private val skeletonBody = lazy {
        rootView.findViewById<View>(R.id.skeletonBody) as SkeletonLayout
    }
    private val skeletonThumbnail = lazy {
        rootView.findViewById<View>(R.id.skeletonThumbnail) as SkeletonLayout
    }
    private val cardView = lazy {
        rootView.findViewById<View>(R.id.tileCardView) as CutCornerView
    }

    /**
     * Set only in bindItem. bindTile reads it, so bindItem must run first or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var group: TileList
    /**
     * Only grows: rotateRunnable adds one per step, and bindTile maps it onto the group by modulo,
     * so a rebind continues from the same count.
     */
    var tileIndex = 0

    // Shows the group's next tile and schedules the one after it.
    private val rotateRunnable: Runnable = object : Runnable {
        override fun run() {
            tileIndex++
            bindTile()
            // Reposting itself makes the rotation repeat. It stops only when bindItem calls
            // removeCallbacks for this runnable.
            adapter.mainHandler?.postDelayed(this, 3000L)
        }
    }

    private fun getBadgeView(): ImageView {
        return badgeView.value as ImageView
    }

    open fun getValueView(): AppCompatTextView {
        return valueView.value as AppCompatTextView
    }

    open fun getCardView(): CutCornerView {
        return cardView.value as CutCornerView
    }

    open fun getNameView(): AppCompatTextView {
        return nameView.value as AppCompatTextView
    }

    open fun getFooterSkeleton(): SkeletonLayout {
        return skeletonFooter.value as SkeletonLayout
    }

    private fun bindTile() {
        // An empty group leaves the views as they were and avoids dividing by zero in the modulo
        // below.
        if (group.getCount() == 0) {
            return
        }

        // Example: with 3 tiles and tileIndex 7, the tile shown is 7 % 3 = 1.
        val normalizedIndex = tileIndex % group.getCount()
        val tile = group.getTileAt(normalizedIndex)

        // The icon resource comes from group.limit, and the icon shows only while group.valid is
        // true.
        iconView.value.setImageResource(group.limit)
        iconView.value.isVisible = group.valid

        getNameView().text = tile.key

        detailView.value.text = tile.getSubtitle()
        getValueView().text = tile.getTitle()

        // Posted so it runs after the current message. The width is set one pixel wider and then
        // back, leaving it unchanged, and requestLayout makes the name view measure again with the
        // new text.
        getNameView().post {
            val w = nameView.value.layoutParams.width
            nameView.value.layoutParams.width = w + 1
            nameView.value.layoutParams.width = w
            nameView.value.requestLayout()
        }

        // Only a group whose pageIndex is 115 has its detail and value text set to
        // tile_progress_color.
        if (group.pageIndex == 115) {
            detailView.value.setTextColor(rootView.resources.getColor(R.color.tile_progress_color, null))
            getValueView().setTextColor(rootView.resources.getColor(R.color.tile_progress_color, null))
        }

        // The badge view ends hidden in every case.
        getBadgeView().isVisible = false
        BadgeDrawable(
            rootView.context,
            String.format(Locale.getDefault(), "%d", 0),
            ViewUtils.spToPx(rootView.context, 6f).toInt(),
            ViewUtils.spToPx(rootView.context, 12f),
            R.color.drawer_arrow_color,
            R.color.badge_text_color
        )
        getBadgeView().isVisible = false
    }

    open fun bindItem(item: TileListItem) {
        // Text appearance and the sans-serif normal typeface are set on every bind, before any
        // tile text is written.
        detailView.value.setTextAppearance(R.style.Text_Constant_Body)
        getValueView().setTextAppearance(R.style.Text_Constant_Title)
        getValueView().setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        group = item.tileGroup

        val selected = item.selected

        // A selected item shows all four skeletons, stops any pending rotation and drops the click
        // listener, so the placeholder card does not react to taps.
        if (selected) {
            skeletonSubtitle.value.showSkeleton()
            getFooterSkeleton().showSkeleton()
            skeletonBody.value.showSkeleton()
            skeletonThumbnail.value.showSkeleton()
            adapter.mainHandler?.removeCallbacks(rotateRunnable)

            rootView.setOnClickListener(null)
        } else {
            bindTile()

            val runnableCode = rotateRunnable
            // Rotation is scheduled only for groups with more than one tile. removeCallbacks runs
            // first in both cases, so a rebind never leaves two copies of the runnable queued; two
            // copies would advance the tiles twice per period.
            if (group.getCount() > 1) {
                adapter.mainHandler?.removeCallbacks(runnableCode)
                adapter.mainHandler?.postDelayed(runnableCode, 3000)
            } else {
                adapter.mainHandler?.removeCallbacks(runnableCode)
            }

            skeletonSubtitle.value.showOriginal()
            getFooterSkeleton().showOriginal()
            skeletonBody.value.showOriginal()
            skeletonThumbnail.value.showOriginal()

            // Type 2 makes a click pass this holder's group to the adapter's item listener.
            rootView.setOnClickListener(ActionClickListener(this, 2))
        }

        // Only the card at adapter position 1 gets the top-right flag. Any other position,
        // including -1, clears it.
        getCardView().topRight = adapterPosition == 1
    }

    companion object {

        /**
         * Checks the required children one by one in a fixed order. id always holds the last id
         * looked up, so a failed check reports the first missing view. Example: if skeletonFooter
         * is absent, id is R.id.skeletonFooter when the chain stops.
         */
        fun bindViews(holder: RotatingTileViewHolder): SkeletonPlaceholderBinding {
            val view = holder.rootView
            // guidelineLine only has to exist; it is not passed into the binding.
            var id = R.id.guidelineLine
            if (ViewBindings.findChildViewById<Guideline>(view, id) != null) {
                // The root itself must be a CutCornerView, and it is passed as both of the first
                // two arguments of the binding.
                val cardView2 = view as CutCornerView
                id = R.id.tileIconImageView
                val tileIconImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (tileIconImageView != null) {
                    id = R.id.skeletonBody
                    val skeletonBodyView = ViewBindings.findChildViewById<SkeletonLayout>(view, id)
                    if (skeletonBodyView != null) {
                        id = R.id.skeletonFooter
                        val skeletonFooterView = ViewBindings.findChildViewById<SkeletonLayout>(view, id)
                        if (skeletonFooterView != null) {
                            id = R.id.skeletonSubtitle
                            val skeletonSubtitleView = ViewBindings.findChildViewById<SkeletonLayout>(view, id)
                            if (skeletonSubtitleView != null) {
                                id = R.id.skeletonThumbnail
                                val skeletonThumbnailView =
                                    ViewBindings.findChildViewById<SkeletonLayout>(view, id)
                                if (skeletonThumbnailView != null) {
                                    id = R.id.tileDetailTextView
                                    val tileDetailTextView =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tileDetailTextView != null) {
                                        id = R.id.tileNameTextView
                                        val tileNameTextView =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                        if (tileNameTextView != null) {
                                            id = R.id.tileBadgeView
                                            val tileBadgeView =
                                                ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                                            if (tileBadgeView != null) {
                                                id = R.id.tileProgressView
                                                val tileProgressView =
                                                    ViewBindings.findChildViewById<View>(view, id)
                                                if (tileProgressView != null) {
                                                    id = R.id.tileSeparatorView
                                                    val tileSeparatorView =
                                                        ViewBindings.findChildViewById<View>(view, id)
                                                    if (tileSeparatorView != null) {
                                                        id = R.id.tileValueTextView
                                                        val tileValueTextView =
                                                            ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                        if (tileValueTextView != null) {
                                                            return SkeletonPlaceholderBinding(
                                                                cardView2,
                                                                cardView2,
                                                                tileIconImageView,
                                                                skeletonBodyView,
                                                                skeletonFooterView,
                                                                skeletonSubtitleView,
                                                                skeletonThumbnailView,
                                                                tileDetailTextView,
                                                                tileNameTextView,
                                                                tileBadgeView,
                                                                tileProgressView,
                                                                tileSeparatorView,
                                                                tileValueTextView
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // getResourceName turns the failing id into its resource name for the exception
            // message.
            val resourceName: kotlin.String = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
