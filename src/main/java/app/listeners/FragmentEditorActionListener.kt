/*
 * Routes a TextView's IME editor actions to one of several owners chosen by the integer kind given
 * at construction, casting the untyped target to the type that kind expects. Kinds 0 to 3 apply a
 * voucher, hand off to a fragment's own handler, or save a customer comment; any other kind hides
 * the soft keyboard. A kind paired with a target of the wrong type fails with a ClassCastException
 * on the first action.
 */
package app.listeners

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment
import eu.galdarex.bgrouplibrary.views.VoucherView

/** Handles editor actions for several owners; [kind] selects which one. */
class FragmentEditorActionListener(val target: Any?, val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {

                val voucherView = target as VoucherView
                // Only the Done action applies the voucher. Returning false for any other action
                // leaves it to the platform's default handling, such as moving focus on Next.
                return if (actionId == EditorInfo.IME_ACTION_DONE) {
                    voucherView.applyVoucher(view.text.toString(), true, null)
                    true
                } else {
                    false
                }
            }
            1 -> {

                val fragment = target as ChemicalListFragment
                return fragment.editorActionListener.onEditorAction(view, actionId, event)
            }
            2 -> {

                val fragment = target as ReorderProductsFragment
                return ReorderProductsFragment.handleEditorAction(fragment, view, actionId, event)
            }
            3 -> {

                val activity = target as CustomerDetailListActivity
                // Done, Next or an Enter key event all save. Because && binds tighter than ||, the
                // null check only guards the Enter test. Returning false even after saving still
                // lets default handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    activity.etComment.clearFocus()
                    activity.saveComment()
                }
                return false
            }
            else -> {

                if (actionId == EditorInfo.IME_NULL) {
                    event?.action
                }
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                return true
            }
        }
    }
}
