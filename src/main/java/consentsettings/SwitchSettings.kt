package consentsettings

/** A consent switch as the settings give it: its state, whether it can be changed, and its label. */
class SwitchSettings(val isOn: Boolean, val isDisabled: Boolean, val label: String?)
