/*
 * Shows a title-less, two-page tooltip about multiple amounts, with a scanner button and a finger
 * image that follow the user's swipes. The dialog registers itself as the ViewPager's page-change
 * listener. onPageScrolled moves the finger relative to the base offset recorded in onViewCreated,
 * and onPageSelected switches the button's amountSelection between 1 and 2. The binding is
 * nullable and cleared in onDestroy, so each callback runs only while it is still set. The nested
 * page fragment inflates its own layout and shows the localized "title" and "message" arguments.
 */
package eu.galdarex.bgrouplibrary.dialogs

import app.binding.MultipleAmountTooltipDialogBinding
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.localize
import app.common.ViewUtils

class ScannerMultipleAmountTooltipDialog : DialogFragment(), ViewPager.OnPageChangeListener {

    /**
     * Nullable so the views are not kept after onDestroy; every use goes through binding?.apply
     * and is skipped once it is null.
     */
    private var binding: MultipleAmountTooltipDialogBinding? = null

    /**
     * The finger's starting translation, recorded after inflation; scroll shifts are added to this
     * base instead of accumulating on the current value.
     */
    private var fingerTranslationX: Float = 0f

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return MultipleAmountTooltipDialogBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            closeButton.setOnClickListener {
                dismiss()
            }

            val pages = listOf(
                Page(
                    title = "scanner_tooltip_multiple_amounts_step_one_title",
                    message = "scanner_tooltip_multiple_amounts_step_one_text",
                ),
                Page(
                    title = "scanner_tooltip_multiple_amounts_step_two_title",
                    message = "scanner_tooltip_multiple_amounts_step_two_text",
                )
            )

            val adapter = MultipleAmountTooltipPagerAdapter(childFragmentManager, pages)

            viewPager.adapter = adapter
            viewPagerIndicator.setupWithViewPager(viewPager)
            // Registering the dialog here lets onPageScrolled and onPageSelected drive the finger
            // image and the scanner button.
            viewPager.addOnPageChangeListener(this@ScannerMultipleAmountTooltipDialog)

            // Puts the button into the state for the first page (amountSelection 1); updateViews
            // gets false here, while onPageSelected passes true.
            scannerButton.apply {
                highlighted = true
                setLoading(false)
                setIsPressed(true)
                amountSelection = 1
                state = 4
                updateViews(false)
                // Converts 12 dp to pixels for the current context before setting the text size.
                setTextSize(ViewUtils.dpToPx(this@ScannerMultipleAmountTooltipDialog.context, 12f))
            }
            fingerTranslationX = fingerImage.translationX
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        binding?.apply {
            // The shift is based on the width of contentView, not on the finger image.
            val fingerWidth = contentView.width

            // With a width of 1000, scrolling away from page 0 at offset 0.5 gives 150, and
            // reaching page 1 gives a fixed 300, so the finger moves smoothly from 0 to 300 across
            // the swipe.
            val fingerShift = if (position == 1) {
                fingerWidth * 0.3f
            } else {
                fingerWidth * 0.3f * positionOffset
            }

            // Adding the shift to the stored base keeps repeated scroll callbacks from drifting.
            fingerImage.translationX = fingerTranslationX + fingerShift
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // no - op
    }

    override fun onPageSelected(position: Int) {
        binding?.apply {
            scannerButton.apply {
                highlighted = true
                setLoading(false)
                setIsPressed(true)
                // The second page shows two amounts and any other page shows one, matching where
                // the finger sits.
                amountSelection = if (position == 1) 2 else 1
                state = 4
                updateViews(true)
            }
        }
    }

    data class Page(
        val title: String,
        val message: String
    )

    class TooltipPageFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.multiple_amount_tooltip_page, container, false)
        }

        /**
         * The arguments are read by the literal keys "title" and "message"; if either is missing,
         * an empty string is passed to localize.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val titleView = view.findViewById<TextView>(R.id.title)
            titleView.text = arguments?.getString("title").orEmpty().localize().toString()

            val messageView = view.findViewById<TextView>(R.id.text)
            messageView.text = arguments?.getString("message").orEmpty().localize().toString()
        }
    }
}
