package screens

import androidx.lifecycle.MutableLiveData

/**
 * A screen about one article: its article code and the live state of what it shows.
 */
interface ArticleCodeOwner {
    fun provideArticleCode(): String

    fun provideStateLiveData(): MutableLiveData<Any>
}
