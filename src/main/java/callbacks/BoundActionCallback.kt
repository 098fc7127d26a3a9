package callbacks

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment

/**
 * A callback bound to the page it was made for (kind 11): once the page's components come back
 * with their images measured, the CMS fragment stops its progress and shows them.
 */
class BoundActionCallback(
    private val kind: Int,
    private val fragment: CmsContentPageFragment,
    private val page: CmsContentPage
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        fragment.hideProgressIndicator()
        fragment.fillData(value as List<CmsComponent>?, page, fragment.childFragmentManager)
        return Unit
    }
}
