package extensions

/** A lazy value for single-thread use: no lock is taken around its initializer. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
