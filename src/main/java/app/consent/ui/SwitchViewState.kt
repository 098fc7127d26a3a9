package app.consent.ui

import consentsettings.SwitchSettings
import consenttheme.ConsentTheme

/**
 * Holds the immutable presentation state for this UC switch view.
 */
class SwitchViewState(switchSettings: SwitchSettings, val theme: ConsentTheme) {
    val isOn: Boolean = switchSettings.isOn
    /**
     * Enabled is stored as the opposite of the settings' disabled flag.
     */
    val isEnabled: Boolean = !switchSettings.isDisabled
    val label: String? = switchSettings.label
}
