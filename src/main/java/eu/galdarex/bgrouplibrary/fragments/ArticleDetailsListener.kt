package eu.galdarex.bgrouplibrary.fragments

import androidx.fragment.app.Fragment
import api.ApiResult
import app.common.FragmentErrorReceiver
import eu.galdarex.bgrouplibrary.data.product.data.ArticleRowFlyoutData

/**
 * Hands the product header the article details (the article row flyout) it asked for, or the
 * failed result.
 */
class ArticleDetailsListener(private val fragment: ProductHeaderFragment, private val kind: Int) : FragmentErrorReceiver() {
    override fun getFragment(): Fragment = fragment

    override fun onResponseReceived(response: ApiResult<*>?) {
        fragment.onArticleDetails(response?.data as ArticleRowFlyoutData?)
    }

    override fun onErrorHandled(response: ApiResult<*>?) {
        if (response != null) fragment.onArticleDetailsError(response)
    }
}
