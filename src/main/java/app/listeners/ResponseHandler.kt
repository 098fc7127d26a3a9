/*
 * Receives the outcome of an API request and routes it by kind into one of three flows: the
 * product details screen (kind 0), a service repository's user request (kind 1), or
 * synchronization of one scan queue entry (any other kind). The same four untyped fields are cast
 * to different types in each flow, so the kind given at construction decides what they must hold.
 * A mismatched pairing surfaces as a ClassCastException only when a callback runs. Scan queue
 * flows update the entry, hand it to the database and post a ScanQueueProductEntry to the LiveData
 * held in target.
 */
package app.listeners

import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.preference.PreferenceManager
import app.checkout.CallbackReceiver
import app.common.BaseResponseReceiver
import app.common.MainApplication
import app.consent.ui.ConsentTaskLambda
import app.core2.ServiceRepository
import app.callbacks2.ScanQueueCallable
import app.product.ProductDetailsHelper
import app.request.PasswordRequestListener
import app.text.TextChecks
import api.ApiResult
import app.ui4.ActionResponseReceiver
import app.ui4.ResultHandler2
import app.util.AppUtils
import app.util3.CommonUtils
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.GenderData
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.data.ArticleRowFlyoutData
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceDataList
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.repository.ScanRepository
import eu.galdarex.bgrouplibrary.service.ScannerQueueService
import eu.galdarex.bgrouplibrary.tools.RequestParams
import org.joda.time.DateTime
import java.net.HttpURLConnection
import java.text.MessageFormat
import java.util.Collections
import java.util.HashMap

class ResponseHandler : BaseResponseReceiver {
    /**
     * Chosen once at construction and read by every override: 0 for product details, 1 for the
     * service repository, anything else for the scan queue.
     */
    val kind: Int

    /**
     * Slot use per kind. Kind 0: owner is the activity used as context, payload the Product,
     * target the ProductDetailsHelper, host the ProductDetailsActivity. Kind 1: owner is the
     * ServiceRepository, payload an optional ResponseReceiver, target an optional
     * CallbackReceiver, host an optional PasswordRequestListener. Other kinds: owner is the
     * ScanRepository, payload the ScanQueueEntry, target a MutableLiveData<ScanQueueProductEntry>,
     * host the ScannerQueueService.
     */
    val owner: Any?
    val payload: Any?
    val target: Any?
    val host: Any?

    constructor(helper: ProductDetailsHelper, activity: ProductDetailsActivity,
         targetActivity: ProductDetailsActivity,
         product: Product) : this(targetActivity, product, helper, activity, 0)

    /**
     * The four-argument product-details constructor reorders into this one with kind 0:
     * targetActivity becomes owner, product payload, helper target and activity host.
     */
    constructor(owner: Any?, payload: Any?, target: Any?, host: Any?, kind: Int) {
        this.owner = owner
        this.payload = payload
        this.target = target
        this.host = host
        this.kind = kind
    }

    /**
     * For kinds other than 0 and 1 the ScannerQueueService in host is returned directly, so it
     * must itself be a Context.
     */
    override fun getActivityContext(): Context {
        return when (this.kind) {
            0 -> this.owner as ProductDetailsActivity
            1 -> (this.owner as ServiceRepository).context

            else -> this.host as ScannerQueueService
        }
    }

    /**
     * Only kind 1 does anything here; every other kind returns without work.
     */
    override fun onBeforeResponse() {
        when (this.kind) {
            1 -> {
                val serviceRepository = this.owner as ServiceRepository
                val preferences = PreferenceManager.getDefaultSharedPreferences(serviceRepository.context)
                // The gender request is skipped whenever the key exists, including when the stored
                // value is an empty string; only a missing key triggers it.
                if (preferences.getString("GENDER", null) == null) {
                    serviceRepository.sendRequest(ActionResponseReceiver(preferences, 4), RequestParams(15, GenderData::class.java, ErrorList::class.java), false, null, CommonUtils.buildUrlWithFormat(serviceRepository.context,
                        serviceRepository.tenantConfig, serviceRepository.context.getString(R.string.apiGenders)), null, null, "GET", null, null)
                }
                // the receiver is optional: the sign-out's reload of the anonymous user passes none
                serviceRepository.getCostCenterManagement(ResultHandler2(1, serviceRepository,
                    this.target as CallbackReceiver?), false,
                this.host as PasswordRequestListener?, serviceRepository.locale)
            }
        }
    }

    /**
     * Kind 0 branches on HTTP status. Kind 1 forwards the error to the optional receiver. Other
     * kinds record the failure on the queue entry and publish it without a product.
     */
    override fun onErrorHandled(result: ApiResult<*>?) {
        when (this.kind) {
            0 -> {

                // A null result throws here. Status 410 clears the service and store refresh flags and sets the cart refresh flag, then
                // rebuilds the screen from its intent; every other status goes to stock error
                // handling.
                if (result!!.response?.httpResponse?.statusCode == HttpURLConnection.HTTP_GONE) {
                    val productDetailsActivity = this.host as ProductDetailsActivity
                    productDetailsActivity.pendingStoreRefresh = false
                    productDetailsActivity.pendingCartRefresh = true
                    productDetailsActivity.isServiceProduct = false
                    productDetailsActivity.initializeFromIntent()
                } else ProductDetailsHelper.handleStockError(this.target as ProductDetailsHelper,
                    this.host as ProductDetailsActivity)
            }
            1 -> {
                // With no receiver in payload the error is dropped silently; the nullable cast
                // accepts that case.
                val receiver: ResponseReceiver? = this.payload as ResponseReceiver?
                receiver?.onError(result)
            }
            else -> {

                // A no-connection error only refreshes the synchronization time and leaves the
                // entry's state unchanged. Any other error also sets state 2. That includes a null
                // result, null data or an empty error list.
                val queueEntry = this.payload as ScanQueueEntry
                val errorList = result?.data as ErrorList?
                if (errorList != null && errorList.errors != null && errorList.errors.size > 0 && "NoConnectionError" == errorList.errors[0].getType()) {
                    // Only the first error's type is checked: [NoConnectionError, X] takes this
                    // path, while [X, NoConnectionError] goes to the else branch.
                    queueEntry.synchronizeDateTime = DateTime()
                } else {
                    queueEntry.state = 2
                    queueEntry.synchronizeDateTime = DateTime()
                }
                val repository = this.owner as ScanRepository
                // The entry is handed to the database with the same ScanQueueCallable mode 2 that
                // the success path uses.
                Database.executeTask(repository.database, ScanQueueCallable(repository.database, queueEntry, 2))
                val scanQueueProductEntry = ScanQueueProductEntry()
                // The posted value has a null product, which distinguishes it from the success
                // path's posting.
                scanQueueProductEntry.product = null
                scanQueueProductEntry.entry = queueEntry
                (this.target as MutableLiveData<ScanQueueProductEntry>).postValue(scanQueueProductEntry)
            }
        }
    }

    /**
     * Kind 0 chooses between a reference lookup and handleServiceResult. Kind 1 stores the
     * returned user. Other kinds save the scanned product and publish it.
     */
    override fun onResponseReceived(result: ApiResult<*>?) {
        when (this.kind) {
            0 -> {
                // A null result or null data counts as not a service, so control falls through to
                // handleServiceResult with false.
                val isService = (result?.data as ArticleRowFlyoutData?)?.isService() ?: false
                val productDetailsActivity = this.host as ProductDetailsActivity
                val helper = this.target as ProductDetailsHelper
                if (isService) {
                    // Throws if the application's shared rest client has not been set.
                    val restClient = MainApplication.restClient!!
                    // The flag passed to ProductReferenceCallback is always true in this branch.
                    val response = ProductReferenceCallback(helper, productDetailsActivity, isService, this.owner as ProductDetailsActivity)
                    val articleId = (this.payload as Product).getArticleId()
                    // For a service article the reference request is sent only when TextChecks.isEmpty
                    // returns false for the article id; otherwise nothing further happens.
                    if (!TextChecks.isEmpty(articleId)) {
                        // The only parameter sent is retrieveReplacedArticles=true, wrapped as an
                        // unmodifiable map.
                        val params = HashMap<String, String>(1)
                        params["retrieveReplacedArticles"] = "true"
                        // The URL is the apiProductReference template with the article id inserted
                        // by MessageFormat. It is built for the client's tenant configuration and
                        // then given the department uid for the client's locale.
                        restClient.sendRequest(response, RequestParams(15, ReferenceDataList::class.java,
                            ErrorList::class.java), false, null, CommonUtils.appendDepartmentUid(CommonUtils.buildUrlWithFormat(restClient.context,
                            restClient.tenantConfig, MessageFormat.format(restClient.context.getString(R.string.apiProductReference),
                            articleId)), restClient.locale), Collections.unmodifiableMap(params), null, "GET", null, null)
                    }
                } else ProductDetailsHelper.handleServiceResult(helper, productDetailsActivity, isService)
            }
            1 -> {
                // A null result throws here, and data must be a User.
                val user = result!!.data as User
                val loginUser = AppUtils.loadUser()
                // If the returned user equals the stored one, the stored key account selection is
                // copied onto it before saving, so saving keeps that choice. A different user is
                // saved as returned and triggers a login broadcast after the save.
                if (user == loginUser) {
                    user.isKeyAccountSelected = loginUser.isKeyAccountSelected
                }

                AppUtils.saveUser(user, false)
                if (user != loginUser) MainApplication.broadcastLogin()
                // The optional receiver is notified only after the user has been saved.
                val receiver: ResponseReceiver? = this.payload as ResponseReceiver?
                receiver?.onResponse(result)
            }

            else -> {
                // A null result throws here, and data must be a Product.
                val entryItem = result!!.data as Product
                val scanQueueProduct = this.payload as ScanQueueEntry
                // Success sets state 1 and the sync time. The scan is saved with the entry's
                // original scan time, while the ScanProduct stored and posted below carries the
                // current time.
                scanQueueProduct.state = 1
                scanQueueProduct.synchronizeDateTime = DateTime()
                val repository = this.owner as ScanRepository
                repository.saveScanEntry(scanQueueProduct.company, scanQueueProduct.userid, scanQueueProduct.code, entryItem, scanQueueProduct.quantity, DateTime(scanQueueProduct.dateTime))
                val savedProduct = ScanProduct.productToScanProduct(scanQueueProduct.company, scanQueueProduct.userid, scanQueueProduct.code, entryItem, DateTime())
                Database.executeTask(repository.database, ConsentTaskLambda(3, repository.database,
                    savedProduct))
                // Persisting the entry with mode 2 is shared with the error path; only the state
                // and product differ.
                Database.executeTask(repository.database, ScanQueueCallable(repository.database, scanQueueProduct, 2))
                val queueProductEntry = ScanQueueProductEntry()
                // Unlike the error path, the posted entry carries the saved ScanProduct.
                queueProductEntry.product = savedProduct
                queueProductEntry.entry = scanQueueProduct
                (this.target as MutableLiveData<ScanQueueProductEntry>).postValue(queueProductEntry)
            }
        }
    }
}
