package app.ui5

import app.common.AppContextHolder
import eu.galdarex.bgrouplibrary.adapter.newsletter.NewsletterInterestsAdapter
import eu.galdarex.bgrouplibrary.fragments.CommonFragment

/**
 * Mode 0 supplies the gender list; any other mode supplies a new NewsletterInterestsAdapter on
 * every call.
 */
class DefaultValueFactory(private val mode: Int) : Function0<Any> {

    override fun invoke(): Any = when (mode) {
        0 -> CommonFragment.getGenders(AppContextHolder.get())
        else -> NewsletterInterestsAdapter()
    }

    companion object {
        /**
         * Unchecked casts: the declared types hold only because of the mode each instance is built
         * with.
         */
        val gendersSupplier: Function0<List<String>> = DefaultValueFactory(0) as Function0<List<String>>
        val viewModelSupplier: Function0<NewsletterInterestsAdapter> = DefaultValueFactory(1) as Function0<NewsletterInterestsAdapter>
    }
}
