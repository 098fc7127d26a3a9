package app.consent

import app.image.MlKitHolder
import app.newsletter.InterestItem
import app.model.OrderedItem
import app.ranking.RankedItem
import app.recycler.LayerEntry
import app.recycler.PriorityItem
import app.sorting.SortRecord
import consent.template.BasicConsentTemplate
import app.ui3.SearchHistoryItem
import app.viewcompat.ViewCompatCache
import app.viewcompat.ViewDepthCompat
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
                return compareValues((p0 as TCFPurpose).c, (p1 as TCFPurpose).c)
            }

            1 -> {
                return compareValues((p0 as TCFSpecialFeature).c, (p1 as TCFSpecialFeature).c)
            }

            2 -> {
                return compareValues((p0 as TCFStack).b, (p1 as TCFStack).b)
            }

            3 -> {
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
                return if (b0 < b1) {
                    1
                } else if (b0 == b1) {
                    0
                } else {
                    -1
                }
            }

            8 -> {
                // Map entries sorted by their Int value
                MlKitHolder.shared
                return ((p0 as Map.Entry<*, *>).value as Int).compareTo((p1 as Map.Entry<*, *>).value as Int)
            }

            9 -> {
                return (p0 as View).top - (p1 as View).top
            }

            10, 11, 12, 13, 26 -> {
                // OrderedItem
                return compareValues((p0 as OrderedItem).sortKey, (p1 as OrderedItem).sortKey)
            }

            14 -> {
                // InterestItem
                return compareValues((p0 as InterestItem).interest.name, (p1 as InterestItem).interest.name)
            }

            15 -> {
                // SortRecord
                return (p0 as SortRecord).order - (p1 as SortRecord).order
            }

            16 -> {
                // ScanProductEntry
                val timeL = (p0 as ScanProductEntry).entry.time
                val timeR = (p1 as ScanProductEntry).entry.time
                return if (timeL < timeR) {
                    -1
                } else if (timeL <= timeR) {
                    0
                } else {
                    1
                }
            }

            17 -> {
                // ScanProductCountEntry
                return ((p0 as ScanProductCountEntry).scanCount).compareTo((p1 as ScanProductCountEntry).scanCount) * -1
            }

            18 -> {
                // ScanQueueProductEntry
                return (((p0 as ScanQueueProductEntry).entry.dateTime.compareTo((p1 as ScanQueueProductEntry).entry.dateTime)) * -1)
            }

            19 -> {
                return compareValues((p0 as ConsentsBufferEntry).a, (p1 as ConsentsBufferEntry).a)
            }

            20 -> {
                // PriorityComparator
                return (p0 as PriorityItem).priority - (p1 as PriorityItem).priority
            }

            21 -> {
                // LayerEntry
                val first = (p0 as LayerEntry)
                val second = (p1 as LayerEntry)
                return if ((first.view == null) != (second.view == null)) {
                    if (first.view == null) 1 else -1
                } else if (first.preferred != second.preferred) {
                    if (first.preferred) -1 else 1
                } else if ((second.score - first.score) != 0) {
                    (second.score - first.score)
                } else {
                    (first.rank - second.rank)
                }
            }

            22 -> {
                // Address
                val defaultComparison =
                    -(p0 as Address).defaultAddress.compareTo((p1 as Address).defaultAddress)
                val addressComparison =
                    p0.formattedAddress.compareTo(p1.formattedAddress)
                return if (defaultComparison != 0) {
                    defaultComparison
                } else {
                    addressComparison
                }
            }

            23 -> {
                // Views sorted by depth descending
                ViewCompatCache.cache
                val i = ViewDepthCompat.depth(p0 as View)
                val i2 = ViewDepthCompat.depth(p1 as View)
                return if (i > i2) {
                    -1
                } else {
                    if (i < i2) 1 else 0
                }
            }

            24 -> {
                // CustomerArticleList
                return compareValues(
                    (p1 as CustomerArticleList).customer.updatedDate,
                    (p0 as CustomerArticleList).customer.updatedDate
                )
            }

            25 -> {
                // RankedItem
                return (p0 as RankedItem).rank - (p1 as RankedItem).rank
            }

            27 -> {
                // Int arrays by first element
                return (p0 as IntArray)[0] - (p1 as IntArray)[0]
            }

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
