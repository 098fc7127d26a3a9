/*
 * Reacts to text edits for one of several owners selected by kind, with each of the three
 * TextWatcher callbacks doing different work per kind and many kinds returning early. Kind 0 spans
 * two callbacks: beforeTextChanged cancels the cart button's pending timer and records the old
 * text, then afterTextChanged schedules a DelayedActionTask 500 ms later if the text really
 * changed while the input is unfocused. Kind 1 splits comma-separated input into tokens and
 * requests product suggestions for the first token. Other kinds filter an assignee list, toggle a
 * clear button, spread a pasted code over fields, mark an address as unsaved or store a delivery
 * address.
 */
package app.listeners

import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import app.addresses.adapter.ShippingAdapter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.bookmark.EditViewHolder
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalAssigneeListActivity
import eu.galdarex.bgrouplibrary.data.query.QueryProductSuggestions
import eu.galdarex.bgrouplibrary.fragments.ForgotPasswordFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment
import eu.galdarex.bgrouplibrary.repository.PriceRepository
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.ResultObserver
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView
import app.handlers2.DelegatingCallback
import app.scope.MultiDelegate
import app.text.TextChecks
import java.util.ArrayList
import java.util.Locale
import java.util.Timer

/** Watches text changes for several owners; [kind] selects which one. */
class MultiTextWatcher(val target: Any?, val kind: Int) : TextWatcher {
    override fun afterTextChanged(editable: Editable) {
        when (kind) {
            0 -> {

                val cartAmountButtonView = target as CartAmountButtonView
                // lastText is filled in by beforeTextChanged. While it is null, or equals the new
                // text, nothing is scheduled.
                if (cartAmountButtonView.lastText != null && editable.toString() != cartAmountButtonView.lastText) {
                    cartAmountButtonView.lastText = editable.toString()
                    // Edits made while the input has focus are never scheduled here.
                    if (!cartAmountButtonView.amountInput.hasFocus() && cartAmountButtonView.amountChanged(cartAmountButtonView.amount)) {
                        // A new Timer is required because beforeTextChanged cancelled the old one,
                        // and a cancelled Timer throws IllegalStateException on schedule.
                        cartAmountButtonView.timer = Timer()
                        cartAmountButtonView.timer.schedule(DelayedActionTask(cartAmountButtonView, 0), 500L)
                    }
                }
                return
            }
            1 -> {

                // A lone space is cleared at once. Any other single character is kept but triggers
                // no lookup, because only lengths above 1 continue.
                if (editable.length == 1 && " " == editable.toString()) {
                    editable.clear()
                } else if (editable.length > 1) {
                    val quickArticleAddView = target as QuickArticleAddView
                    (quickArticleAddView.binding.first as SimpleProgressButton).isEnabled = true
                    val input = quickArticleAddView.selectedTokens
                    val editableString = editable.toString()
                    val tokens = input.items
                    // A text of length 2 or more can still be all whitespace, for example two
                    // spaces. Such text empties the tokens, the query becomes "" and the
                    // suggestions are cleared below.
                    if (editableString.isNullOrBlank()) {
                        tokens.clear()
                    } else {
                        val result = ArrayList<String>()
                        // Example: "ab, cd" splits into "ab" and " cd", which are stored trimmed
                        // as "ab" and "cd".
                        if (editableString.contains(",")) {
                            result.addAll(editableString.split(","))
                        } else {
                            result.add(editableString)
                        }

                        tokens.clear()
                        result.forEach {
                            tokens.add(it.trim().toString())
                        }

                    }
                    val presenter = quickArticleAddView.presenter
                    val user = quickArticleAddView.currentUser
                    // Only the first token drives suggestions. With no tokens the query is "", and
                    // like any query under two characters it clears the suggestions through the
                    // change listener, if there is one.
                    var query = quickArticleAddView.selectedTokens.items.firstOrNull() ?: ""
                    if (query.length < 2) {
                        presenter.changeListener?.updateSuggestions(null)
                    } else {
                        val repository = presenter.priceRepository
                        val liveData = MutableLiveData<Any?>()
                        val suggestions = QueryProductSuggestions()
                        suggestions.setTerm(query)
                        // Users with a key account selected search that account's catalog.
                        // Everyone else, including a null user, uses the literal selection
                        // "complete".
                        suggestions.setCatalogSelection(if (user != null && user.isKeyAccountSelected) user.keyAccountUID else "complete")
                        // A new LiveData, receiver and observer are created for each qualifying
                        // edit. The LiveData is observed on the presenter's lifecycle owner
                        // through a ResultObserver built on the presenter.
                        val receiver = CachingReceiver(liveData)
                        repository.api.getSuggestions(receiver, suggestions, null)
                        val observer = ResultObserver(presenter, 0)
                        liveData.observe(presenter.owner, observer)
                    }
                }
                return
            }
            2, 3 -> return
            4 -> {

                var query: String? = null
                // Null or whitespace-only text becomes a null query. Otherwise filterAssignees
                // gets the exact, untrimmed text.
                var isProper = editable?.toString()
                if (isProper != null && isProper.isBlank().not()) {
                    query = editable.toString()
                }
                (target as ChemicalAssigneeListActivity).filterAssignees(query)
                return
            }
            // Kinds 2, 3 and 5 through 9 need nothing after the change. Their handling, if any, is
            // in the other two callbacks.
            5, 6, 7, 8, 9 -> return
            else -> {

                if (!TextUtils.isEmpty(editable?.toString()) && editable != null) {
                    editable.toString()
                }
                return
            }
        }
    }



    override fun beforeTextChanged(input: CharSequence, i: Int, i2: Int, i3: Int) {

        when (kind) {
            0 -> {

                val dView = target as CartAmountButtonView
                // Cancelling the timer before every edit drops the task scheduled by the previous
                // edit. Only the last edit's task can therefore run 500 ms later; purge removes
                // the cancelled tasks from the queue.
                dView.timer.cancel()
                dView.timer.purge()
                // The text as it was before the change is kept so that afterTextChanged can
                // compare against it.
                dView.lastText = dView.amountInput.text.toString()
            }
            6 -> {

                val target = target as EditText
                // Any edit clears the validation error shown on the field.
                target.error = null
            }
        }
    }

    override fun onTextChanged(input: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {

        when (kind) {
            0, 1 -> {

                return
            }
            2 -> {

                val button = (target as ForgotPasswordFragment).button
                val buttonText = button.idleText.toString()
                // The idle text is replaced only when it passes TextChecks.hasText and differs
                // from the localized label. Once the two match, later edits skip setIdleText.
                if (TextChecks.hasText(buttonText)) {
                    val text = LocalizationManager.localize("forgot_password_request_new_password").toString()
                    if (buttonText != text) {
                        button.setIdleText(text)
                        return
                    }
                }
                return
            }
            3 -> {

                val editViewHolder = target as EditViewHolder
                // Example: null or empty input gives length 0 and hides the clear button, while
                // one character or more shows it.
                editViewHolder.clearButton.visibility = if ((if (input == null) 0 else input.length) > 0) View.VISIBLE else View.GONE
                return
            }
            4 -> return
            5 -> {

                // Spreads a pasted four-character code over the single-character fields.
                if (input != null && input.length == 4) {
                    val fieldLength = input.length
                    // The target must be a list of at least four fields. Each character is
                    // upper-cased with Locale.ROOT so the device locale does not change the
                    // result. Example: "ab1c" fills A, B, 1 and C, then focus moves to the last
                    // field.
                    val buttons = target as List<EditText>
                    for (i in 0 until fieldLength) {
                        val text = input[i].toString().uppercase(Locale.ROOT)
                        val button = buttons[i]
                        button.setText(text)
                    }
                    buttons.last().requestFocus()
                }
                return
            }
            6 -> return
            7 -> {

                val addressActivity = target as AddressActivity
                // Any edit marks the address as unsaved before updateSaveButton runs, so the
                // button is refreshed with the new flag.
                addressActivity.hasUnsavedChanges = true
                addressActivity.updateSaveButton()
                return
            }
            8 -> {

                val adapter = target as ShippingAdapter
                // A null input leaves the stored delivery address unchanged, but the next button
                // is still refreshed.
                if (input != null) {
                    adapter.deliveryAddress = input.toString()
                }
                val fragment = adapter.fragmentRef
                // fragmentRef holds a DelegatingCallback whose target is the ShippingFragment.
                // When fragmentRef is null, the button refresh is skipped.
                if (fragment != null) {
                    ((fragment as DelegatingCallback).target as ShippingFragment).updateButtonNext()
                }
                return
            }
            9 -> {
                // AppCompat SearchView's own query watcher, which the shrinker merged in here, is in
                // LibraryMultiTextWatcher.
                return
            }
            else -> return
        }
    }
}
