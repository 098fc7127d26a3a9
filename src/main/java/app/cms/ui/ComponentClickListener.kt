/*
 * Click handler with two modes, fixed by which constructor ran. In mode 0 it plays a CMS video:
 * the flag picks the YouTube or the media player activity, and the matching extra carries a video
 * id or a URL. In mode 1 it opens the delivery-article list for an address: the flag picks the
 * depot or the same-day screen. The products and address are passed as JSON extras, and the
 * activity is started for a result through the holder's host activity.
 */
package app.cms.ui

import address.SameDayDeliveryItem
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import app.dispatch.ViewStringHelpers
import eu.galdarex.bgrouplibrary.activities.address.DepotDeliveryArticlesActivity
import eu.galdarex.bgrouplibrary.activities.address.SameDayDeliveryArticlesActivity
import eu.galdarex.bgrouplibrary.activities.video.MediaVideoActivity
import eu.galdarex.bgrouplibrary.activities.video.YoutubeVideoActivity
import eu.galdarex.bgrouplibrary.data.cms.CmsContent
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.AddressItemData
import app.list.AdapterHost
import app.list.HostedViewHolder

// kind 0 plays a video of a CMS component, kind 1 opens the delivery articles of an address
class ComponentClickListener : View.OnClickListener {
    /**
     * The three fields are typed Any? because each constructor stores different types in them.
     * onClick casts them back according to kind.
     */
    private val owner: Any?
    private val data: Any?
    private val context: Any?
    private val flag: Boolean
    private val kind: Int

    /**
     * Here the parameter called context is a CmsContent that supplies the YouTube id, and data is
     * the media URL.
     */
    constructor(
        flag: Boolean, owner: CmsComponentHolder, context: CmsContent?, data: String?
    ) {
        kind = 0
        this.flag = flag
        this.owner = owner
        this.context = context
        this.data = data
    }

    /**
     * Here owner is later cast to HostedViewHolder, so it must be one for onClick to work.
     */
    constructor(
        owner: SameDayDeliveryItem, context: Context?, flag: Boolean, data: AddressItemData?
    ) {
        kind = 1
        this.owner = owner
        this.context = context
        this.flag = flag
        this.data = data
    }

    override fun onClick(view: View?) {
        // Despite its name, this is the flag that chooses the target activity in both modes.
        val bundle = this.flag
        when (kind) {
            1 -> {
                val sameDayDeliveryData = this.data as AddressItemData?
                val context = this.context as Context?
                val holder = this.owner as HostedViewHolder?
                var listen: AdapterHost? = null
                val intent = if (bundle) {
                    Intent(
                        context,
                        DepotDeliveryArticlesActivity::class.java
                    ).apply {
                        // The explicit ComponentName replaces the class set by the Intent
                        // constructor. It uses the app's package name and a class name built from
                        // the library package plus the activity suffix. context!! throws if no
                        // context was given.
                        component = ComponentName(
                            context!!.packageName,
                            ViewStringHelpers.appendTwoStrings(
                                StringBuilder(),
                                DepotDeliveryArticlesActivity.LIBRARY_PACKAGE,
                                ".activities.address.DepotDeliveryArticlesActivity"
                            )
                        )
                    }
                } else {
                    Intent(
                        context,
                        SameDayDeliveryArticlesActivity::class.java
                    ).apply {
                        component = ComponentName(
                            context!!.packageName,
                            ViewStringHelpers.appendTwoStrings(
                                StringBuilder(),
                                SameDayDeliveryArticlesActivity.LIBRARY_PACKAGE,
                                ".activities.address.SameDayDeliveryArticlesActivity"
                            )
                        )
                    }
                }

                // A null data object or null stock data serializes as an empty JSON array.
                intent.putExtra(
                    "SAME_DAY_DELIVERY_DATA_INIT_ARTICLES",
                    Gson().toJson(sameDayDeliveryData?.stockData?.products ?: emptyList<Any>())
                )
                intent.putExtra(
                    "SAME_DAY_DELIVERY_DATA_INIT_ADDRESS",
                    Gson().toJson(sameDayDeliveryData?.address ?: "{}")
                )
                // Throws if owner is null. The intent is started only when the holder has a
                // listener and that listener has a host activity; otherwise the click does
                // nothing.
                listen = holder!!.listener
                if (listen != null) {
                    val hostActivity = listen.hostActivity
                    if (hostActivity != null) {
                        // The result comes back to the host activity under request code 1978.
                        hostActivity.startActivityWithTransitionForResult(
                            1978, intent
                        )
                        return
                    }
                    return
                }
                return
            }

            else -> {
                // Throws NullPointerException if no holder was supplied.
                val holder = this.owner as CmsComponentHolder?
                holder!!
                val bundle2 = Bundle()
                val info = (if (bundle) YoutubeVideoActivity::class.java else MediaVideoActivity::class.java)
                info.let {
                    Intent(holder.itemView.context, it)
                }.putExtras(bundle2.apply {
                    // Only one extra is set: the YouTube id for the YouTube player, or the media
                    // URL for the other player. Either may be null.
                    if (bundle) {
                        putString(
                            "YOUTUBE_VIDEO_ID", (context as CmsContent?)?.youtubeVideoId
                        )
                    } else {
                        putString("MEDIA_URL", data as String?)
                    }
                }).apply {
                    // Started from the row's context as a plain start, with no result and no
                    // transition.
                    holder.itemView.context.startActivity(this)
                }
            }
        }
    }
}
