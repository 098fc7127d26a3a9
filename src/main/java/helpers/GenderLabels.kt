package helpers

import eu.galdarex.bgrouplibrary.data.Gender

/** The genders' salutations, in the list's order: the labels of the salutation picker. */
fun List<Gender>.extractLabels(): List<String> = map { it.salutation }
