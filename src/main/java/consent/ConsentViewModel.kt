/*
 * A view model that owns the consent repository and hands SDK start-up and listener setup to
 * UsercentricsInitializer and ConsentListenerSetup. Service consents from Usercentrics are mapped
 * by template id onto four custom consent types and saved with repository.applyConsent. Stored
 * flags are read back under "<TYPE>_ALLOWED" keys. When the repository is null, reads yield null
 * and writes are skipped, but opening the consent screen still works.
 */
package consent

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.usercentrics.sdk.UsercentricsServiceConsent
import eu.galdarex.bgrouplibrary.activities.userconsent.UserConsentActivity
import eu.galdarex.bgrouplibrary.data.userconsent.Consent
import eu.galdarex.bgrouplibrary.data.userconsent.ConsentStatus
import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsent
import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsentTypes
import eu.galdarex.bgrouplibrary.repository.ConsentRepository
import app.viewmodel.BaseViewModel

class ConsentViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Assigned once in init and may be null, and every consent read or write checks it first.
     */
    val repository: ConsentRepository?

    init {
        repository = ConsentRepository.DEFAULT.getInstance(application) as ConsentRepository?
    }

    /**
     * Абнавіць уласныя согласіі Usercentrics.
     */
    fun updateCustomConsents(consents: List<UsercentricsServiceConsent>?) {
        if (repository != null && consents != null) {
            // Entries are applied in list order, one applyConsent call per matching entry.
            for (consent in consents) {
                val id = consent.templateId
                val isAllowed = consent.status
                // Ідэнтыфікатары сэрвісаў Usercentrics
                when (id) {
                    "cE0B0wy4Z" -> {
                        // Each template id maps to exactly one type, and ids outside these four
                        // branches are ignored.
                        repository.applyConsent(
                            CustomConsent(
                                CustomConsentTypes.CRASHLYTICS,
                                isAllowed
                            )
                        )
                    }

                    "BJz7qNsdj-7" -> {
                        repository.applyConsent(
                            CustomConsent(
                                CustomConsentTypes.YOUTUBE,
                                isAllowed
                            )
                        )
                    }

                    "S1pcEj_jZX" -> {
                        repository.applyConsent(
                            CustomConsent(
                                CustomConsentTypes.MAPS,
                                isAllowed
                            )
                        )
                    }

                    "diWdt4yLB" -> {
                        repository.applyConsent(
                            CustomConsent(
                                CustomConsentTypes.ANALYTICS,
                                isAllowed
                            )
                        )
                    }

                }
            }
        }
    }
    /** Starts the Usercentrics SDK with the app's options. */
    fun initialize(context: Context, debugEnabled: Boolean?) {
        // A fresh initializer is built on each call and keeps no state after run returns.
        UsercentricsInitializer(this, context, debugEnabled).run()
    }

    /** Posts the consent status to liveData once the SDK is ready. */
    fun loadConsents(liveData: MutableLiveData<Any?>) {
        // Generics are erased, so this cast is not checked at runtime. Observers of liveData
        // receive only String? values or null from the listener.
        @Suppress("UNCHECKED_CAST")
        ConsentListenerSetup(this, liveData as MutableLiveData<String?>).run()
    }

    /** Shows the consent screen when consent is to be collected, else applies the given consents. */
    fun onConsentResult(context: Context, result: Any?) {
        // A null result or one that is not a Consent is ignored.
        val consent = result as? Consent ?: return
        when (consent.status) {
            ConsentStatus.SHOW -> launchConsentActivity(context)
            // consent.consents may be null, and updateCustomConsents then does nothing.
            ConsentStatus.GIVEN -> updateCustomConsents(consent.consents)
            else -> {}
        }
    }

    /** The stored consent for type (saved by ConsentRepository.applyConsent), null when none is stored. */
    fun fetchCustomConsent(type: CustomConsentTypes): LiveData<Boolean?> =
        MutableLiveData(repository?.consentPreferences?.getSavedValue<Boolean>(type.name + "_ALLOWED"))

    /**
     * fetchCustomConsent builds its LiveData with the value read at call time, so the result is a
     * snapshot that does not update when consent changes later.
     */
    fun showConsentByType(type: CustomConsentTypes): LiveData<Boolean?> = fetchCustomConsent(type)

    /** Posts to result whether the consent with this id was given, null when none is stored. */
    fun requestConsent(consentId: String, result: MutableLiveData<Any?>) {
        // postValue may be called from any thread. consentId is used as the key prefix unchanged,
        // so it matches saved flags only when it equals a type name such as ANALYTICS.
        result.postValue(repository?.consentPreferences?.getSavedValue<Boolean>(consentId + "_ALLOWED"))
    }

    /** Opens the consent screen, where the privacy settings are changed. */
    fun openDataPrivacySettings(context: Context?) = launchConsentActivity(context)

    companion object {
        // Lets Java callers call launchConsentActivity directly on ConsentViewModel.
        @JvmStatic
        fun launchConsentActivity(context: Context?) {
            // A null context silently opens nothing.
            if (context == null) return

            val intent = Intent(context, UserConsentActivity::class.java)
            // The screen is started for a result with request code 2021, which result handling
            // must match.
            app.util2.AppUtils.startActivityForResultCompat(
                context,
                intent,
                2021
            )
        }
    }
}
