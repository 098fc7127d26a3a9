package extensions

import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy

/** The category's name, or null when there is no category. */
fun CategoryHierarchy?.categoryName(): String? = this?.name
