/*
 * Supplies a new default `Gson` on every call, through one shared function instance.
 */
package inventory

import com.google.gson.Gson

internal class GsonFactory : () -> Gson {
    override fun invoke(): Gson = Gson()

    companion object {
        val INSTANCE: () -> Gson = GsonFactory()
    }
}
