/*
 * Exposes a context's bundled licence assets, reading the licences configuration from them once
 * when the repository is built. The companion holds a single shared instance made through
 * LicenceRepositoryFactory.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import android.content.res.AssetManager
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.data.licences.LibConfiguration
import eu.galdarex.bgrouplibrary.data.licences.Library

class LicenceRepository(val context: Context) : BaseRepository (context) {
    companion object {
        val factory = SingletonHolder(LicenceRepositoryFactory)
    }

    var currentPath: String = ""

    private val assetManager: AssetManager by lazy { context.assets }
    /**
     * Parsed in the constructor, so the configuration asset is read once for each instance and
     * must exist before the first one is made.
     */
    val configuration: LibConfiguration = Gson().fromJson(readAsset("licenses/licenses_configuration.json"), LibConfiguration::class.java)

    val items = ArrayList<Library>()

    // Returns the asset's text, or null when it cannot be read
    fun readAsset(path: String): String? {
        return try {
            assetManager.open(path).bufferedReader().use { it.readText() }
        }
        catch (ex: Exception) {
            null
        }
    }
}
