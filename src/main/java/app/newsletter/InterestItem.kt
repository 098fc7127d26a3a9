/*
 * Wraps a NewsletterInterest as a list row keyed by the interest's id, with a mutable checked
 * flag.
 */
package app.newsletter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.newsletter.NewsletterInterest

class InterestItem(
    val interest: NewsletterInterest,
    var checked: Boolean
) : ListItem(interest.id) {

    /**
     * Only another InterestItem with an equal id counts as the same row; checked is not compared.
     */
    override fun isSameItem(item: ListItem?): Boolean = item is InterestItem && id == item.id
}
