/*
 * Builds the libraries list and the joined licence text from the licence repository and posts them
 * as a single-entry map. postValue lets load run on a background thread.
 */
package licences

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.data.licences.LibConfiguration
import eu.galdarex.bgrouplibrary.data.licences.Libraries
import paths.PathUtils

internal class LibrariesLoader(private val viewModel: LicencesViewModel, private val liveData: MutableLiveData<HashMap<Libraries, String>>)
{
	fun load()
	{
		// Reading value creates the repository on first access, since licences is lazy.
		val licenceRepository = viewModel.licences.value

		// Config
		val configuration: LibConfiguration = licenceRepository.configuration

		// Libraries
		val libraries = if (!licenceRepository.items.isNullOrEmpty())
		{
			Libraries(licenceRepository.items!!)
		}
		else
		{
			val json = licenceRepository.readAsset(
				if(configuration.path != null)
				{
					PathUtils.buildPath(configuration.path, configuration.libraries ?: "") ?: ""
				}
				else
				{
					""
				}) ?: ""

			if (json.isBlank())
			{
				Libraries(listOf())
			}
			else
			{
				val contents = Gson().fromJson(json, Libraries::class.java)
				val librariesList = contents?.libraries
				val blacklistedLibs = configuration.blacklistedLibs?.map {
					it.copyrightHolder
				} ?: listOf()

				val filteredList = librariesList?.let {
					it.filter { obj ->
						!blacklistedLibs.contains(obj.copyrightHolder)
					}
				}

				val sortedList = filteredList?.sortedWith(
					compareBy(String.CASE_INSENSITIVE_ORDER) { it.libraryName ?: "" })

				Libraries(sortedList ?: listOf())
			}
		}

		// Licences text
		val licenceText = licenceRepository.run {
			// A non-blank currentPath is reused as the cached licence text, so the licence files
			// are read once per repository.
			if (!currentPath.isNullOrBlank())
			{
				currentPath
			}
			else
			{
				val licences = configuration.licenses?.map {
					it.file
				}

				val blacklistedLicenses = configuration.blacklistedLicenses?.map { it.file } ?: listOf()

				val filteredList = licences?.let { it.filter { obj -> !blacklistedLicenses.contains(obj) } }

				// Non-blank texts are joined with four newlines between them, e.g. texts A, blank,
				// B give A, the separator, then B; the result is cached in currentPath.
				currentPath = (filteredList?.map { path ->
					readAsset(
						if(configuration.path != null)
						{
							val tmp = PathUtils.buildPath(configuration.path, path ?: "") ?: ""
							tmp
						}
						else
						{
							""
						}) ?: ""
				} ?: listOf()).foldIndexed(StringBuilder()) { index, acc, next ->
					return@foldIndexed if (next.isNullOrBlank())
					{
						acc
					}
					else
					{
						acc.append(next)
							.apply { if (index != filteredList?.lastIndex) append("\n\n\n\n") }
					}
				}.toString()

				currentPath
			}
		}

		val stringHashMap = licenceText ?: ""
		val hashMap = HashMap<Libraries, String>()
		hashMap[libraries] = stringHashMap

		liveData.postValue(hashMap)
	}
}
