package model

/** One consent service setting: its id and its value. */
data class ServiceModel(val id: String?, val value: Any?)
