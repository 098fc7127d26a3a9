package progress

/** A screen part that shows a running request and locks its input meanwhile. */
interface ProgressController {
    fun stopLoading()

    fun setInputEnabled(enabled: Boolean)
}
