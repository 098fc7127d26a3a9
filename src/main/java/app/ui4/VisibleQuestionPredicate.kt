/*
 * A predicate that keeps an advisor question only when its isVisible flag is true.
 */
package app.ui4

import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion

object VisibleQuestionPredicate : Function1<AdvisorQuestion, Boolean> {
    override fun invoke(input: AdvisorQuestion): Boolean = input.isVisible
}
