/*
 * Describes one video entry in which every field may be null; CMVideoDatas uses it for both of its
 * video lists.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class CMApplicationVideoData(
    val name: String?,
    val title: String?,
    val code: String?,
    val type: String?,
    val url: String?,
)
