/*
 * Shows a four-field verification-code dialog with no title or background and hands the joined
 * code to the CodeEnteredListener set through setOnCodeEnteredListener. onCreateView inflates the
 * binding, adds per-field watchers and backspace navigation, adds a paste watcher on the first
 * field, and routes both resend controls to requestNewCode. The confirm button stays disabled
 * until the joined fields hold exactly four characters. The binding is only valid between
 * onCreateView and onDestroyView. Without a listener, a submitted code is dropped and resend
 * requests do nothing.
 */
package eu.galdarex.bgrouplibrary.fragments.login

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.TwoFactorBinding
import app.listeners.MultiTextWatcher
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.dialog.CodeEnteredListener
import app.dialog.VerificationCodeWatcher

class TwoFactorCodeDialogFragment : DialogFragment() {
    private var _binding: TwoFactorBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null then.
     */
    val binding: TwoFactorBinding get() = _binding!!
    private var listener: CodeEnteredListener? = null

    /**
     * Read once from the "extra.message" argument, and missing arguments or a missing key give an
     * empty string.
     */
    private val userMessage: String by lazy {
        arguments?.getString("extra.message").orEmpty()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // requestFeature has to run before the dialog's content is set, which is why it
            // happens here rather than in onCreateView.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TwoFactorBinding.inflate(inflater, container, false)
        val codeInputs = listOf(binding.codeInput1, binding.codeInput2, binding.codeInput3, binding.codeInput4)

        binding.messageText.text = userMessage
        // Starts disabled; checkAllFieldsFilled turns it on once the code reaches four characters.
        binding.confirmButton.isEnabled = false
        binding.resendCodeLabel.visibility = View.VISIBLE
        binding.statusGroup.visibility = View.GONE

        setupInputNavigation(codeInputs)
        setupPasteHandler(codeInputs)

        // The fragment is passed in so the static helper can reach the private listener and
        // dismiss the dialog.
        binding.confirmButton.setOnClickListener { dispatchSubmitClick(codeInputs, this, it) }

        binding.resendCodeLabel.setOnClickListener {
            requestNewCode()
        }

        binding.resendCodeLink.setOnClickListener {
            requestNewCode()
        }

        return binding.root
    }

    private fun setupInputNavigation(codeInputs: List<EditText>) {
        for (i in codeInputs.indices) {
            codeInputs[i].addTextChangedListener(VerificationCodeWatcher(codeInputs, i, this))

            // Backspace on an empty field moves focus to the previous field and clears it
            codeInputs[i].setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    // Focus only moves back when the current field is already empty and is not the
                    // first one; returning false lets the key delete normally.
                    if (codeInputs[i].text.isEmpty() && i > 0) {
                        codeInputs[i - 1].requestFocus()
                        codeInputs[i - 1].text.clear()
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }
    }

    private fun setupPasteHandler(codeInputs: List<EditText>) {
        // The paste watcher is attached only to the first field.
        binding.codeInput1.addTextChangedListener(MultiTextWatcher(codeInputs, 5))
    }

    fun checkAllFieldsFilled(codeInputs: List<EditText>) {
        // For example, fields "1", "2", "" and "4" join to "124", which has length 3, so the
        // button stays disabled.
        val fullCode = codeInputs.joinToString("") { it.text }
        binding.confirmButton.isEnabled = fullCode.length == 4
    }

    fun showErrorDialog(message: String) {
        // Returns early when the fragment is detached, because requireContext would throw.
        if (!isAdded) return
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        alertDialog.setMessage(message)
        alertDialog.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)
        alertDialog.create().show()
    }

    private fun requestNewCode() {
        // Observes for the view's lifetime and shows each non-null message in an error dialog; a
        // null listener makes the click a no-op.
        listener?.onRequestNewCode()?.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                showErrorDialog(message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here keeps the fragment from holding views after they are
        // destroyed.
        _binding = null
    }

    fun setOnCodeEnteredListener(listener: CodeEnteredListener) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun dispatchSubmitClick(codeInputs: List<EditText?>, fragment: TwoFactorCodeDialogFragment?, view: View) {
            val fullCode = codeInputs.joinToString("") { it?.text ?: "" }
            if (fullCode.length == 4) {
                fragment?.listener?.onCodeEntered(fullCode)
                fragment?.dismiss()
            }
        }
    }
}
