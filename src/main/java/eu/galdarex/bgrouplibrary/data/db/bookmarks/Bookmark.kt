/*
 * Maps one row of the Room table bookmark, keyed by its id column, to a read-only value with
 * owner, sharing and ordering data.
 */
package eu.galdarex.bgrouplibrary.data.db.bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Columns without ColumnInfo take the property name.
 */
@Entity(tableName = "bookmark")
data class Bookmark(@PrimaryKey @ColumnInfo(name = "id") val id: String, @ColumnInfo(name = "userid") val userid: String, val type: BookmarkType, val name: String, @ColumnInfo(name = "creator") val creator: String, val count: Int, val price: String, @ColumnInfo(name = "shared") val shared: Boolean, @ColumnInfo(name = "order") val order: Int)
