/*
 * Pairs a consent configuration, kept as languageService, with a coroutine launcher.
 */
package app.language

import app.coroutines.CoroutineLauncher
import app.consent3.ConsentConfig

class LanguageHolder(
    val languageService: ConsentConfig,
    val dispatcher: CoroutineLauncher
)
