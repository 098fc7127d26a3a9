/*
 * Error handler whose invoke always throws the given IOException, so a walk using it as onError
 * throws at the first directory that cannot be listed.
 */
package app.files.walk

import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Lambda

/**
 * Error handler that rethrows the reported exception.
 */
class ThrowingErrorHandler(arity: Int) : Lambda<Nothing>(arity), (File, IOException) -> Nothing {
    companion object {
        @JvmField
        val RETHROW = ThrowingErrorHandler(2)
    }

    override fun invoke(file: File, exception: IOException): Nothing {
        throw exception
    }
}
