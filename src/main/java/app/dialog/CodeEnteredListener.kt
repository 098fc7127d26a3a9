package app.dialog

import androidx.lifecycle.LiveData

/**
 * Receives the verification code typed into the two-factor dialog. onRequestNewCode asks for a
 * new code and answers with an error message, or null when sent; without an override nothing is
 * requested.
 */
fun interface CodeEnteredListener {
    fun onCodeEntered(code: String)

    fun onRequestNewCode(): LiveData<String?>? = null
}
