/*
 * Room entity for the "document" table, where each row is keyed by article number, id and user id
 * together, and every other column is nullable text.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import androidx.room.Entity

@Entity(primaryKeys = ["articleNumber", "id", "userid"], tableName = "document")
data class ChemicalDocument(
    val id: Long,
    val articleNumber: String,
    val userid: String,
    val articleDescription: String?,
    val typeID: String?,
    val type: String?,
    val title: String?,
    val url: String?,
    val languageCode: String?,
    val countryCode: String?,
    val name: String?

)
