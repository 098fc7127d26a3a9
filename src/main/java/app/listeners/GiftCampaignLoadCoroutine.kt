/*
 * Sends one addOrRemoveGift request for a gift campaign, then reports the outcome on the main
 * thread through the layout's giftAbstractOrderActions. The request and its error result are
 * produced before the coroutine launches, so only the UI reaction is posted to scope. A failure
 * shows a dialog whose OK button dismisses through DialogClickListener kind 0 and whose retry
 * button runs onRetry.
 */
package app.listeners

import dialogs.DialogUtils
import androidx.lifecycle.LifecycleCoroutineScope
import app.api.CartApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.GiftCampaignRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun loadGiftCampaign(
    target: GiftCampaignLayout,
    anyGiftCode: String?,
    giftCampaignGiftCode: String?,
    id: String?,
    user: User?,
    scope: LifecycleCoroutineScope,
    onRetry: () -> Unit,
) {
    GiftCampaignRepository.getInstance(target.context)

    // Applied means both codes are non-empty and equal, e.g. "A" and "A"; then the fourth argument
    // is sent empty, as it is when giftCampaignGiftCode is null, while "A" and "B" sends "B".
    val isGiftApplied =
        !anyGiftCode.isNullOrEmpty() &&
            !giftCampaignGiftCode.isNullOrEmpty() &&
            anyGiftCode == giftCampaignGiftCode

    val api = BaseRepository.createService(CartApi::class.java)

    // The unit uid is the rest client's department uid, or the user's unit uid when there is no
    // department; both may be null.
    val result =
        BaseRepository.toErrorResult<Void>(
            api.addOrRemoveGift(
                MainApplication.restClient!!.resolveUserId(null),
                id,
                anyGiftCode.orEmpty(),
                if (isGiftApplied || giftCampaignGiftCode == null) "" else giftCampaignGiftCode,
                MainApplication.restClient!!.department?.uid ?: user?.unit?.uid,
            ),
        )

    // The result is handled on the main thread.
    scope.launch(Dispatchers.Main) {
        target.giftAbstractOrderActions.onError()

        if (result.state.success) {
            target.giftAbstractOrderActions.onDismiss()
        } else {
            DialogUtils.showDialog(
                target.context,
                null,
                LocalizationManager.localize("gift_campaign_error_message_adding_removing").toString(),
                DialogClickListener(target, 0),
                LocalizationManager.localize("common_ok").toString(),
                DialogClickListener(onRetry),
                LocalizationManager.localize("common_retry").toString(),
                null,
                null,
                null,
                true,
            )
        }
    }
}
