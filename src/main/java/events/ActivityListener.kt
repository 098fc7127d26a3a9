package events

/** Hands on the result of a query that ran off the main thread. */
interface ActivityListener {

    fun onResult(result: Any?)
}
