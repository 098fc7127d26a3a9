package app.aftersales.tasks

/**
 * The outcome of one after-sales step: the data the backend sent, or the exception that ended it.
 */
sealed class StepResult<out T> {
    class Success<out T>(val data: T) : StepResult<T>()
    class Error(val exception: Exception) : StepResult<Nothing>()
}
