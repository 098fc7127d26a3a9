/*
 * Holds a zero-argument function object whose single invoke picks one unrelated action by the
 * integer kind and returns its result as Any?. Some branches have side effects (a database delete,
 * a form submit, a click), and the others only read or build a value from target.
 */
package app.settings.fetch

import app.adapter.SingleViewHolder
import app.aftersales.AfterSalesActionType
import app.aftersales.select.AfterSalesArticleAdapter
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.aftersales.AfterSalesActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.cms.CmsContentPageActivity
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSummaryFragment
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * One call runs the action picked by kind. target is cast to the type that kind expects, so a
 * mismatch throws ClassCastException. Any kind above 28 falls through to the
 * CmsContentPageActivity branch. The kinds that the shrinker merged in from library internals are in
 * LibraryDeferredTask.
 */
class DeferredTask(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        // The update statement is borrowed from the DAO's delete adapter. The outer finally always
        // hands it back, even if the transaction or the update throws.
        7 -> {
            val dao = (target as Database).scanDao()
            val database = dao.database
            // This check runs before any statement is acquired or any transaction is opened.
            database.assertNotMainThread()
            val deleteAdapter = dao.deleteAdapter
            val lib = deleteAdapter.acquire()
            try {
                database.beginTransaction()
                try {
                    lib.executeUpdateDelete()
                    // The transaction is marked successful only once executeUpdateDelete returns.
                    // If it throws, endTransaction still runs in the inner finally.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteAdapter.release(lib)
            }
            // This branch returns Unit rather than the update's row count.
            Unit
        }
        10 -> {
            (target as GiftCampaignLayout).onSubmit()
            true
        }
        11 -> with(target as RelativeLayout) {
            callOnClick()
        }
        19 -> with(target as CmsContentPageFragment) {
            // The result is null when the fragment has no activity, no intent, or no PAGE_ID
            // extra.
            activity?.intent?.getStringExtra("PAGE_ID")
        }
        22 -> with(target as AfterSalesSummaryFragment) {
            // A null afterSalesInterface makes the adapter use RETOURE. A non-null interface that
            // is not an AfterSalesActivity throws on the cast.
            AfterSalesArticleAdapter((afterSalesInterface as AfterSalesActivity?)?.actionType ?: AfterSalesActionType.RETOURE)
        }
        26 -> with(target as BookmarkDetailActivity) {
            // A missing creator extra becomes an empty string instead of null.
            intent.getStringExtra("extra.bookmark.creator") ?: ""
        }
        27 -> with(target as SingleViewHolder) {
            itemView.findViewById<AppCompatTextView>(R.id.article_detail_title)
        }
        28 -> with(target as ChemicalListFragment) {
            // Comparing with true turns a null current user into false.
            parent.currentUser?.isCmRiskAssessmentsAllowed == true
        }
        else -> with(target as CmsContentPageActivity) {
            intent.getStringExtra("PAGE_TITLE")
        }
    }
}
