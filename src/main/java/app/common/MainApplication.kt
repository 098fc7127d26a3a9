/*
 * Starts the process: it moves stored user data and messaging tokens into encrypted preferences,
 * reads backend and localization settings from the raw testshop JSON, and sets up the shared
 * repositories and services the screens rely on. onCreate keeps a fixed order, because the country
 * request needs restClient and defaultLocale already set, and refreshConfigIfStale only runs once
 * initialized is true. The companion object holds process-wide state: the application instance,
 * the service layer, the cart count LiveData and the display metrics. It also has helpers that
 * broadcast login, logout and cart changes.
 */
package app.common

import account.NetPriceConfig
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.checkout.CallbackReceiver
import app.core2.ServiceRepository
import app.image2.ImageLoader
import app.misc.AppTaskDispatcher
import app.reflect.LocaleSettings
import app.util.AppUtils
import appbase.BaseApplication
import appinfo.VersionUtils
import broadcast.LocalBroadcaster
import com.google.firebase.messaging.FirebaseMessaging
import com.hybris.mobile.lib.http.error.ErrorList
import company.CompanyEntity
import consent.ConsentViewModel
import eu.syvovia.bti.utils.BtiApplication
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SplashActivity
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper
import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.localization.CountryList
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder
import eu.galdarex.bgrouplibrary.data.user.Principal
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import http.HttpClient
import java.io.InputStreamReader
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.HashMap
import javax.net.ssl.SSLContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localization.LocaleKey
import newfeature.newFeaturePreferences
import org.joda.time.Duration
import org.joda.time.Hours
import org.json.JSONObject
import startup.MessagingAccessor
import urls.UrlBuilder

/**
 * Declared abstract, so a subclass is the running application. onCreate casts this to
 * BtiApplication, so that subclass must also be one or the cast throws.
 */
abstract class MainApplication : BaseApplication() {

    /**
     * Timestamp that is compared against the refresh interval.
     */
    @JvmField
    var lastSyncTime: Long = 0

    /**
     * Becomes true only near the end of onCreate, after LocalizationManager.instance exists. Until
     * then refreshConfigIfStale returns at once.
     */
    @JvmField
    var initialized: Boolean = false

    /**
     * Null until onCreate assigns it, which happens after the first refreshConfigIfStale call.
     */
    @JvmField
    var scheduler: AppTaskDispatcher? = null

    @JvmField
    var environment: String? = null

    /**
     * Fetches the localizations again once the last sync is older than the refresh interval.
     */
    fun refreshConfigIfStale() {
        if (!initialized) return

        val now = System.currentTimeMillis()
        // The limit is Hours.TWO, which is 2, times 3,600,000 ms, giving 7,200,000 ms. While
        // lastSyncTime is still 0 the difference is the whole epoch time, far above the limit, so
        // the fetch goes ahead.
        if (now - lastSyncTime < Duration(Hours.TWO.hours * 3600000L).millis) return

        // Country and language come from the repository that onCreate filled from the cached
        // country and language responses.
        val repository = CountryLanguageRepository.getInstance(applicationContext)
        val countryCode: String = repository.getCountryCode(this)
        val languageCode: String = repository.getLanguageCode(this)

        // A new dispatcher is built for each refresh instead of using scheduler. On the first call
        // from onCreate, scheduler has not been assigned yet.
        val dispatcher = AppTaskDispatcher(this, 15)

        // If LocalizationManager.instance is null, the ?. call skips the fetch without raising an
        // error.
        dispatcher.let { dispatcher ->
            LocalizationManager.instance?.fetchLocalizations(this, countryCode, languageCode, dispatcher)
        }
    }

    override fun onCreate() {
        // Set first, so that later steps that reach the application through the companion find it,
        // such as PlannedOrder(appInstance) below.
        appInstance = this

        // Set up before the migration, because the migration writes to the encrypted preferences
        // through SecurityHelper.
        SecurityHelper.init(applicationContext)
        appInstance.run {
            NetPriceConfig.preferences = PreferenceManager.getDefaultSharedPreferences(appInstance)

            // The flag makes the migration run once per install. The user JSON and both messaging
            // tokens are copied to the encrypted store, and their plain keys are removed.
            val isMigrated = NetPriceConfig.preferences.getBoolean("USER_MIGRATED_TO_ENCRYPTED_SHARED_PREFERENCES", false)
            if (!isMigrated) {
                // Migrate user from unencrypted to encrypted shared preferences
                val userJson = NetPriceConfig.preferences.getString("USER", null)
                var user: User? = null

                user = NetPriceConfig.gson.fromJson(userJson, User::class.java)

                // Only a user that parsed to a non-null object is saved and has its plain key
                // removed; otherwise the USER key is left as it is.
                if (user != null) {
                    AppUtils.saveUser(user, true)
                    NetPriceConfig.preferences.edit().remove("USER").apply()
                }

                // Migrate Firebase Token from unencrypted to encrypted shared preferences
                val firebaseTokenGlobal = NetPriceConfig.getPref("FIREBASE_TOKEN_GLOBAL", String::class.java, null) as String?
                if (firebaseTokenGlobal != null) {
                    SecurityHelper.setStringToSecureSharedPreferences("FIREBASE_TOKEN_GLOBAL", firebaseTokenGlobal)
                    NetPriceConfig.preferences.edit().remove("FIREBASE_TOKEN_GLOBAL").apply()
                }

                // Migrate Firebase Token from unencrypted to encrypted shared preferences
                val firebaseTokenFr = NetPriceConfig.getPref("FIREBASE_TOKEN_FR", String::class.java, null) as String?
                if (firebaseTokenFr != null) {
                    SecurityHelper.setStringToSecureSharedPreferences("FIREBASE_TOKEN_FR", firebaseTokenFr)
                    NetPriceConfig.preferences.edit().remove("FIREBASE_TOKEN_FR").apply()
                }

                // Written even when none of the three values existed, so later starts skip the
                // migration block.
                NetPriceConfig.preferences.edit().putBoolean("USER_MIGRATED_TO_ENCRYPTED_SHARED_PREFERENCES", true).apply()
            }
        }

        // Both policies only log disk, network and leaked-resource violations. With penaltyLog
        // alone, no violation throws or ends the process.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
            .detectDiskReads()
            .detectDiskWrites()
            .detectNetwork()
            .penaltyLog()
            .build())

        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects()
            .detectLeakedClosableObjects()
            .penaltyLog()
            .build())

        // Runs after the migration and the StrictMode setup, so whatever BaseApplication does at
        // start-up sees the migrated preferences with the policies in force.
        super.onCreate()

        MessagingAccessor.init()

        // Disable automatic Firebase Messaging initialization
        FirebaseMessaging.getInstance().isAutoInitEnabled = false

        // The result is discarded, so the call is kept only for what getInstance does. The !!
        // makes a null result throw here.
        ImageLoader.getInstance()!!

        (this as BtiApplication).environment = "live"
        // isTestEnvironment is true only for qa, dev, local and hotfix, so passing "live" sets
        // trustAllCertificates to false.
        HttpClient.trustAllCertificates = isTestEnvironment("live")

        // Installed process-wide, so it receives uncaught exceptions from every thread that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionLogger())

        val appVersionName = VersionUtils.getAppVersionName(this)
        val newFeatureScreenVersionName = newFeaturePreferences.getString("NEW_FEATURE_SCREEN_VERSION_NAME", null)

        // A stored, non-blank user plus an app version name that differs from the last recorded
        // one marks the new-feature screen as due and not yet shown. A fresh install with no saved
        // user sets neither flag.
        SecurityHelper.getStringFromSecureSharedPreferences("USER", null).let { userJson ->
            if (userJson != null && !userJson.isBlank() && appVersionName != newFeatureScreenVersionName) {
                newFeaturePreferences.edit(commit = true) { putBoolean("NEW_FEATURE_SCREEN_UPDATE_HAPPENED", true) }
                newFeaturePreferences.edit(commit = true) { putBoolean("NEW_FEATURE_SCREEN_WAS_ALREADY_SHOWN", false) }
            }
        }

        // Stored with commit = true on every start, after the comparison above. Both flags are
        // therefore set only on the first start after the version name changes.
        newFeaturePreferences.edit(commit = true) { putString("NEW_FEATURE_SCREEN_VERSION_NAME", appVersionName) }


        // Load the backend configuration of the test shop
        try {
            // The raw JSON needs a testshop object with url_backend, url_path_catalog,
            // url_path_catalog_id and id_category_main. A missing object or key throws and is
            // caught at the end of this block, so restClient is not assigned.
            val inputStream = this.resources.openRawResource(R.raw.testshop)

            val jsonString = InputStreamReader(inputStream).use { it.readText() }
            val jsonObject = JSONObject(jsonString)

            var employeeJson: JSONObject? = null
            if (jsonObject.has("testshop")) {
                employeeJson = jsonObject.getJSONObject("testshop")
            }

            val liveEnvUrl = employeeJson!!.getString("url_backend")
            val liveEnvPathCatalog = employeeJson.getString("url_path_catalog")
            // The value is discarded; the call only makes a missing url_path_catalog_id throw.
            employeeJson.getString("url_path_catalog_id")
            val liveEnvCategoryGroupId = employeeJson.getString("id_category_main")

            // When the live key is missing, the environment counts as production (true).
            val isEnvProduction = if (employeeJson.has("live")) employeeJson.getBoolean("live") else true

            val localeSettings = LocaleSettings()

            with(localeSettings) {
                url_backend = liveEnvUrl
                url_path_catalog = liveEnvPathCatalog
                id_category_main = liveEnvCategoryGroupId
                live = isEnvProduction
            }
            getString(R.string.validate_ssl)
            var tenantConfig: SSLContext? = null
            try {
                tenantConfig = SSLContext.getInstance("TLS")
                tenantConfig.init(null, null, SecureRandom())
            } catch (e1: NoSuchAlgorithmException) {
                e1.localizedMessage
            } catch (e2: KeyManagementException) {
                e2.localizedMessage
            }
            if (tenantConfig == null) {
                throw IllegalStateException("Unable to get an instance of SSLContext")
            }

            // Built from the backend values gathered above. It is kept in the companion for
            // getOccServiceHelper, the country request below and broadcastLogout.
            restClient = app.core2.ServiceRepository(applicationContext, localeSettings)
        } catch (ex: Exception) {
            ex.message
        }

        // Uses the same class lock as the LocalizationManager setup below. AppInfoItem is created
        // and given the testshop entry once per process, and a read error leaves it created but
        // without testShop.
        synchronized(LocalizationManager::class.java) {
            if (AppInfoItem.instance == null) {
                AppInfoItem.instance = AppInfoItem()
                try {
                    val inputStream = this.resources.openRawResource(R.raw.testshop)
                    val jsonString = InputStreamReader(inputStream).use { it.readText() }
                    val jsonObject = JSONObject(jsonString)

                    // For an object value, getString returns that object's JSON text, which the
                    // next line parses back into a JSONObject.
                    val testShopJsonString = jsonObject.getString("testshop")
                    val testShopJson = JSONObject(testShopJsonString)
                    AppInfoItem.testShop = testShopJson
                } catch (ex: Exception) {
                    ex.message
                }
            }
        }

        // Fixed language and site name values, set on every start before the repositories are
        // obtained.
        LocaleSettings.language = "de-de"
        LocaleSettings.siteName = "Berner_DE_Site"


        val repo = CountryLanguageRepository.getInstance(this)
        val companyRepository = CompanyRepository.getInstance(this)


        // Load the default localization and the cached countries
        try {
            // Unlike the two blocks above, a failure here is not swallowed. A missing localization
            // key, a null cached country or a failed String cast becomes an
            // IllegalArgumentException that stops onCreate.
            val inputStream = this.resources.openRawResource(R.raw.testshop)

            val jsonString = InputStreamReader(inputStream).use { it.readText() }
            val jsonObject = JSONObject(jsonString)

            var employeeJson: JSONObject? = null

            if (jsonObject.has("localization")) {
                employeeJson = jsonObject.getJSONObject("localization")
            }

            val config = LocaleKey()
            // The default_country, default_language, fetching_countries and single_language keys
            // are all required; the !! also requires the localization object itself.
            config.country = employeeJson!!.getString("default_country")
            config.language = employeeJson.getString("default_language")
            config.fetchingEnabled = employeeJson.getBoolean("fetching_countries")
            config.isSingleLanguage = employeeJson.getBoolean("single_language")
            repo.defaultLocale = config

            val storage = repo.storage

            val cachedCountries = storage.loadCountries(this)

            // Cached countries are keyed by id, so a later entry with the same id replaces an
            // earlier one. A null cache leaves the map empty.
            val map = HashMap<String?, Country?>()
            if (cachedCountries != null) {
                for (country in cachedCountries) {
                    map.put(country!!.id, country)
                }
            }

            repo.countries = map

            val cachedCountryResponse = storage.loadCountry(this, null)
            val cachedLanguageResponse = storage.loadLanguage(this, null)
            // Both cached response values are cast to String?, so a cached value of another type
            // makes the cast throw.
            repo.setCountryLanguage(this, cachedCountryResponse.data as String?, cachedLanguageResponse.data as String?)
        } catch (ex: Exception) {
            throw IllegalArgumentException("Cannot load localization configuration, aborting...")
        }

        // Read only after setCountryLanguage has received the cached choice above.
        val countryId = repo.getCountryCode(this)
        val languageId = repo.getLanguageCode(this)

        // The manager is created once per process under the class lock. It is loaded with the
        // current country and language plus the literal "UK" and "en" pair.
        synchronized(LocalizationManager::class.java) {
            if (LocalizationManager.instance == null) {
                // Initialize localization manager
                val localizationManager = LocalizationManager(this)
                LocalizationManager.instance = localizationManager
                // Set initial localization
                localizationManager.loadLocalizations(this, countryId, languageId, "UK", "en", null)
            }
        }
        // Set only after the manager exists, so the next line is the first refresh that can get
        // past the guard.
        initialized = true

        refreshConfigIfStale()

        // Built with only the application, unlike the per-refresh dispatcher that takes an extra
        // 15.
        scheduler = AppTaskDispatcher(this)

        // Load company info
        companyRepository.loadCompany(this, repo.isLanguageConfigured(this), CompanyEntity(1), true)

        // Fetch available countries
        if (repo.isLanguageConfigured(this) && repo.defaultLocale!!.fetchingEnabled) {
            // Reached only when a language is configured and the default locale allows fetching.
            // restClient!! throws here if the testshop block did not build the client.
            val client = restClient!!
            val callback = CallbackReceiver(8, repo, this)
            val context = client.context
            val path = context.getString(R.string.path_country_languages)
            val url = UrlBuilder.buildUrl(context, client.localeSettings, path)
            client.sendRequest(callback, RequestParams(15, CountryList::class.java, ErrorList::class.java), true,
                "country-languages", url, HashMap<String, String>(), null, "GET", null, null)
        }

        // Load resources and metrics
        MainApplication.resources = this.getResources()
        // Kept in the companion so code without a Context can reach resources and screen metrics.
        // Both are lateinit and throw if read before this line.
        MainApplication.displayMetrics = MainApplication.resources.getDisplayMetrics()


        registerActivityLifecycleCallbacks(ListBackedAdapter().apply { enabled = true })


        DepartmentRepository.getInstance(this).loadDepartments(this, true, true)
        // Planned order state and the bookmark refresh flag are reset on every start, as
        // clearUserSession also does on logout.
        PlannedOrder(MainApplication.appInstance).reset()

        (BookmarkRepository.getInstance(this) as BookmarkRepository).clearRefreshFlag()

        // Consent setup: initialize in the background and handle the first loaded result
        val consentViewModel = ConsentViewModel(this@MainApplication)
        val onConsentResult: (Any?) -> Unit = { result -> consentViewModel.onConsentResult(this, result) }
        // The two IO coroutines run concurrently, so nothing here makes initialize finish before
        // loadConsents starts.
        consentViewModel.viewModelScope.launch(Dispatchers.IO) {
            consentViewModel.initialize(this@MainApplication, false)
        }
        val workResult = MutableLiveData<Any?>()
        consentViewModel.viewModelScope.launch(Dispatchers.IO) {
            consentViewModel.loadConsents(workResult)
        }
        // observeForever needs no lifecycle owner. The observer removes itself on its first call,
        // so only the first value posted to workResult reaches onConsentResult.
        workResult.observeForever(object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                workResult.removeObserver(this)
                onConsentResult(value)
            }
        })
    }

    companion object {

        /**
         * Holds the Application object, which lives as long as the process. Because it is
         * lateinit, reading it before onCreate's first line throws.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var appInstance: MainApplication

        /**
         * Null until onCreate builds it. getOccServiceHelper and broadcastLogout dereference it
         * with !! and throw while it is null.
         */
        @JvmField
        var restClient: ServiceRepository? = null

        /** The service layer under the name the screens and repositories ask for it by. */
        @JvmStatic
        fun getOccServiceHelper(): ServiceRepository = restClient!!

        /**
         * Starts at 0. Both updateCartAmount and clearUserSession write it through setValue, which
         * LiveData accepts only on the main thread.
         */
        @JvmField
        val cartAmount: MutableLiveData<Long?> = MutableLiveData(0L)

        lateinit var displayMetrics: DisplayMetrics
        lateinit var resources: Resources

        @JvmStatic
        fun isTestEnvironment(environment: String): Boolean {
            return "qa" == environment || "dev" == environment || "local" == environment || "hotfix" == environment
        }

        @JvmStatic
        val isUserLoggedIn: Boolean
            get() {
                // A user counts as logged in with a stored principal that is not anonymous, or
                // when the current mode is TSS_MODE even with no stored user.
                val principal: Principal? = AppUtils.loadUser()
                return (principal != null && !principal.isAnonymous()) || AppUtils.currentUserMode() === ProfileMode.TSS_MODE
            }


        @JvmStatic
        fun broadcastLogout() {
            // Listeners hear of the logout before the server call. SessionResetReceiver then
            // clears local session data whether that call succeeds or fails.
            val logoutIntent = Intent("BROADCAST_LOG_STATUS_CHANGED")
                .putExtra("USER_LOGGED_IN", false)
            LocalBroadcaster.getInstance(appInstance).sendBroadcast(logoutIntent)
            restClient!!.logout(SessionResetReceiver())
        }

        @JvmStatic
        fun restartApp(activity: Activity, forceLogout: Boolean) {
            val restartIntent = Intent(activity, SplashActivity::class.java)
            // NEW_TASK combined with CLEAR_TASK drops the whole existing task, so the splash
            // screen starts alone. The extras carry a clear-caches flag, always true, and
            // forceLogout.
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            restartIntent.putExtra("extra.clear.caches", true)
            restartIntent.putExtra("extra.force.logout", forceLogout)
            activity.startActivity(restartIntent)
            activity.finish()
        }

        @JvmStatic
        fun broadcastLogin() {
            // Uses the same action as broadcastLogout with USER_LOGGED_IN set to true, so one
            // receiver can handle both.
            val loginIntent = Intent("BROADCAST_LOG_STATUS_CHANGED")
                .putExtra("USER_LOGGED_IN", true)
            LocalBroadcaster.getInstance(appInstance).sendBroadcast(loginIntent)
        }

        /**
         * Updates cart amount and sends notification through Local Broadcast Manager.
         * Will only send notification if new cart amount is DIFFERENT that old value or if it has never been set before.
         *
         * @param newCartAmount
         */
        @JvmStatic
        fun updateCartAmount(newCartAmount: Long) {
            // A null value or a changed amount updates the LiveData and broadcasts. For example,
            // setting 3 and then 3 again sends one broadcast, while 3 and then 4 sends two.
            if (MainApplication.cartAmount.value == null || MainApplication.cartAmount.value != newCartAmount) {
                MainApplication.cartAmount.setValue(newCartAmount)

                val loginIntent = Intent("BROADCAST_CART_CHANGED")
                    .putExtra("BROADCAST_CART_AMOUNT_CHANGED", true)

                LocalBroadcaster.getInstance(appInstance)
                    .sendBroadcast(loginIntent)
            }
        }
    }
}
