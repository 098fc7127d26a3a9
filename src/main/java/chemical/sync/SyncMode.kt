package chemical.sync

/**
 * What a ChemicalSyncTask stores: the product summaries, one product's detail, its documents, or
 * the organisation tree.
 */
enum class SyncMode { SYNC_SUMMARIES, SYNC_DETAILS, SYNC_DOCUMENTS, SYNC_ORGANISATION }
