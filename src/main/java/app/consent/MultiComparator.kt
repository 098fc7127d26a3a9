/*
 * Provides one Comparator over Any whose ordering rule is chosen by comparatorType. Each case
 * casts both arguments to one element type and compares one or two of their fields. Callers must
 * pass a type number that matches the elements being sorted, because a mismatch throws
 * ClassCastException. ConsentMapper uses types 0 and 1. Numbers without a case, such as 8, fall
 * through to ordering BasicConsentTemplate by templateId.
 */
package app.consent

import app.newsletter.InterestItem
import consent.template.BasicConsentTemplate
import app.ui3.SearchHistoryItem
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import eu.galdarex.bgrouplibrary.data.db.ScanProductCountEntry
import eu.galdarex.bgrouplibrary.data.db.ScanProductEntry
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import eu.galdarex.bgrouplibrary.data.localization.Language
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.tools.DocumentEntry
import java.util.Comparator
import android.view.View

class MultiComparator(
    val comparatorType: Int
) : Comparator<Any> {

    override fun compare(p0: Any, p1: Any): Int {
        when (comparatorType) {
            0 -> {
                // compareValues sorts a null c first and otherwise uses the natural order of c.
                return compareValues((p0 as TCFPurpose).c, (p1 as TCFPurpose).c)
            }

            1 -> {
                return compareValues((p0 as TCFSpecialFeature).c, (p1 as TCFSpecialFeature).c)
            }

            2 -> {
                return compareValues((p0 as TCFStack).b, (p1 as TCFStack).b)
            }

            3 -> {
                // Both strings are parsed as Int, so "9" sorts before "10". A non-numeric string
                // throws NumberFormatException.
                return (p0 as String).toInt().compareTo((p1 as String).toInt())
            }

            4 -> {
                // DocumentEntry
                return compareValues(
                    (p0 as DocumentEntry).document?.docTypeName,
                    (p1 as DocumentEntry).document?.docTypeName
                )
            }

            5 -> {
                // Sorted by start date descending
                return compareValues(
                    (p1 as CrmPromotionData.CrmPromotionWsDTO).startDate.value,
                    (p0 as CrmPromotionData.CrmPromotionWsDTO).startDate.value
                )
            }

            6 -> {
                // Sorted by name
                return (p0 as Language).name.compareTo((p1 as Language).name)
            }

            7 -> {
                // Sorted by time descending
                val b0 = (p0 as SearchHistoryItem).time
                val b1 = (p1 as SearchHistoryItem).time
                // For example, times 5 and 9 give 1, which places the item with time 9 first.
                return if (b0 < b1) {
                    1
                } else if (b0 == b1) {
                    0
                } else {
                    -1
                }
            }

            9 -> {
                // Views are ordered by their top position, smallest first.
                return (p0 as View).top - (p1 as View).top
            }

            14 -> {
                // InterestItem
                return compareValues((p0 as InterestItem).interest.name, (p1 as InterestItem).interest.name)
            }

            16 -> {
                // ScanProductEntry
                val timeL = (p0 as ScanProductEntry).entry!!.time
                val timeR = (p1 as ScanProductEntry).entry!!.time
                // This sorts by time, oldest first. Both entries must be non-null or the !!
                // throws. The second test only holds when the times are equal, giving 0.
                return if (timeL < timeR) {
                    -1
                } else if (timeL <= timeR) {
                    0
                } else {
                    1
                }
            }

            // Negating the result sorts by scanCount from highest to lowest, so a count of 12
            // comes before a count of 3.
            17 -> {
                // ScanProductCountEntry
                return ((p0 as ScanProductCountEntry).scanCount).compareTo((p1 as ScanProductCountEntry).scanCount) * -1
            }

            // This sorts by dateTime, newest first. entry must be non-null on both sides, and
            // dateTime must be non-null on the left one, or !! throws.
            18 -> {
                // ScanQueueProductEntry
                return (((p0 as ScanQueueProductEntry).entry!!.dateTime!!.compareTo((p1 as ScanQueueProductEntry).entry!!.dateTime)) * -1)
            }

            19 -> {
                return compareValues((p0 as ConsentsBufferEntry).a, (p1 as ConsentsBufferEntry).a)
            }

            22 -> {
                // Address
                val defaultComparison =
                    -(p0 as Address).defaultAddress.compareTo((p1 as Address).defaultAddress)
                val addressComparison =
                    p0.formattedAddress.compareTo(p1.formattedAddress)
                // Negating the Boolean comparison puts default addresses first: true against false
                // gives 1, which becomes -1. Addresses with the same flag fall back to
                // formattedAddress order.
                return if (defaultComparison != 0) {
                    defaultComparison
                } else {
                    addressComparison
                }
            }

            // The arguments are swapped so the most recent updatedDate comes first.
            24 -> {
                // CustomerArticleList
                return compareValues(
                    (p1 as CustomerArticleList).customer.updatedDate,
                    (p0 as CustomerArticleList).customer.updatedDate
                )
            }

            // Each array needs at least one element. The difference gives ascending order, so [2]
            // comes before [7].
            27 -> {
                // Int arrays by first element
                return (p0 as IntArray)[0] - (p1 as IntArray)[0]
            }

            // Shorter arrays come first.
            28 -> {
                // Byte arrays by length
                return (p0 as ByteArray).size - (p1 as ByteArray).size
            }

            else -> {
                // BasicConsentTemplate
                return compareValues((p0 as BasicConsentTemplate).templateId, (p1 as BasicConsentTemplate).templateId)
            }

        }
    }
}
