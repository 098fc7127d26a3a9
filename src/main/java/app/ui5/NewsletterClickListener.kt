/*
 * Handles clicks on the newsletter screen, where action selects the button: 0 subscribes, 1
 * unsubscribes, and anything else opens the salutation dropdown. Both requests read the form
 * fields as text at click time and send the selected salutation code. They pass only the interests
 * whose checked flag is set; for example, items [A checked, B unchecked] send just A's interest.
 * The returned LiveData is observed with a NewsletterResultHandler bound to the activity's
 * lifecycle.
 */
package app.ui5

import android.view.View
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import app.newsletter.InterestItem

class NewsletterClickListener(
    private val activity: NewsletterActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Without consent the click does nothing and shows no progress or message.
                if (activity.consentCheckBox.isChecked) {
                    activity.progressLayout.setVisibility(View.VISIBLE)
                    activity.viewModel.subscribeNewsletter(
                        activity.emailField.text.toString(),
                        activity.firstNameField.text.toString(),
                        activity.lastNameField.text.toString(),
                        activity.salutationAdapter.selectedCode,
                        activity.streetField.text.toString(),
                        activity.cityField.text.toString(),
                        (activity.interestAdapter.items as MutableList<InterestItem>)
                            .filter { it.checked }.map { it.interest }
                    ).observe(activity, NewsletterResultHandler(activity, 1)::invoke)
                }
            }
            // Unsubscribing needs no consent. Handler mode 2 only hides the progress, while
            // subscribe's mode 1 also shows a result dialog.
            1 -> {
                activity.progressLayout.setVisibility(View.VISIBLE)
                activity.viewModel.unsubscribeNewsletter(
                    activity.emailField.text.toString(),
                    activity.firstNameField.text.toString(),
                    activity.lastNameField.text.toString(),
                    activity.salutationAdapter.selectedCode,
                    activity.streetField.text.toString(),
                    activity.cityField.text.toString(),
                    (activity.interestAdapter.items as MutableList<InterestItem>)
                        .filter { it.checked }.map { it.interest }
                ).observe(activity, NewsletterResultHandler(activity, 2)::invoke)
            }
            else -> {
                activity.etSalutation.showDropDown()
            }
        }
    }
}
