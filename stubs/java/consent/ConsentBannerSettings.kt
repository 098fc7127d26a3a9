// Stand-in for the Usercentrics consent SDK (no registry serves it): the banner settings the app hands to its
// consent layer, with the layer's colours. The stand-in layer (consentsetup.ConsentLayerTask) only carries them.
package consent

/** Style settings beyond the colours; the app sets none. */
class ConsentStyleExtras

data class ConsentColorScheme(
    val primaryColor: Int,
    val secondaryColor: Int,
    val textColor: Int,
    val primaryButtonColor: Int,
    val checkboxAccentColor: Int,
    val serviceAccentColor: Int,
    val extras: ConsentStyleExtras,
)

data class ConsentBannerSettings(val colorScheme: ConsentColorScheme)
