package facade

/** The consent settings service that SettingsHolder is built with; no member of it is called. */
class SettingsFacade
