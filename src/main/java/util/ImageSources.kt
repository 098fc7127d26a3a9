package util

/** A media link of the backend as the full URL that the image loaders fetch ([Url.toUrlString]); null stays null. */
fun String?.toImageSource(): String? = this?.let { Url.toUrlString(it) }
