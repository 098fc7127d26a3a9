/*
 * Pushes a tapped advisor answer's params and its first follow-up question onto the host
 * activity's step history, then shows that step; when the fragment has no activity, nothing
 * happens.
 */
package app.ui3

import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion
import eu.galdarex.bgrouplibrary.fragments.FactFinderAdviceStepFragment

class AnswerSelectedHandler(private val fragment: FactFinderAdviceStepFragment) : (Any?) -> Any {
    override operator fun invoke(param: Any?): Any {
        val answer = param as AdvisorQuestion.Answer
        fragment.mActivity?.apply {
            val params = answer.params
            val question = answer.questions?.firstOrNull()
            mViewModel.let {
                it.selectedIndex++
                it.history.add(question)
                it.results.add(params)
                // These reads hit the just-added entries only while both lists held selectedIndex
                // + 1 entries before the tap; the String cast throws on null params.
                showAdviceStep(it.results[it.selectedIndex] as String, it.history[it.selectedIndex] as AdvisorQuestion?, true)
            }
        }
        return Unit
    }
}
