package app.functions

import app.consent.ConsentViewModelHolder

/** Hands each value it gets to the holder that asked for it; kind is the role (29) its caller names. */
class ValueForwarder(val holder: ConsentViewModelHolder, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        holder.onConsentAnswered(value)
        return Unit
    }
}
