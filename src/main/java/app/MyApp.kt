package app

import app.common.MainApplication

/**
 * The running application as the document download reaches it. Its message template frames a
 * download's failure note as the secure-media request that carries it to the backend.
 */
class MyApp private constructor() {

    val messageTemplate = MessageTemplate()

    class MessageTemplate {
        /** The backend's secure-media address, up to the note parameter. */
        fun prefix(): String = MainApplication.restClient!!.localeSettings.baseUrl!!.trimEnd('/') + "/securemedia?note="

        /** Sets the reason apart from the message. */
        fun suffix(): String = ": "
    }

    companion object {
        @JvmStatic
        val instance = MyApp()
    }
}
