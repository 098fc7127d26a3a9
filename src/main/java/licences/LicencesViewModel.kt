package licences

import android.app.Application
import app.viewmodel.BaseViewModel
import eu.galdarex.bgrouplibrary.repository.LicenceRepository

internal class LicencesViewModel(application: Application) : BaseViewModel(application)
{
	val licences = lazy { LicenceRepository(application) }
}
