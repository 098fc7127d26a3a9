package screens

import androidx.lifecycle.MutableLiveData
import app.invoice.contract.ProductState

/**
 * A screen about one article: its article code and the live state of what it shows. It is the
 * ProductState that the hosted document fragment reads, under the names this screen gives them.
 */
interface ArticleCodeOwner : ProductState {
    fun provideArticleCode(): String

    fun provideStateLiveData(): MutableLiveData<Any>

    override fun getState(): MutableLiveData<*> = provideStateLiveData()

    override fun getName(): String = provideArticleCode()
}
