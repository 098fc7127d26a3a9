package app.ui5

import app.gender.GenderProvider
import app.newsletter.InterestsAdapter
import eu.galdarex.bgrouplibrary.fragments.CommonFragment

/**
 * Mode 0 supplies the gender list; any other mode supplies a new InterestsAdapter on
 * every call.
 */
class DefaultValueFactory(private val mode: Int) : Function0<Any> {

    override fun invoke(): Any = when (mode) {
        0 -> CommonFragment.getGenders(GenderProvider.getGenderData())
        else -> InterestsAdapter()
    }

    companion object {
        /**
         * Unchecked casts: the declared types hold only because of the mode each instance is built
         * with.
         */
        val gendersSupplier: Function0<List<String>> = DefaultValueFactory(0) as Function0<List<String>>
        val viewModelSupplier: Function0<InterestsAdapter> = DefaultValueFactory(1) as Function0<InterestsAdapter>
    }
}
