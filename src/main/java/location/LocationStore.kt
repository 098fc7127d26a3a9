/*
 * Keeps a LocationCache as a private property and also takes a JsonParser.
 */
package location

import app.location2.LocationCache
import com.google.gson.JsonParser

class LocationStore(private val locationCache: LocationCache, jsonParser: JsonParser)
