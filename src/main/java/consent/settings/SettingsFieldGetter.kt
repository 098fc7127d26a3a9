/*
 * Function object returning a ServiceModel's value, usable wherever a (ServiceModel) -> Any? is
 * expected.
 */
package consent.settings

import model.ServiceModel

class SettingsFieldGetter internal constructor() : Function1<ServiceModel,Any?> {
    override fun invoke(it: ServiceModel): Any? {
        return it.value
    }
}
