/*
 * Groups several unrelated one-argument callbacks into one function object, where the
 * constructor's kind picks the branch and decides how the untyped target and input are cast. The
 * branches handle one-time-password and password change results, saved consents, same-day cart
 * validation, formatting a type projection, hiding a toolbar title, collecting strings into a
 * list, mapping a User to UserInformation, and wrapping a TCF fetch failure. A target or input of
 * the wrong type for the chosen kind fails at the cast. Kinds 4 and 7 return a value and every
 * other branch returns Unit.
 */
package app.account

import address.SameDayItemViewHolder
import android.app.Activity
import android.view.View
import app.address.adapter.CallbackAdapter
import app.appcompat.AlertDialogBuilder
import callbacks.ActionCallback
import app.cart.CartValidationResult
import app.consent.ConsentResult
import consent.ConsentViewModel
import app.errors.MessageException
import app.extras.ObjectHolder
import filter.FilterFactory
import app.listeners.DialogClickListener
import app.result.ResultUtils
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.user.AccountOneTimePasswordActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountPasswordActivity
import eu.galdarex.bgrouplibrary.activities.userconsent.UserConsentActivity
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.viewmodels.UserInformation
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import dialogs.DialogUtils

// kind selects which of the grouped callbacks this instance runs
class AccountResultCallbacks(val target: Any?, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val result = input as DataResult<*>
                val completed = result.state.completed
                val activity = target as AccountOneTimePasswordActivity
                // The progress view is hidden on both outcomes; only completion closes the screen,
                // and otherwise the result and the localized common_error text go to
                // extractErrorMessage for the dialog text.
                if (completed) {
                    ViewHelpers.setGone(activity.binding.progress.view)
                    activity.finish()
                } else {
                    ViewHelpers.setGone(activity.binding.progress.view)
                    val message = LocalizationManager.localize("common_error").toString()
                    DialogUtils.showErrorDialog(activity, CommonUtils.extractErrorMessage(result, message), null, null)
                }
                return Unit
            }
            1 -> {
                // A null result is ignored, which leaves the progress view visible.
                val result = input as DataResult<*>?
                if (result != null) {
                    val activity = target as AccountPasswordActivity
                    ViewHelpers.setGone(activity.binding.progress.view)
                    val state = result.state
                    if (state.completed) {
                        // On success the screen leaves as on a back press; on failure the dialog
                        // shows the message of the state's error.
                        activity.onBackPressed()
                    } else {
                        DialogUtils.showErrorDialog(activity, state.error.message, null, null)
                    }
                }
                return Unit
            }
            2 -> {
                val consentResult = input as ConsentResult?
                val activity = target as UserConsentActivity
                (CallbackAdapter(activity).getViewModel(ConsentViewModel::class.java) as ConsentViewModel)
                    .updateCustomConsents(consentResult?.consents)
                // Result code 2021 is reported even when consentResult is null, in which case null
                // consents are passed to updateCustomConsents.
                activity.setResult(2021)
                activity.finish()
                // The transition is overridden right after finish so the closing screen slides out
                // with these animations.
                activity.overridePendingTransition(R.anim.anim_left_to_right_in, R.anim.anim_left_to_right_out)
                return Unit
            }
            3 -> {
                val validation = input as CartValidationResult
                val viewHolder = target as SameDayItemViewHolder
                // The icon is shown again and the stock progress bar hidden before the result is
                // examined, whatever it holds.
                ViewHelpers.setVisible(viewHolder.iconView.value)
                ViewHelpers.setInvisible(viewHolder.stockText.value as CustomProgressBar)
                val message = validation.message
                val valid = validation.valid
                // Four cases: message and invalid shows a non-cancelable dialog whose OK button
                // uses DialogClickListener kind 13; message and valid reloads addresses with
                // false; no message and invalid shows a result dialog; no message and valid does
                // nothing.
                if (message != null) {
                    if (!valid) {
                        val callback = viewHolder.callback
                        if (callback != null) {
                            val builder = AlertDialogBuilder(callback, R.style.DialogStyle2Button)
                            val params = builder.params
                            params.cancelable = false
                            params.message = message
                            builder.setButton(
                                LocalizationManager.localize("common_ok").toString(),
                                DialogClickListener(callback, 13)
                            )
                            builder.create().show()
                        }
                    } else {
                        val callback = viewHolder.callback
                        if (callback != null) {
                            callback.loadAddresses(false)
                        }
                    }
                } else if (!valid) {
                    // The !! throws if the listener has no host activity.
                    val hostActivity = viewHolder.listener.hostActivity!!
                    ResultUtils.showResultDialog(
                        hostActivity,
                        FilterFactory(viewHolder, 26),
                        LocalizationManager.localize("common_error").toString()
                    )
                }
                return Unit
            }
            4 -> {
                val projection = input as KTypeProjection
                // A null variance marks a star projection and yields "*"; otherwise the type text
                // gets a prefix, so OUT with type kotlin.String returns "out kotlin.String" and
                // INVARIANT returns the type text alone.
                val variance = projection.variance ?: return "*"
                val type = projection.type
                val typeString = type.toString()
                return when (variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in $typeString"
                    KVariance.OUT -> "out $typeString"
                }
            }
            5 -> {
                // The Boolean is only cast, not read; the action depends on the activity held in
                // the holder.
                input as Boolean
                // Nothing happens when the holder has no activity or the screen has no toolbar
                // title view.
                val activity = (target as ObjectHolder).first as Activity?
                if (activity != null) {
                    val view = activity.findViewById<View>(R.id.toolbarTitle)
                    if (view != null) {
                        ViewHelpers.setGone(view)
                    }
                }
                return Unit
            }
            6 -> {
                // Each string is appended to the target list, so duplicates are kept in arrival
                // order.
                val value = input as String
                @Suppress("UNCHECKED_CAST")
                (target as ArrayList<String>).add(value)
                return Unit
            }
            7 -> {
                val user = input as User
                // A user without a unit gets an empty customer id; the other values are passed in
                // constructor order, with own-order verification taken from hasToVerifyOwnOrder().
                return UserInformation(
                    user.unit?.uid ?: "",
                    user.email,
                    user.gender,
                    user.firstName,
                    user.lastName,
                    user.department,
                    user.telephone,
                    user.fax,
                    user.cellPhone,
                    user.isFaxVisible,
                    user.isGenderVisible,
                    user.isUserDataAdministration,
                    user.hasToVerifyOwnOrder(),
                    user.isConfirmOrderFromDifferentCustomer
                )
            }
            else -> {
                // Any kind outside 0 to 7, negative ones included, ends here: the throwable
                // becomes the cause of a MessageException with a fixed message, handed to the
                // target callback.
                val throwable = input as Throwable
                val exception = MessageException("Something went wrong while fetching the TCF data.", throwable)
                (target as ActionCallback).invoke(exception)
                return Unit
            }
        }
    }
}
