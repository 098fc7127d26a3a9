/*
 * Shows a title-less dialog with a two-page swipeable tooltip, where each page has an image, a
 * title and a message. onViewCreated builds the Page list and hands it to TooltipPagerAdapter on
 * the child fragment manager. The adapter turns each Page into a TooltipPageFragment through
 * newInstance, which packs the fields into the fragment's arguments. The page fragment reads them
 * back in onViewCreated and passes both strings through localize before showing them. The close
 * button dismisses the dialog.
 */
package eu.galdarex.bgrouplibrary.dialogs

import app.binding.CompetitorTooltipDialogBinding
import app.binding.CompetitorTooltipPageBinding
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.localize

class ScannerCompetitorTooltipDialog : DialogFragment() {

    /**
     * Set in onCreateView and never cleared, so it is only valid once the view has been inflated;
     * reading it earlier throws because it is lateinit.
     */
    private lateinit var viewBinding: CompetitorTooltipDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done here, right after the dialog is created.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return CompetitorTooltipDialogBinding.inflate(inflater, container, false).apply {
            viewBinding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.closeButton.setOnClickListener {
            dismiss()
        }

        val pages = listOf(
            Page(
                imageResourceId = R.drawable.tooltip_scanner_competitor_product_1,
                title = "scanner_tooltip_competitor_product_step_one_title",
                message = "scanner_tooltip_competitor_product_step_one_text"
            ),
            Page(
                imageResourceId = R.drawable.tooltip_scanner_competitor_product_2,
                title = "scanner_tooltip_competitor_product_step_two_title",
                message = "scanner_tooltip_competitor_product_step_two_text"
            )
        )

        // The child fragment manager makes the page fragments belong to this dialog, so they are
        // removed when the dialog goes away.
        val adapter = TooltipPagerAdapter(
            fragmentManager = childFragmentManager,
            pages = pages
        )

        viewBinding.viewPager.adapter = adapter
        viewBinding.viewPagerIndicator.setupWithViewPager(viewBinding.viewPager)
    }

    /**
     * Holds one tooltip page: a drawable id plus title and message strings, which the page
     * fragment passes through localize.
     */
    data class Page(
        val imageResourceId: Int,
        val title: String,
        val message: String
    )

    class TooltipPageFragment : Fragment() {

        private lateinit var viewBinding: CompetitorTooltipPageBinding

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return CompetitorTooltipPageBinding.inflate(inflater, container, false).apply {
                viewBinding = this
            }.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // The fallback image applies only when arguments is null; if a Bundle is present but
            // the key is missing, getInt returns 0 instead.
            val imageResourceId = arguments?.getInt(EXTRA_IMAGE_RESOURCE_ID) ?: R.drawable.tooltip_scanner_competitor_product_1
            viewBinding.image.setImageResource(imageResourceId)

            // orEmpty turns a missing string into an empty one, so localize is always called on a
            // non-null value.
            val title = arguments?.getString(EXTRA_TITLE).orEmpty().localize().toString()
            viewBinding.title.text = title

            val message = arguments?.getString(EXTRA_MESSAGE).orEmpty().localize().toString()
            viewBinding.text.text = message
        }

        companion object {

            private const val EXTRA_IMAGE_RESOURCE_ID = "EXTRA_IMAGE_RESOURCE_ID"
            private const val EXTRA_TITLE = "EXTRA_TITLE"
            private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

            /**
             * The page is stored in the arguments Bundle rather than in constructor parameters, so
             * the system can recreate the fragment and it will still show the same page.
             */
            fun newInstance(page: Page): Fragment {
                return TooltipPageFragment().apply {
                    arguments = Bundle().apply {
                        putInt(EXTRA_IMAGE_RESOURCE_ID, page.imageResourceId)
                        putString(EXTRA_TITLE, page.title)
                        putString(EXTRA_MESSAGE, page.message)
                    }
                }
            }
        }
    }
}
