package app.ui3

import android.os.Bundle
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion
import eu.galdarex.bgrouplibrary.fragments.FactFinderAdviceStepFragment

/**
 * Builds a product advisor step: its number, the searched text, the question it shows and the
 * search parameters chosen so far.
 */
class AdvisorFragmentFactory {
    fun with(step: Int, query: String?, question: AdvisorQuestion?, params: String?): FactFinderAdviceStepFragment =
        FactFinderAdviceStepFragment().apply {
            arguments = Bundle().apply {
                putInt("arg.step", step)
                putString("arg.query", query)
                putSerializable("arg.question", question)
                putString("arg.params", params)
            }
        }
}
