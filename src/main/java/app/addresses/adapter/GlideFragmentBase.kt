/*
 * An ItemAdapter base that can carry a Glide RequestManager. Only the Fragment constructor fills
 * it, by lazily getting a RequestManagerRetriever from RetrieverProvider and asking it for a
 * manager for the fragment's context.
 */
package app.addresses.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import app.image2.RetrieverProvider
import app.view.util.ViewHelpers

abstract class GlideFragmentBase : ItemAdapter {

    @JvmField
    var requestManager: RequestManager? = null

    /**
     * With this constructor, requestManager stays null.
     */
    constructor(context: Context, adapterOptions: ItemListener?) : super(context, adapterOptions)

    constructor(activity: Fragment, adapterOptions: ItemListener?) : super(activity.context, adapterOptions) {
        val retrieverLazy = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
        // requireContext throws if the fragment is not attached at construction.
        val context = activity.requireContext()
        this.requestManager = (retrieverLazy.value as RequestManagerRetriever).get(context)
    }
}
