package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.listeners.MediaHelper
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.fragments.newfeatures.NewFeatureFragment

/**
 * The pages of the new features screen: one NewFeatureFragment per CMS component, with the
 * component's title, text and image, each reporting its loaded image to imageLoadedListener.
 */
class FeaturePagerAdapter(
    fragmentManager: FragmentManager,
    private val components: List<CmsComponent>,
    private val imageLoadedListener: MediaHelper
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = components.size

    override fun getItem(position: Int): Fragment = NewFeatureFragment().apply {
        val content = components[position].content
        setTitle(content?.title)
        setText(content?.text)
        setImageUrl(content?.image?.url)
        imageLoadedListener = this@FeaturePagerAdapter.imageLoadedListener
    }
}
