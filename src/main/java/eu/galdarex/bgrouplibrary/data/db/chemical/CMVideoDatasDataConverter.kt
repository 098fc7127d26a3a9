/*
 * Lets Room store a CMVideoDatas value in one text column by converting it to and from JSON with
 * Gson.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import eu.galdarex.bgrouplibrary.data.chemical.CMVideoDatas

class CMVideoDatasDataConverter {
    @TypeConverter
    fun getCmVideos(json: String?): CMVideoDatas? {
        val gson = Gson()
        val type = object : TypeToken<CMVideoDatas>() {

        }.type

        // Gson returns null for a null json string, so a null column maps back to null.
        return gson.fromJson<CMVideoDatas>(json, type)
    }

    @TypeConverter
    fun setCmVideos(datas:CMVideoDatas?): String {
        val gson = Gson()
        val type = object : TypeToken<CMVideoDatas>() {

        }.type

        return gson.toJson(datas, type)
    }
}
