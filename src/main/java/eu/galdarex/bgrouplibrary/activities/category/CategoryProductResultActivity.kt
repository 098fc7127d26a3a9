/*
 * Hosts CategoryProductsFragment for a search within a category and hands the menu search action
 * on to SearchActivity. onCreate styles the action bar, then adds the fragment only when the
 * launching intent carries a product query. All intent extras are passed on as the fragment's
 * arguments, and its tag is recorded. The search menu item then reads the category from that
 * fragment.
 */
package eu.galdarex.bgrouplibrary.activities.category

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import base.AppToolbarActivity
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment
import extensions.categoryName

/**
 *
 * Activity that shows products for a search inside a category
 */
class CategoryProductResultActivity : AppToolbarActivity() {

    override fun getContainerId(): Int = R.id.main_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_category_activity_content)
        val ab = requireSupportActionBar()
        with(ab) {
            setDisplayShowHomeEnabled(true)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@CategoryProductResultActivity, R.color.light_grey1)))
            setDisplayHomeAsUpEnabled(true)
        }

        val i = intent
        // Without the SEARCH_PRODUCT_QUERY extra no fragment is added, so the search menu item
        // falls through to the default handling.
        if (i.hasExtra("SEARCH_PRODUCT_QUERY")) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, CategoryProductsFragment::class.java, i.extras, "categoryProductsFragment")
                    .commit()
            currentFragmentTag = "categoryProductsFragment"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuSearch) {
            val f = currentFragment
            if (f is CategoryProductsFragment) {
                val category = f.categoryHierarchy
                // The category name fills both the search-inside and the plain name extras; the id
                // is read with !!, so the hierarchy must be non-null here.
                startActivity(
                        Intent(this, SearchActivity::class.java)
                                .putExtra("SEARCH_INSIDE_CATEGORY_NAME", category.categoryName())
                                .putExtra("CATEGORY_NAME", category.categoryName())
                                .putExtra("CATEGORY_ID", category!!.id))
                overridePendingTransition(R.anim.fade_in, R.anim.slide_down)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
