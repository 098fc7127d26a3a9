/*
 * Stores each order entry of a bookmark as its own Room row, linked to bookmark and user.
 */
package eu.galdarex.bgrouplibrary.data.db.bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import eu.galdarex.bgrouplibrary.data.order.OrderEntry

/**
 * The composite key lets one bookmark hold many entries but each entryid once; the non-unique
 * indices speed lookups by bookmark or user.
 */
@Entity(tableName = "bookmark_entries", primaryKeys = ["bookmarkid", "entryid"], indices = arrayOf( Index(value = ["bookmarkid"], unique = false),
                                                         Index(value = ["userid"], unique = false)))
data class BookmarkEntry(@ColumnInfo(name = "bookmarkid") val bookmarkid: String, @ColumnInfo(name = "userid") val userid: String,
                         @ColumnInfo(name = "entryid") val entryid: Int,
                         val entry: OrderEntry)
