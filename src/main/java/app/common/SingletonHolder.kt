package app.common

/**
 * Singleton implementation that takes a single argument of variable type.
 */
abstract class SingletonHolder
/**
 * Constructor.
 *
 * @param creator Creator of the variable.
 */
(creator: (Any?) -> Any?) {
    @Volatile
    private var instance: Any? = null
    private var creator: ((Any?) -> Any?)? = creator

    // Once set, the volatile read skips the lock. The first arg wins and later args are ignored.
    // The creator is dropped after its single use.
    fun getInstance(arg: Any?): Any? {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            var i2 = instance;
            if (i2 == null) {
                i2 = creator!!.invoke(arg);
                instance = i2;
                creator = null;
            }
            i2
        }
    }
}
