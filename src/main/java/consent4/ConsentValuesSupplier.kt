package consent4

import functions.Action0
import kotlin.jvm.internal.Lambda
import serialization.ErrorReporter

final class ConsentValuesSupplier(arity: Int, private val type: Int) : Lambda<Any>(arity), Action0
{
	override fun invoke(): Any
	{
		when(type)
		{
			0 -> return ErrorReporter.createEnumSerializer("com.usercentrics.sdk.services.deviceStorage.models.StorageConsentAction", StorageConsentAction.values())

			else -> return ErrorReporter.createEnumSerializer("com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType", StorageConsentType.values())
		}
	}

	companion object
	{
		val actionValues: ConsentValuesSupplier = ConsentValuesSupplier(0, 0)
		val typeValues: ConsentValuesSupplier = ConsentValuesSupplier(0, 1)
	}
}
