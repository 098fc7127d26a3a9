/*
 * Handles Firebase pushes in three steps. It picks a push type from the data keys, maps that type
 * to a request object, then dispatches on the request's class to a notification builder or to a
 * local broadcast. New registration tokens are relayed by a local broadcast as well. No state is
 * kept between messages.
 */
package eu.galdarex.bgrouplibrary.service

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.common.MainApplication
import app.core2.ArticleDetailRequest
import app.core2.BaseProductRequest
import app.core2.CategoryOrSearchPendingIntent
import app.core2.CategoryRequest
import app.core2.CmsPagePendingIntent
import app.core2.CmsPageRequest
import app.core2.DefaultRequest
import app.core2.ProductDetailRequest
import app.core2.ProductPendingIntent
import app.core2.PromotionOrBookmarkPendingIntent
import push.ReverseClick
import app.core2.SearchRequest
import app.core2.StaticPageRequest
import app.resolver.ToastMessage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalDetailActivity
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.ActionEntry
import com.google.firebase.FirebaseApp
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

open class BgroupFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val defaultNotificationId = 0
    }

    /** A new registration token goes to the app's token receiver, which registers it for the logged-in user. */
    override fun onNewToken(token: String) {
        // The action and the extra key are plain strings that the receiving side must match
        // exactly.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("BROADCAST_FIREBASE_TOKEN").putExtra("FIREBASE_TOKEN", token))
    }

    /**
     * Because this is final, subclasses can change token handling but not message routing.
     */
    final override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val pushType: String?
        val messageId = remoteMessage.messageId
        val messageType = remoteMessage.messageType
        val data = remoteMessage.data
        val messageRequest: Any?

        if (data.containsKey("pushType"))
            pushType = data["pushType"]
        else if (data.containsKey("baseProduct"))
            pushType = "productPage"
        else if (data.containsKey("categoryId"))
            pushType = "categoryPage"
        else if (data.containsKey("cmsPageId"))
            pushType = "cmsPage"
        else if (data.containsKey("searchPage"))
            pushType = "searchPage"
        else pushType = "unknown"

        if(pushType == "unknown") {
            val from = remoteMessage.from
            val scheduler = MainApplication.appInstance.scheduler
            // sender id of the configured Firebase app
            val senderId = (scheduler?.target as FirebaseApp?)?.options?.gcmSenderId

          // Matching sender ids give ReverseClick and anything else gives ToastMessage. The cast
          // throws if the scheduler's target is not a FirebaseApp. A missing scheduler or missing
          // options leave senderId null, and a null from then still counts as a match.
          messageRequest = if(senderId == from)
              ReverseClick()
          else
              ToastMessage()

        } else {
            // chemicalProduct and new_safety_datasheet share ArticleDetailRequest. Any type not
            // listed, including a differently spelled one, becomes ToastMessage.
            when(pushType) {
                "newSharedBookmark" -> {
                    // Without a notification part, both parts fall back to empty strings.
                    val second = remoteMessage.notification?.body ?: ""

                    val first = remoteMessage.notification?.title ?: ""

                    messageRequest = DefaultRequest(first, second, 3)
                }
                "productPage" -> messageRequest = BaseProductRequest(remoteMessage)
                "chemicalProduct" -> messageRequest = ArticleDetailRequest(remoteMessage)
                "new_safety_datasheet" -> messageRequest = ArticleDetailRequest(remoteMessage)
                "searchPage" -> messageRequest = SearchRequest(remoteMessage)
                "categoryPage" -> messageRequest = CategoryRequest(remoteMessage)
                "cmsPage" -> messageRequest = CmsPageRequest(remoteMessage)
                "newProductReviewAnswer" -> messageRequest = ProductDetailRequest(remoteMessage)
                else -> messageRequest = ToastMessage()
            }
        }

        // Only the first matching branch runs. ReverseClick shows a notification only when the
        // stored company's country code is FR in any letter case; a null company or any other code
        // shows nothing.
        if (messageRequest is ReverseClick) {
            val repository = CompanyRepository.getInstance(applicationContext)
            val company = repository.getCompany()

            val countryCode = company?.countryCode
            if ("FR".equals(countryCode, true)) {
                PromotionOrBookmarkPendingIntent(2).showNotification(applicationContext, remoteMessage)
            }
        } else if (messageRequest is ArticleDetailRequest) {
            // No notification is posted here. The code builds an ActionEntry holding two localized
            // button labels and an intent for ChemicalDetailActivity, then sends it by local
            // broadcast under BROADCAST_SHOW_DIALOG.
            val context = baseContext
            val text = LocalizationManager.localize("push_chemical_button_to_product").toString()
            val intent = ChemicalDetailActivity.buildIntent(
                    context,
                    messageRequest.baseProduct,
                    messageRequest.articleId,
                    messageRequest.articleTitle,
                    messageRequest.articleId
            )
            val text2 = LocalizationManager.localize("push_chemical_button_later").toString()
            val actionEntry = ActionEntry(
                    messageRequest.title,
                    messageRequest.text,
                    text,
                    intent,
                    text2,
                    null
            )
            val intent2 = Intent("BROADCAST_SHOW_DIALOG")
            intent2.putExtra("extra.data", actionEntry)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2)
        } else if (messageRequest is DefaultRequest) {
            PromotionOrBookmarkPendingIntent(1).showNotification(applicationContext, remoteMessage)
        } else if (messageRequest is StaticPageRequest) {
            PromotionOrBookmarkPendingIntent(0).showNotification(applicationContext, remoteMessage)
        } else if (messageRequest is ProductDetailRequest) {

            // Only the product code is set; product-detail and base-product requests differ just
            // in the second argument, 1 here and 0 below.
            val product = Product()
            product.code = messageRequest.baseProduct
            ProductPendingIntent(product, 1).showNotification(applicationContext, remoteMessage)
        } else if (messageRequest is BaseProductRequest) {

            val product = Product()
            product.code = messageRequest.baseProduct
            ProductPendingIntent(product, 0).showNotification(applicationContext, remoteMessage)
        } else if (messageRequest is CategoryRequest) {
            // Categories and search pages share one builder, told apart by 0 here and 1 for
            // search.
            CategoryOrSearchPendingIntent(messageRequest.categoryId, 0).showNotification(applicationContext, remoteMessage)
        } else if (messageRequest is CmsPageRequest) {
            CmsPagePendingIntent(messageRequest.cmsPageId, messageRequest.title).showNotification(applicationContext, remoteMessage)
        } else if (messageRequest is SearchRequest) {
            CategoryOrSearchPendingIntent(messageRequest.searchPage, 1).showNotification(applicationContext, remoteMessage)
        } else {
            // ToastMessage and every other request end here, with the same builder and argument as
            // the FR ReverseClick case.
            PromotionOrBookmarkPendingIntent(2).showNotification(applicationContext, remoteMessage)
        }
    }
}
