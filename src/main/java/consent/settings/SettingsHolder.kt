/*
 * Holds replaceable options. The flag is true only when receiverSink exists and its enabled value
 * is true; otherwise it is false.
 */
package consent.settings

import facade.SettingsFacade
import model.BaseAdapterOptions

class SettingsHolder (val settingsFacade: SettingsFacade){
    var settings: BaseAdapterOptions = BaseAdapterOptions()
    fun isFlagEnabled(): Boolean {
        return settings.receiverSink?.enabled ?: false
    }
}
