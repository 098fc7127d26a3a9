// Stand-in for the Usercentrics consent SDK (no registry serves it): one request that saves consents on the consent
// server, kept in the device's buffer until it is sent.
package com.usercentrics.sdk.v2.consent.data

import kotlinx.serialization.Serializable

/** [a] the request body. */
@Serializable
data class SaveConsentsData(val a: DataTransferObject)

/** [e] the time the consents were given. */
@Serializable
data class DataTransferObject(val e: Long)
