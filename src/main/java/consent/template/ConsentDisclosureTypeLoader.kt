/*
 * Factory that builds the kotlinx serialization enum serializer for ConsentDisclosureType. The
 * enum's constants map by position to the serial names cookie, web and app, with no annotations.
 * The suppressions allow calling the library-internal builder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package consent.template

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.internal.createMarkedEnumSerializer

class ConsentDisclosureTypeLoader internal constructor() : Function0<Any> {
    override fun invoke(): Any {
        return createMarkedEnumSerializer("com.usercentrics.sdk.v2.settings.data.ConsentDisclosureType", ConsentDisclosureType.values(), arrayOf<String?>("cookie", "web", "app"), arrayOfNulls<Array<Annotation>>(  3))
    }
}
