/*
 * Wraps a non-null list of hazard notes under the data property.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class HazardNoteList (
	val data: List<HazardNote>
)
