/*
 * Binds a CMS item into a recycled row. On each bind it clears the row, inflates a split header,
 * and fills a component layout with a headline, text, an optional bitmap image and a link arrow.
 * It then makes the whole row open the component's content page on click. openContentPage is open,
 * so subclasses can keep the layout work and change or disable the click target.
 */
package app.cms.ui

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.view.util.ViewHelpers.Companion.setMarginsOptional
import app.view.util.ViewHelpers.Companion.setVisibleOrInvisible
import app.view.util.getLayoutInflater
import app.view.util.setGone
import app.view.util.setTextOrHide
import app.dispatch.CompatUtils
import app.view.util.ViewHelpers.Companion.spToPx
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import recycler.BaseViewHolder

open class CmsComponentHolder(view: View) : BaseViewHolder(view) {

    /**
     * Does nothing when the component has no content. Otherwise it appends a header and a
     * component row to itemView, after removing children added by an earlier bind.
     */
    open fun bindComponent(data: CmsItem): Unit = with(data.component) {
        if (content == null) {
            return@with
        }

        itemView.apply {
            // The inflater comes from itemView, and the `!!` throws if the view can supply none.
            val layoutInflater = getLayoutInflater()
            val root = this as ViewGroup
            root.removeAllViews()
            // Passing root attaches the header at once, so it is always the first child and the
            // component row below it.
            layoutInflater!!.inflate(R.layout.cms_split_header_layout, root)
            (layoutInflater.inflate(R.layout.cms_component, null) as LinearLayout).apply {
                val componentImg = findViewById<AppCompatImageView>(R.id.component_image)
                val headlineTv = findViewById<TextView>(R.id.component_headline)
                headlineTv.textSize = spToPx(context, 8f).toFloat()
                headlineTv.setTypeface(
                    headlineTv.getTypeface(),
                    Typeface.BOLD
                )

                val textTv = findViewById<TextView>(R.id.component_text)

                // The arrow depends on the page id: a null or blank id counts as no page.
                setVisibleOrInvisible(
                    findViewById(R.id.component_link_arrow),
                    !content?.pageId.isNullOrBlank()
                )
                textTv.textSize = spToPx(context, 6f).toFloat()
                headlineTv.setTextOrHide(content?.title)
                textTv.setTextOrHide(content?.text)
                // The image shows only when the component reports an image and its dimension
                // object exists and has no error. In every other case the view is gone, so it
                // takes no space.
                if (hasImage()) {
                    if (imageDimension != null && !imageDimension!!.hasImageError()) {
                        componentImg.setImageDrawable(
                            BitmapDrawable(
                                resources,
                                imageDimension!!.bitmap
                            )
                        )
                    } else {
                        componentImg.setGone()
                    }
                } else {
                    componentImg.setGone()
                }
                // Both TextViews and the image are set up before the row is attached.
                root.addView(this)

                // Runs after addView, so the row already carries layout params from root.
                // setMarginsOptional gets 0 as the top margin and null for the rest.
                if (!hasImage()) {
                    // Without an image, the zero top margins pull the row and the header text up.
                    setMarginsOptional(this, null, 0, null, null);
                    setMarginsOptional(findViewById<RelativeLayout>(R.id.cms_split_header_text_container),
                            null, 0, null, null
                        );
                }
            }

            // The listener is set again on every bind, replacing the one from the previous item so
            // clicks follow the current component.
            setOnClickListener {
                openContentPage(this@with, context)
            }
        }
    }

    /**
     * The page id and title come from the component's content and are passed on even when null,
     * which happens when the component or its content is null.
     */
    open fun openContentPage(cmsComponent: CmsComponent?, context: Context) {
        val pageId = cmsComponent?.content?.pageId
        val contentPageTitle = cmsComponent?.content?.title
        context.startActivity(
            CompatUtils.createContentPageIntent(context, pageId, contentPageTitle)
        )
        // overridePendingTransition applies to the activity start just made, so it must follow
        // startActivity. Non-activity contexts start the page without the slide animation.
        if (context is Activity) {
            context.overridePendingTransition(
                R.anim.slide_left_in, R.anim.abc_fade_out
            )
        }
    }
}
