/*
 * Shows one marketing campaign page in a carousel. newInstance stores the campaign data in the
 * arguments, and onCreateView binds the views, reads the data back and hands it to fillData.
 * fillData loads the image, shows or hides the title, subtitle and description depending on their
 * content, and makes the whole page clickable only when the campaign points somewhere. After
 * layout, onMarketingTextLaidOut changes the styling based on the title's line count. The view
 * fields are lateinit and set in onCreateView, so fillData and the layout callback must not run
 * before it.
 */
package eu.galdarex.bgrouplibrary.fragments.carousel

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import text.StringUtils as StringChecks
import app.common.MainApplication
import databinding.FragmentMarketingBinding
import eu.syvovia.bti.utils.BtiApplication
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignDirectAppLink
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import app.image2.ImageLoader
import app.image2.ImageParams
import app.navigation.CampaignClickListener
import app.text.TextChecks
import app.view.util.setGone
import app.view.util.setVisibleOrGone

open class MarketingPageFragment : Fragment() {
    lateinit var viewRoot: ConstraintLayout
    lateinit var marketingText: TextViewLocalizable
    private lateinit var marketingTextSubtitle: TextViewLocalizable
    private lateinit var marketingTextDescription: TextViewLocalizable
    lateinit var marketingImage: ImageViewProgress
    lateinit var textContainer: LinearLayout

    /**
     * A null campaign leaves every view as inflated, with no image, no text and no click handler.
     */
    open fun fillData(data: MarketingCampaignData?) {
        if (data != null) {
            ImageLoader.getInstance().enqueueView(
                this,
                ImageParams().apply {
                    index = -1
                    source = data.image
                    scaleType = ImageView.ScaleType.CENTER_CROP
                },
                marketingImage
            )

            marketingText.text = data.title
            // Blank titles, including titles made only of whitespace, collapse the title view.
            marketingText.setVisibleOrGone(!data.title.isBlank())

            marketingTextSubtitle.text = data.subtitle
            marketingTextSubtitle.setVisibleOrGone(!TextChecks.isEmpty(data.subtitle))

            marketingTextDescription.text = data.description
            marketingTextDescription.setVisibleOrGone(!TextChecks.isEmpty(data.description))

            // Posting defers the check until after the pending layout pass; before layout,
            // lineCount is 0 and would not reflect the new text.
            marketingText.post { onMarketingTextLaidOut() }

            val isActivated = shouldMarketingCampaignViewBeActivated(data)
            // The root is disabled when the campaign has no target, and it then gets no click
            // listener.
            viewRoot.isEnabled = isActivated
            if (isActivated) viewRoot.setOnClickListener(CampaignClickListener(requireActivity(), data))
        }
    }

    /**
     * A one-line title with a blank subtitle and a blank description is restyled as a black header
     * and nothing else changes. Otherwise, a title that wraps to two or more lines hides the
     * description even when it has text. A null subtitle or description text does not count as
     * blank here, so it blocks the header style.
     */
    fun onMarketingTextLaidOut() {
        if (marketingText.lineCount == 1 && marketingTextSubtitle.text?.isBlank() == true && marketingTextDescription.text?.isBlank() == true) {
            marketingText.setTextAppearance(R.style.TextMarketingHeader)
            marketingText.setTextColor(resources.getColor(R.color.black, null))
            return
        }

        if (marketingText.lineCount > 1) {
            marketingTextDescription.setGone()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating without a parent means the root's layout_ attributes from the XML are not
        // resolved against a container.
        val binding = FragmentMarketingBinding.bind(inflater.inflate(R.layout.fragment_marketing, null, false))
        marketingText = binding.marketingText
        marketingTextSubtitle = binding.marketingTextSubtitle
        marketingTextDescription = binding.marketingTextDescription
        textContainer = binding.marketingCampaignTextContainer
        marketingImage = binding.marketingCampaignImage
        viewRoot = binding.root
        val arguments = requireArguments()
        // Below API 33, the untyped call with a safe cast turns a missing value or a value of
        // another type into null.
        val data = if (Build.VERSION.SDK_INT >= 33) {
            arguments.getSerializable("arg.data", MarketingCampaignData::class.java)
        } else {
            arguments.getSerializable("arg.data") as? MarketingCampaignData
        }
        // Runs only after every lateinit view above is bound.
        fillData(data)
        return viewRoot
    }

    /**
     * True when any target is present: a non-blank search phrase, an article, a category or page
     * id, or a direct app link other than NONE. For example, only a categoryId gives true, while
     * everything null with NONE gives false.
     */
    fun shouldMarketingCampaignViewBeActivated(marketingCampaignData: MarketingCampaignData): Boolean {
        return StringChecks.isNotBlank(marketingCampaignData.searchPhrase) || marketingCampaignData.article != null || marketingCampaignData.categoryId != null || marketingCampaignData.pageId != null || marketingCampaignData.directAppLink != MarketingCampaignDirectAppLink.NONE
    }

    companion object {
        @JvmStatic
        fun newInstance(data: MarketingCampaignData?): MarketingPageFragment {
            val bundle = Bundle()
            // Null data is stored as-is and later makes fillData skip all filling.
            bundle.putSerializable("arg.data", data)

            return initialize(bundle)
        }

        private fun initialize(bundle: Bundle): MarketingPageFragment {
            // fails unless the running application is a BtiApplication
            app()
            return MarketingPageFragment().apply {
                arguments = bundle
            }
        }

        private fun app(): BtiApplication {
            return MainApplication.appInstance as BtiApplication
        }
    }
}
