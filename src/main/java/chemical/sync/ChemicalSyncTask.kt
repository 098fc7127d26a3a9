/*
 * Turns one downloaded payload into database rows on a background thread. The sync mode fixed in
 * the constructor decides how. Product lists become summaries, an article detail becomes one
 * detail record, document data becomes numbered document rows, and an organisation tree is
 * flattened recursively into entries tagged with their depth. Summaries, documents and
 * organisation entries are handed to the database inside a ResultCallback, while the detail record
 * is inserted directly through the chemical DAO. Missing identifiers are replaced with placeholder
 * strings so rows can still be built from partial payloads.
 */
package chemical.sync

import android.os.AsyncTask
import android.text.TextUtils
import eu.galdarex.bgrouplibrary.data.chemical.Detail
import eu.galdarex.bgrouplibrary.data.chemical.OrganisationTree
import eu.galdarex.bgrouplibrary.data.chemical.ProductList
import eu.galdarex.bgrouplibrary.data.db.chemical.ApplicationArea
import eu.galdarex.bgrouplibrary.data.db.chemical.ApplicationAreaList
import eu.galdarex.bgrouplibrary.data.db.chemical.Assignee
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList
import eu.galdarex.bgrouplibrary.data.db.chemical.Category
import eu.galdarex.bgrouplibrary.data.db.chemical.ChemicalDocument
import eu.galdarex.bgrouplibrary.data.db.chemical.Document
import eu.galdarex.bgrouplibrary.data.db.chemical.DocumentList
import eu.galdarex.bgrouplibrary.data.db.chemical.Hazard
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardNote
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardNoteList
import eu.galdarex.bgrouplibrary.data.db.chemical.OrganizationEntry
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary
import eu.galdarex.bgrouplibrary.data.db.chemical.UidList
import eu.galdarex.bgrouplibrary.data.product.ArticleDocumentsData
import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData
import eu.galdarex.bgrouplibrary.database.Database

/**
 * The mode, database, user and article number are all fixed when the task is constructed, so each
 * run handles exactly one kind of payload. The article number is only read by the detail and
 * document modes, and both of them store nothing when it is null.
 */
class ChemicalSyncTask(private val syncType: SyncMode, val mDatabase: Database, val userId: String?, val articleNumber: String?) : AsyncTask<Any, Any, Any>() {

    /**
     * Only the first argument is read, and each branch casts it to the type its mode expects, so
     * passing the wrong payload type throws a ClassCastException. Every path returns null, so the
     * useful result is the side effect on the database.
     */
    override fun doInBackground(vararg data: Any?): Any? {
        if (data.isEmpty()) {
            return null
        }

        when (syncType) {
            SyncMode.SYNC_SUMMARIES -> {
                val productList = data[0] as ProductList
                val summaries = ArrayList<Summary>()
                // A null product list gives an empty summaries list, and that empty list is still
                // submitted.
                for (product in productList.data ?: emptyList()) {
                    val assignees = ArrayList<Assignee>()
                    val hazards = ArrayList<Hazard>()
                    val assigneeUids = ArrayList<String>()

                    // The assignee objects and the uid list are filled in the same loop, so they
                    // keep the same order, and a null uid becomes the same placeholder in both.
                    product?.assignedTo?.let { list ->
                        list.forEach {
                            assignees.add(Assignee(it?.uid ?: "nullValue", it?.name, it?.isUser, it?.isCustomer, it?.isDepartment))
                            assigneeUids.add(it?.uid ?: "nullValue")
                        }
                    }

                    // Pictogram names that are null or empty are dropped, so they never become
                    // hazards.
                    product?.pictogramms?.filterNot { TextUtils.isEmpty(it) }?.forEach {
                        hazards.add(Hazard(it ?: "nullValue"))
                    }


                    // The first field prefers articleNumber and falls back to
                    // articleNumberDisplay. For example, if articleNumber is null and the display
                    // value is "A-1", then "A-1" fills both of the first two fields.
                    summaries.add(
                            Summary(
                                    (product?.articleNumber ?: product?.articleNumberDisplay) ?: "nullValue",
                                    product?.articleNumberDisplay ?: "",
                                    userId ?: "mUidnullValue",
                                    product?.articleTitle ?: "",
                                    product?.baseProductNumber,
                                    product?.previewPicture ?: "",
                                    AssigneeList(assignees),
                                    UidList(assigneeUids),
                                    HazardList(hazards)
                            )
                    )
                }
                // The same task and list are passed with code 2. The document branch uses 1 and
                // the organisation branch uses 0.
                mDatabase.submit(ResultCallback(this, summaries, 2))
            }

            SyncMode.SYNC_DETAILS -> {
                // The cast happens before the article number check, so a wrong payload type fails
                // even when no article number was given.
                val _detail = data[0] as Detail
                if (this.articleNumber != null) {
                    // decomposed lists
                    val _hazards: MutableList<Hazard> = arrayListOf()
                    // The lists ending in B hold the second set of pictograms and hazard notes,
                    // which the source keeps separate. They are stored in their own fields and
                    // never merged with the first set.
                    val _hazardsB: MutableList<Hazard> = arrayListOf()
                    val _hazardNoteseuh: MutableList<HazardNote> = arrayListOf()
                    val _hazardNotesh: MutableList<HazardNote> = arrayListOf()
                    val _hazardNotesp: MutableList<HazardNote> = arrayListOf()
                    val _hazardNoteseuhB: MutableList<HazardNote> = arrayListOf()
                    val _hazardNoteshB: MutableList<HazardNote> = arrayListOf()
                    val _hazardNotespB: MutableList<HazardNote> = arrayListOf()
                    val _documents: MutableList<Document> = arrayListOf()
                    val _applicationAreas : MutableList<ApplicationArea> = arrayListOf()
                    // empty entries are filtered out
                    _detail.applicationAreas?.toCollection(ArrayList())?.filterNot { TextUtils.isEmpty(it) }?.forEach { _applicationAreas.add(ApplicationArea(it)) }
                    _detail.pictogramms?.toCollection(ArrayList())?.filterNot { TextUtils.isEmpty(it) }?.forEach { _hazards.add(Hazard(it)) }
                    _detail.pictogramsB?.toCollection(ArrayList())?.filterNot { TextUtils.isEmpty(it) }?.forEach { _hazardsB.add(Hazard(it)) }

                    // At most one available document is recorded: the product PDF link, and only
                    // when it is present.
                    _detail.productPDFDownloadLink?.let {
                        _documents.add(Document(it))
                    }

                    // Each pair of code and text arrays fills its own list. A pair whose sizes do
                    // not match leaves its list empty, and the rest of the detail is still stored.
                    addHazardNotes(_detail.euhCodes?.toCollection(ArrayList()), _detail.euhTexts?.toCollection(ArrayList()), _hazardNoteseuh)
                    addHazardNotes(_detail.hcodes?.toCollection(ArrayList()), _detail.htexts?.toCollection(ArrayList()), _hazardNotesh)
                    addHazardNotes(_detail.pcodes?.toCollection(ArrayList()), _detail.ptexts?.toCollection(ArrayList()), _hazardNotesp)

                    addHazardNotes(_detail.euhCodesB?.toCollection(ArrayList()), _detail.euhTextsB?.toCollection(ArrayList()), _hazardNoteseuhB)
                    addHazardNotes(_detail.hcodesB?.toCollection(ArrayList()), _detail.htextsB?.toCollection(ArrayList()), _hazardNoteshB)
                    addHazardNotes(_detail.pcodesB?.toCollection(ArrayList()), _detail.ptextsB?.toCollection(ArrayList()), _hazardNotespB)

                    // The fully qualified name is needed because the imported Detail is the
                    // downloaded payload type and has the same simple name.
                    val chemicalDetail = eu.galdarex.bgrouplibrary.data.db.chemical.Detail()
                    chemicalDetail.articleNumber = this.articleNumber
                    chemicalDetail.userid = userId ?: "nullValue"
                    chemicalDetail.productImage = _detail.productImage
                    chemicalDetail.title = _detail.title
                    chemicalDetail.brand = _detail.brand
                    chemicalDetail.packagingUnit = _detail.packagingUnit
                    chemicalDetail.applicationAreas = ApplicationAreaList(_applicationAreas)
                    chemicalDetail.linkToShopPDS = _detail.linkToShopPDS
                    chemicalDetail.container = _detail.container
                    chemicalDetail.content = _detail.content
                    chemicalDetail.flashPoint = _detail.flashPoint
                    chemicalDetail.waterHazardClass = _detail.waterHazardClass
                    chemicalDetail.storageClass = _detail.storageClass
                    chemicalDetail.firstAidMeasuresInhale = _detail.firstAidMeasuresInhale
                    chemicalDetail.firstAidMeasuresSkin = _detail.firstAidMeasuresSkin
                    chemicalDetail.firstAidMeasuresEye = _detail.firstAidMeasuresEye
                    chemicalDetail.firstAidMeasuresChoke = _detail.firstAidMeasuresChoke
                    // decomposed lists
                    chemicalDetail.availableDocuments = DocumentList(_documents)
                    chemicalDetail.hazards = HazardList(_hazards)
                    chemicalDetail.hazardsB = HazardList(_hazardsB)
                    chemicalDetail.euhHazardNotes = HazardNoteList(_hazardNoteseuh)
                    chemicalDetail.hHazardNotes = HazardNoteList(_hazardNotesh)
                    chemicalDetail.pHazardNotes = HazardNoteList(_hazardNotesp)
                    chemicalDetail.euhHazardNotesB = HazardNoteList(_hazardNoteseuhB)
                    chemicalDetail.hHazardNotesB = HazardNoteList(_hazardNoteshB)
                    chemicalDetail.pHazardNotesB = HazardNoteList(_hazardNotespB)

                    chemicalDetail.cmVideos = _detail.cmVideos

                    chemicalDetail.productPDFDownloadLink = _detail.productPDFDownloadLink

                    // Unlike the other modes, the detail is inserted directly on this background
                    // thread instead of being submitted as a callback.
                    mDatabase.chemicalDao().insert(chemicalDetail)

                }
            }
            SyncMode.SYNC_DOCUMENTS -> {
                val articleDocumentsData = data[0] as ArticleDocumentsData
                if (this.articleNumber != null) {
                    // One counter runs through both loops, so datasheets continue the numbering
                    // after documents. For example, 2 documents and 3 datasheets get indices 0 and
                    // 1, then 2, 3 and 4.
                    var docIndex: Long = 0
                    val documents = ArrayList<ChemicalDocument>()
                    // The type is a fixed tag, "document" or "datasheet", set by the list the
                    // entry came from rather than by the payload itself.
                    articleDocumentsData.documents?.forEach { singleDocumentData ->
                        documents.add(toChemicalDocument(docIndex++, userId ?: "nullValue", this.articleNumber, "document", articleDocumentsData.articleDescription, singleDocumentData))
                    }
                    articleDocumentsData.datasheets?.forEach { singleDocumentData ->
                        documents.add(toChemicalDocument(docIndex++, userId ?: "nullValue", this.articleNumber, "datasheet", articleDocumentsData.articleDescription, singleDocumentData))
                    }
                    mDatabase.submit(ResultCallback(this, documents, 1))
                }
            }
            SyncMode.SYNC_ORGANISATION -> {
                val organisationTree = data[0] as OrganisationTree
                val organizationEntries = ArrayList<OrganizationEntry>()
                // The root's direct children are recorded at level 0 with the root's uid as their
                // parent, and deeper nodes are collected into the same list.
                collectOrganizationEntries(0, organizationEntries, organisationTree.uid, organisationTree)
                mDatabase.submit(ResultCallback(this, organizationEntries, 0))

            }
        }

        return null
    }

    // Flattens an organisation tree into entries: users, departments and subsidiaries, recursing one level deeper per child
    private fun collectOrganizationEntries(level: Int, organizationEntries: MutableList<OrganizationEntry>, uid: String?, organisationTree: OrganisationTree?) {
        // Every entry produced by a recursive call sits one level deeper than the node that made
        // the call.
        val childLevel = level + 1

        organisationTree?.users?.forEach {
            // Each entry stores the owning user, the parent uid (empty when null) and its own uid
            // (placeholder when null). The product count defaults to 0.
            organizationEntries.add(OrganizationEntry(level, userId ?: "nullValue", uid ?: "", it?.uid ?: "nullValue", it?.name ?: "", it?.userRole ?: "", Category.USER, it?.nrOfProducts
                    ?: 0))
        }
        organisationTree?.departments?.forEach {
            organizationEntries.add(OrganizationEntry(level, userId ?: "nullValue", uid ?: "", it?.uid ?: "nullValue", it?.name ?: "", "", Category.DEPARTMENT, it?.nrOfProducts
                    ?: 0))
        }
        // Departments are recursed into only after all of this node's users and departments have
        // been added. So for a root with departments D1 and D2, the order is D1, D2, then D1's
        // subtree, then D2's subtree.
        organisationTree?.departments?.forEach {
            collectOrganizationEntries(childLevel, organizationEntries, it?.uid, it)
        }
        // Subsidiaries are recorded with the same entry shape as departments, with an empty role.
        organisationTree?.subsidiaries?.forEach {
            organizationEntries.add(OrganizationEntry(level, userId ?: "nullValue", uid ?: "", it?.uid ?: "nullValue", it?.name ?: "", "", Category.DEPARTMENT, it?.nrOfProducts
                    ?: 0))
        }
        // Each subsidiary is recursed into with its own uid as the parent, so its users,
        // departments and subsidiaries appear at the child level after all of this node's direct
        // entries.
        organisationTree?.subsidiaries?.forEach {
            collectOrganizationEntries(childLevel, organizationEntries, it?.uid, it)
        }
    }

    companion object {
        /**
         * The index, owner, article and description come from the caller. A null title becomes an
         * empty string, and the remaining document fields are copied as they are.
         */
        private fun toChemicalDocument(docIndex: Long, userId: String, articleNumber: String, requestedDocType: String?, description: String, singleDocumentData: SingleDocumentData): ChemicalDocument {
            return ChemicalDocument(
                docIndex,
                articleNumber,
                userId,
                description,
                typeID = singleDocumentData.docTypeID,
                type = requestedDocType,
                title = singleDocumentData.title ?: "",
                url = singleDocumentData.downloadURL,
                languageCode = singleDocumentData.languageCode,
                countryCode = singleDocumentData.countryCode,
                name = singleDocumentData.docTypeName
            )
        }

        // Pairs codes with texts by index; skipped when either list is missing or the sizes differ
        private fun addHazardNotes(codes: ArrayList<String>?, texts: ArrayList<String>?, receyclerList: MutableList<HazardNote>) {
            // Matching is strict: 3 codes with 2 texts add nothing, not just the first two pairs.
            // Equal sizes, including two empty lists, add one note per index.
            if (codes != null && texts != null) {
                if (codes.size == texts.size) {
                    for (i in codes.indices) {
                        receyclerList.add(HazardNote(codes[i], texts[i]))
                    }
                }
            }
        }
    }
}
