package app.aftersales.tasks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import eu.galdarex.bgrouplibrary.repository.SessionRepository

class BGroupViewModel(context: Application) : AndroidViewModel(context) {

    val repository: SessionRepository

    init {
        // Takes the Application context, so the repository holds no Activity.
        repository = SessionRepository.getInstance(context)
    }
}
