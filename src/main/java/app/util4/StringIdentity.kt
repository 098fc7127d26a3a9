/*
 * Singleton function that returns its string argument unchanged, so "ab" gives "ab".
 */
package app.util4

internal object StringIdentity : Function1<String, String> {
    override fun invoke(value: String): String = value
}
