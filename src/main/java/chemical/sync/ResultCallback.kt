package chemical.sync

/**
 * Writes what a chemical sync task read into the database, on the database's executor: kind 2 the
 * summaries, 1 the documents of the task's article, 0 the organisation entries. Each replaces
 * what was stored before.
 */
class ResultCallback(private val task: ChemicalSyncTask, private val items: List<*>, private val kind: Int) : Runnable {

    override fun run() {
        val dao = task.mDatabase.chemicalDao()
        when (kind) {
            2 -> dao.replaceSummaries(items)
            1 -> dao.replaceDocuments(task.userId ?: "nullValue", task.articleNumber, items)
            else -> dao.replaceOrganizationEntries(items)
        }
    }
}
