package eu.galdarex.bgrouplibrary.repository

/**
 * Builds one instance from the first argument given and hands the same instance out afterwards.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
