package app.consent

/** A screen that holds the consent view model and takes the answer to a consent it asked for. */
interface ConsentViewModelHolder {
    val viewModel: Any?

    fun onConsentAnswered(value: Any?)
}
