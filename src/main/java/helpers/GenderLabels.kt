package helpers

import eu.galdarex.bgrouplibrary.data.Gender

/** The salutation of each gender, in order, as the gender pickers list them; a null entry gives "". */
fun List<Gender?>?.extractLabels(): MutableList<String> = this?.mapTo(ArrayList()) { it?.salutation ?: "" } ?: ArrayList()
