package callback

import app.consent.ui.ConsentTaskLambda

/**
 * Runs [lambda] whenever a string arrives; the string itself is ignored.
 */
class StringActionLambda(
    private val lambda: ConsentTaskLambda,
    private val owner: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        // owner does not change the outcome. Every value runs lambda exactly once.
        when (owner) {
            0 -> lambda.invoke()
            else -> lambda.invoke()
        }
    }
}
