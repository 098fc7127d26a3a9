package consent.template

import Mb.Z_2
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureType

class ConsentDisclosureTypeLoader internal constructor() : Function0<Any> {
    override fun invoke(): Any {
        // Passes all ConsentDisclosureType values, three names and three empty annotation slots.
        return Z_2.e("com.usercentrics.sdk.v2.settings.data.ConsentDisclosureType", ConsentDisclosureType.values(), arrayOf<String?>("cookie", "web", "app"), arrayOfNulls<Array<Annotation>>(  3))
    }
}
