package newsletter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.NewsletterApi
import eu.galdarex.bgrouplibrary.data.newsletter.NewsletterInterest
import eu.galdarex.bgrouplibrary.data.newsletter.requests.RegisterNewsletterRequest
import eu.galdarex.bgrouplibrary.data.newsletter.responses.NewsletterInterestResponse
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * State of the newsletter screen: the interests the shop offers, the signed-in user's recipient
 * entry, and the sign-up and unsubscribe requests. Each request answers in its own LiveData.
 */
class ListItem(application: Application) : AndroidViewModel(application) {

    /** The interests the shop offers, as loadInitialState found them. */
    var interests: List<NewsletterInterest> = emptyList()

    /** Loads the offered interests, then the recipient entry, which the result carries. */
    fun loadInitialState(): LiveData<DataResult<*>> = request {
        val offered = BaseRepository.toErrorResult<NewsletterInterestResponse?>(it.getNewsletterInterests())
        if (offered.state.error != null) {
            offered
        } else {
            interests = offered.data?.interests ?: emptyList()
            BaseRepository.toErrorResult<Any?>(it.getNewsletterRecipient())
        }
    }

    /** The signed-in user as stored on the device, published again whenever it changes. */
    fun refreshUserInformation(): LiveData<User?> = UserDataRepository.getInstance(getApplication()).userPrefs

    fun subscribeNewsletter(
        email: String, firstName: String?, lastName: String?, gender: String?, companyName: String?,
        customerNumber: String?, interests: List<NewsletterInterest>
    ): LiveData<DataResult<*>> = request {
        BaseRepository.toErrorResult<Any?>(
            it.registerNewsletter(RegisterNewsletterRequest(email, firstName, lastName, gender, companyName, customerNumber, interests, true))
        )
    }

    /** The update button's request: the changed data and interests, while the recipient stays subscribed. */
    fun unsubscribeNewsletter(
        email: String, firstName: String?, lastName: String?, gender: String?, companyName: String?,
        customerNumber: String?, interests: List<NewsletterInterest>
    ): LiveData<DataResult<*>> = request {
        BaseRepository.toErrorResult<Any?>(
            it.updateNewsletter(RegisterNewsletterRequest(email, firstName, lastName, gender, companyName, customerNumber, interests, true))
        )
    }

    private fun request(call: (NewsletterApi) -> DataResult<*>): LiveData<DataResult<*>> {
        val result = MutableLiveData<DataResult<*>>()
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(call(BaseRepository.createService(NewsletterApi::class.java)))
        }
        return result
    }
}
