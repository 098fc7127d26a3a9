/*
 * Returns a serializer on each call: type code 0 gives the StorageConsentAction serializer and any
 * other code the StorageConsentType one; the companion keeps one shared instance per code.
 */
package consent4

import kotlin.jvm.internal.Lambda
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentAction
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType

final class ConsentValuesSupplier(arity: Int, private val type: Int) : Lambda<Any>(arity), () -> Any
{
	override fun invoke(): Any
	{
		when(type)
		{
			0 -> return StorageConsentAction.serializer()

			else -> return StorageConsentType.serializer()
		}
	}

	companion object
	{
		val actionValues: ConsentValuesSupplier = ConsentValuesSupplier(0, 0)
		val typeValues: ConsentValuesSupplier = ConsentValuesSupplier(0, 1)
	}
}
