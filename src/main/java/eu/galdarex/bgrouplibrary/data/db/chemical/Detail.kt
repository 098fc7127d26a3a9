/*
 * Mutable per-user record for one article's chemical details. It holds two sets of hazard lists
 * and hazard-note lists, each with H, P and EUH notes. It also holds first-aid, storage and
 * flash-point text, media links, application areas and available documents. plainCode derives a
 * bare article code from articleNumber.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import eu.galdarex.bgrouplibrary.data.chemical.CMVideoDatas

class Detail {
    var userid: String = ""
    var articleNumber: String = ""
    var title: String? = ""
    var brand: String? = ""
    var hazards: HazardList?
    var hazardsB: HazardList?
    var euhHazardNotes: HazardNoteList?
    var hHazardNotes: HazardNoteList?
    var pHazardNotes: HazardNoteList?
    var euhHazardNotesB: HazardNoteList?
    var hHazardNotesB: HazardNoteList?
    var pHazardNotesB: HazardNoteList?

    var container: String? = null
    var packagingUnit: Int? = null
    var flashPoint: String? = null
    var firstAidMeasuresEye: String? = null
    var firstAidMeasuresSkin: String? = null
    var firstAidMeasuresInhale: String? = null
    var firstAidMeasuresChoke: String? = null
    var waterHazardClass: String? = null
    var storageClass: String? = null
    var productPDFDownloadLink: String? = null
    var productImage: String? = null
    var cmVideos: CMVideoDatas? = null
    var linkToShopPDS: String? = null

    /**
     * Both lists start non-null and hold no entries, so readers get an empty list rather than null
     * until the lists are replaced.
     */
    var applicationAreas: ApplicationAreaList? = ApplicationAreaList(emptyList())
    var availableDocuments: DocumentList? = DocumentList(emptyList())

    var content: String? = null

    /**
     * Removes every literal, case-sensitive "[A]" and "[P]" marker. For example, "12[A]34[P]"
     * first becomes "1234[P]" and then "1234".
     */
    val plainCode: String
        get() = articleNumber.replace("[A]", "", false).replace("[P]", "", false)

    /**
     * The eight hazard properties have no initializers, so this block must assign every one of
     * them. Each gets its own list built from a newly obtained Parcel.
     */
    init {
        hazards = HazardList(Parcel.obtain())
        hazardsB = HazardList(Parcel.obtain())
        euhHazardNotes = HazardNoteList(Parcel.obtain())
        hHazardNotes = HazardNoteList(Parcel.obtain())
        pHazardNotes = HazardNoteList(Parcel.obtain())
        euhHazardNotesB = HazardNoteList(Parcel.obtain())
        hHazardNotesB = HazardNoteList(Parcel.obtain())
        pHazardNotesB = HazardNoteList(Parcel.obtain())
    }
}
