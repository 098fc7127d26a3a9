package startup

import android.content.Context
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository

/**
 * Creates a view model's dependency when it is first used: kind 3 the country and language the
 * user has selected, any other kind the country and language repository itself.
 */
class AppInitializer<T>(private val context: Context, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val repository = CountryLanguageRepository.getInstance(context)
        return when (kind) {
            3 -> repository.selectCountryLanguage(context, repository.countryCode, repository.languageCode, false)
            else -> repository
        } as T
    }
}
