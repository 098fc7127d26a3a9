/*
 * Applies results to the account settings screen, with the kind choosing what the input is. Kind 0
 * takes the DataResult of the request started from the delete dialog and restarts the app on
 * completion or shows a localized deletion error. Every other kind takes UserInformation and fills
 * the form fields, salutation and checkbox from it. Both paths hide the progress overlay, and the
 * form path hides it even when the information is null.
 */
package app.account


import app.cart.helpers.BundleUtils
import app.common.MainApplication
import app.gender.GenderProvider
import app.util.AppUtils
import app.view.util.ViewHelpers

import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.viewmodels.UserInformation

import kotlin.jvm.internal.Lambda
import dialogs.DialogUtils

class UserInfoBinder(val activity: AccountSettingsActivity, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                if ((input as DataResult<*>).state.completed) {
                    ViewHelpers.setGone(activity.progressLayout.root)
                    MainApplication.restartApp(activity, true)
                } else {
                    ViewHelpers.setGone(activity.progressLayout.root)
                    DialogUtils.showErrorDialog(
                        activity,
                        LocalizationManager.localize("user_information_delete_error_message").toString(),
                        null,
                        null
                    )
                }
                return Unit
            }
            else -> {
                val information = input as UserInformation?
                if (information != null) {
                    // A missing userDataAdministration flag counts as true, so the password button
                    // stays enabled unless the value is explicitly false.
                    ViewHelpers.setEnabledSafe(
                        activity.btnChangePassword,
                        information.userDataAdministration ?: true
                    )
                    activity.tvCustomerNumber.setText(
                        LocalizationManager.localizeWithArgs("user_information_customer_id", information.customerId)
                            .toString()
                    )
                    activity.tvNotice.setText(
                        LocalizationManager.localizeWithArgs("user_information_email", information.email).toString()
                    )
                    // The salutation field and its label share the one visibility rule from
                    // BundleUtils.
                    ViewHelpers.setVisibleOrGone(activity.etSalutation, BundleUtils.isSalutationVisible(information))
                    ViewHelpers.setVisibleOrGone(
                        activity.tvTitle,
                        BundleUtils.isSalutationVisible(information)
                    )
                    // Salutation and gender come from the locally stored user rather than from
                    // information; a missing user, gender data or matching code leaves salutation
                    // null.
                    val user = AppUtils.loadUser()
                    val genderData = GenderProvider.getGenderData()
                    val salutation = genderData?.genders?.firstOrNull { it.code == user?.gender }?.salutation
                    val gender = genderData?.getGender(user?.gender)
                    if (BundleUtils.isSalutationVisible(information)) {
                        val adapter = activity.mGenderAdapter
                        // The selection changes only when the gender's salutation is among the
                        // adapter items; an index of -1 keeps the previous selection.
                        val index = (adapter.items as List<*>).indexOf(gender?.salutation)
                        if (index >= 0) {
                            adapter.selectedSalutation = (adapter.items as List<*>)[index] as String
                        }
                        // The field text is set even when salutation is null.
                        activity.etSalutation.setText(salutation)
                    }
                    // A missing faxVisible counts as visible, and the fax value is written even
                    // when both fax views are hidden.
                    val faxVisible = information.faxVisible ?: true
                    ViewHelpers.setVisibleOrGone(activity.tvFax, faxVisible)
                    ViewHelpers.setVisibleOrGone(activity.etFax, faxVisible)
                    activity.etFax.setText(information.fax)
                    activity.etFirstName.setText(information.firstName)
                    activity.etLastName.setText(information.lastName)
                    activity.etDepartment.setText(information.department)
                    activity.etPhone.setText(information.phone)
                    activity.etMobilePhone.setText(information.mobile)
                    // Only an explicit true checks the box; null or false leaves it unchecked.
                    activity.cbConfirmOrderByMail.isChecked = information.confirmOrderFromDifferentCustomer == true
                }
                // Runs for null information too, so the overlay never stays up on this path.
                ViewHelpers.setGone(activity.progressLayout.root)
                return Unit
            }
        }
    }
}
