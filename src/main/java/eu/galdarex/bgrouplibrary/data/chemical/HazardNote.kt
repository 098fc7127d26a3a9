/*
 * Wraps a single hazard note's name as a non-null string.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class HazardNote (
	val name: String
)
