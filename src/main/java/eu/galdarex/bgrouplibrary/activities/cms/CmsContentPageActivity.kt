/*
 * Hosts a single fragment that shows a content page, with the screen title taken from the
 * launching intent. All of the intent's extras are passed through to that fragment unchanged.
 */
package eu.galdarex.bgrouplibrary.activities.cms

import android.os.Bundle
import android.view.Menu
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment

class CmsContentPageActivity : ToolbarActivity() {

    /**
     * The lazy delegate reads the intent only when the title is first requested, not while the
     * activity is being constructed.
     */
    private val title: Lazy<String?> = lazy { intent.getStringExtra("PAGE_TITLE") }

    override fun getScreenTitle(): String {
        // A missing PAGE_TITLE extra gives an empty title rather than null.
        return title.value ?: ""
    }

    override fun getContainerId(): Int = R.id.container

    /**
     * The layout is set before super.onCreate, so the base class's onCreate already runs against
     * the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_single_fragment)
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setHomeAsUpIndicator(0)
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment's arguments are the activity's extras, PAGE_TITLE included.
        transaction.replace(R.id.fragmentContainer, CmsContentPageFragment().apply { arguments = intent.extras })
        transaction.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean = true
}
