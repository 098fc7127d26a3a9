package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Base class for view models that require an [Application] context.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application)
