/*
 * Shows a mixed list of section headers, grids, an app info row, a store link and standard rows.
 * getItemViewType picks a view type from each item's class, createItemViewHolder inflates the
 * matching layout and looks up its child views, and onBindViewHolder fills in only the app info
 * and standard rows. The other rows show their inflated layouts as they are. Context and listener
 * are passed to ItemAdapter, which supplies getItem and context.
 */
package app.info

import eu.galdarex.bgrouplibrary.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import app.common.ViewUtils
import app.drawable.BadgeDrawable
import recycler.BaseViewHolder
import app.support.DecoderSupport
import app.view.util.ViewHelpers
import java.util.Locale

class AppInfoAdapter(
    context: Context,
    listener: ItemListener
) : ItemAdapter(context, listener) {

    /**
     * The checks run in order, and any item that is not one of the four listed classes, null
     * included, gets the standard row type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SectionItem -> LIST_ITEM_HEADER
            is GridItem -> LIST_ITEM_GRID
            is AppInfoItem -> LIST_APP_INFO
            is ResultHolder -> LIST_STORE_LINK
            else -> LIST_ITEM_STANDARD
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast throws ClassCastException unless the holder is a BaseFragmentAdapter.
        val vh = holder as BaseFragmentAdapter
        // These rows are fully defined by their layouts, so no per-item data is written into them.
        if (getItemViewType(position) == LIST_ITEM_HEADER
            || getItemViewType(position) == LIST_ITEM_GRID
            || getItemViewType(position) == LIST_ITEM_DEFAULT_LANG
            || getItemViewType(position) == LIST_STORE_LINK) {
            // nothing to bind for these view types
        } else if (getItemViewType(position) == LIST_APP_INFO) {
            val avh = vh as AppInfoViewHolder
            val item = getItem(position)
            if (item is AppInfoItem) {
                // For example, versionName "2.3" becomes "v2.3". Locale.ENGLISH keeps the build
                // digits in ASCII, so 42 becomes "Build: 42" in every locale.
                avh.versionText.text = String.format("v%s", item.versionName)
                avh.buildText.text = String.format(Locale.ENGLISH, "Build: %d", item.buildNumber)
                avh.noteText.apply {
                    text = item.note
                    // A null note hides the view with GONE, so it takes no space.
                    visibility = if (item.note != null) View.VISIBLE else View.GONE
                }
            }
        } else {
            val standardHolder = vh as BaseAdapterOptions
            val item = getItem(position)
            when {
                // A null item returns without touching the holder, so a recycled view keeps the
                // values from its last bind.
                item != null -> {
                    // The icon is loaded from the item's resource and then tinted with icon_tint
                    // before display.
                    val d = DecoderSupport.loadDrawable(item.iconRes, context)
                    val tintedDrawable = DecoderSupport.tintDrawableWithColor(
                        d,
                        R.color.icon_tint,
                        context
                    )
                    standardHolder.iconView.setImageDrawable(tintedDrawable)
                    standardHolder.titleText.text = item.title
                    // A count of -1 shows "-"; any other count, for example 7, shows "7", written
                    // in the default locale's digits.
                    val text = if (item.count != -1) String.format(
                        Locale.getDefault(),
                        "%d",
                        item.count
                    ) else "-"
                    // The padding and text size are converted from sp to pixels. The resulting
                    // drawable bounds are used below to size the badge view.
                    val badgeDrawable = BadgeDrawable(
                        context,
                        text,
                        ViewUtils.spToPx(context, 6f).toInt(),
                        ViewUtils.spToPx(context, 14f),
                        R.color.red,
                        R.color.white
                    )
                    // The badge shows only when the item both wants a badge and is enabled. The
                    // drawable is still set while the badge is hidden.
                    val visibility = if (item.showBadge && item.enabled) View.VISIBLE else View.GONE
                    standardHolder.badgeView.visibility = visibility
                    standardHolder.badgeView.setImageDrawable(badgeDrawable)
                    standardHolder.badgeView.layoutParams.width = badgeDrawable.bounds.width()
                    standardHolder.badgeView.layoutParams.height = badgeDrawable.bounds.height()
                    standardHolder.itemView.isEnabled = item.enabled
                    // Disabled rows stop taking input and are drawn at 60% opacity.
                    standardHolder.itemView.alpha = if (item.enabled) 1f else 0.6f
                    // The item's own visibility is applied last, so it can hide the row even when
                    // it is enabled.
                    standardHolder.itemView.visibility = item.visibility()
                }
            }
        }
    }

    /**
     * Every layout except the store link gets the default horizontal margins. Each holder's child
     * views are looked up once here, so binding needs no further lookups.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val view: View
        val headerHolder: BaseItemViewHolder = when (viewType) {
            LIST_ITEM_HEADER -> {
                view = LayoutInflater.from(context).inflate(R.layout.list_selection, parent, false)
                ViewHelpers.setDefaultHorizontalMargins(view)
                BaseFragmentAdapter(view)
            }

            LIST_ITEM_GRID -> {
                view = LayoutInflater.from(context).inflate(R.layout.swatch_grid, parent, false)
                ViewHelpers.setDefaultHorizontalMargins(view)
                BaseFragmentAdapter(view)
            }

            LIST_APP_INFO -> {
                view = LayoutInflater.from(context).inflate(R.layout.app_info, parent, false)
                ViewHelpers.setDefaultHorizontalMargins(view)
                // Binding reads these three fields, so they must be assigned here before the
                // holder is returned.
                AppInfoViewHolder(view).apply {
                    versionText = view.findViewById(R.id.version_text)
                    buildText = view.findViewById(R.id.build_text)
                    noteText = view.findViewById(R.id.note_text)
                }
            }

            LIST_STORE_LINK -> {
                view = LayoutInflater.from(context).inflate(R.layout.store_link, parent, false)
                BaseFragmentAdapter(view)
            }

            LIST_ITEM_DEFAULT_LANG -> {
                view = LayoutInflater.from(context).inflate(R.layout.language_list_item, parent, false)
                ViewHelpers.setDefaultHorizontalMargins(view)
                BaseFragmentAdapter(view)
            }

            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)
                // Every child the holder needs must be present in the inflated layout
                val missingId = when {
                    ViewBindings.findChildViewById<ImageView>(view, R.id.badge) == null -> R.id.badge
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.content_icon) == null -> R.id.content_icon
                    ViewBindings.findChildViewById<TextView>(view, R.id.content_title) == null -> R.id.content_title
                    else -> 0
                }
                if (missingId != 0) {
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // The cast needs list_item's root view to be a ConstraintLayout; any other root
                // throws ClassCastException.
                val root = (view as ConstraintLayout).apply {
                    ViewHelpers.setDefaultHorizontalMargins(this)
                }
                BaseAdapterOptions(root).apply {
                    titleText = root.findViewById(R.id.content_title)
                    iconView = root.findViewById(R.id.content_icon)
                    badgeView = root.findViewById(R.id.badge)
                }
            }
        }

        return headerHolder
    }

    /**
     * The view-type values only need to differ from one another.
     */
    private companion object {
        const val LIST_ITEM_STANDARD = 0
        const val LIST_ITEM_HEADER = 1
        const val LIST_ITEM_GRID = 2
        const val LIST_APP_INFO = 3
        const val LIST_ITEM_DEFAULT_LANG = 4
        const val LIST_STORE_LINK = 5
    }
}
