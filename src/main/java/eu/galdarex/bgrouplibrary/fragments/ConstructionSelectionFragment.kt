/*
 * Shows a menu of six items that open scanner-related screens, with item visibility tied to the
 * user's profile mode. onCreateView creates the ConstructionViewHolder and calls init, which makes
 * this fragment the click listener of each item and applies the mode; onUserChanged repeats init.
 * onClick chooses by view id: items one, two, three and four open ScannerActivity with
 * SCANNING_MODE 0, 1, 2 and 4, and items five and six open ScanReportActivity and
 * CustomerTSSListActivity.
 */
package eu.galdarex.bgrouplibrary.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ProfileMode
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.scanner.ScanReportActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerTSSListActivity
import app.ui3.ConstructionViewHolder
import app.util2.AppUtils
import app.view.util.ViewHelpers

open class ConstructionSelectionFragment : UserAwareFragment(), View.OnClickListener {
    private var viewHolder: ConstructionViewHolder? = null

    /**
     * Only reruns init, without calling the base onUserChanged.
     */
    @SuppressLint("MissingSuperCall")
    override fun onUserChanged() {
        init()
    }

    /**
     * Cart scanning is allowed when no user is known or when the user uses the cart.
     */
    private fun showCartItems(): Boolean {
        val user = user
        return user == null || user.useCart()
    }

    /**
     * Runs from onCreateView and on user changes, and does nothing before the view holder exists.
     * itemTwo keeps its space (invisible) in the TSS mode; itemSix is shown only in the TSS mode.
     */
    open fun init() {
        if (viewHolder != null) {
            viewHolder!!.itemOne.setOnClickListener(this)
            viewHolder!!.itemTwo.setOnClickListener(this)
            viewHolder!!.itemThree.setOnClickListener(this)
            viewHolder!!.itemFive.setOnClickListener(this)
            viewHolder!!.itemFour.setOnClickListener(this)
            viewHolder!!.itemSix.setOnClickListener(this)
            ViewHelpers.setVisibleOrInvisible(viewHolder!!.itemTwo, userMode != ProfileMode.TSS_MODE)
            ViewHelpers.setVisibleOrGone(viewHolder!!.itemSix, userMode == ProfileMode.TSS_MODE)
        }
    }

    override fun onClick(view: View) {
        val context = context
        // Clicks are ignored while the fragment has no context.
        if (context != null) {
            val id = view.id
            if (id == R.id.item_one) {
                startActivity(Intent(activity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 0))
            } else if (id == R.id.item_two) {
                // Item two starts nothing when the user does not use the cart.
                if (showCartItems()) {
                    startActivity(Intent(activity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 1))
                }
            } else if (id == R.id.item_three) {
                startActivity(Intent(activity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 2))
            } else if (id == R.id.item_five) {
                startActivity(Intent(this.context, ScanReportActivity::class.java))
            } else if (id == R.id.item_four) {
                // Only item four goes through startActivitySafely; the other items call
                // startActivity directly.
                AppUtils.startActivitySafely(context, Intent(context, ScannerActivity::class.java).putExtra("SCANNING_MODE", 4))
            } else if (id == R.id.item_six) {
                startActivity(Intent(requireContext(), CustomerTSSListActivity::class.java))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_construction_selection, container, false)
        viewHolder = ConstructionViewHolder(view)
        init()
        return view
    }
}
