// Room's table schema classes (androidx.room.util.TableInfo) under the names the app's schema check gives them.
package schema

import androidx.room.util.TableInfo

typealias ColumnSchema = TableInfo.Column
typealias TableSchema = TableInfo
typealias ForeignKeySchema = TableInfo.ForeignKey

/** A column as the schema check writes it: primary-key position and origin first, NOT NULL last. */
fun ColumnSchema(primaryKeyPosition: Int, createdFrom: Int, name: String, type: String, defaultValue: String?, notNull: Boolean): ColumnSchema =
    TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
