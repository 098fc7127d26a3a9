/*
 * Hosts a single fragment named in the FRAGMENT_CLASS extra, inside a layout from CallbackHolder
 * with an optional toolbar. onCreate sets the content, configures the toolbar from SHOW_TOOLBAR
 * and TOOLBAR_TITLE, then loads the fragment class by name and shows it.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.dispatch.CallbackHolder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;

import androidx.core.content.ContextCompat;

public class ToolbarFragmentActivity extends BaseActivity {
    /**
     * Set from the CallbackHolder in onCreate and null before that call.
     */
    public AdvancedToolbar toolbar;

    @Override
    public final int getContainerId() {
        return 2131428290;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CallbackHolder callbackHolder = CallbackHolder.inflate(getLayoutInflater());

        this.backgroundHelper = callbackHolder;
        this.toolbar  = callbackHolder.toolbar;

        setContentView(callbackHolder.root);

        Bundle extras  = getIntent().getExtras();
        // SHOW_TOOLBAR defaults to true, so the toolbar becomes the action bar unless the extra is
        // explicitly false. A missing TOOLBAR_TITLE gives an empty title.
        if (extras.getBoolean("SHOW_TOOLBAR", true)) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(this.toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
                supportActionBar.setDisplayShowHomeEnabled(true);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setTitle(extras.getString("TOOLBAR_TITLE", ""));
            }
            // The navigation icon is tinted with tab_icon_selected using SRC_ATOP, which keeps the
            // icon's shape and replaces its colour; when there is no icon, nothing is tinted.
            Drawable drawable = toolbar.getNavigationIcon();
            Context context = getApplicationContext();
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(context, R.color.tab_icon_selected), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // The class is loaded by name and receives all of the intent extras as arguments, tagged
        // with its simple name. Any failure is logged and leaves the container empty.
        if (getIntent().getStringExtra("FRAGMENT_CLASS") != null) {
            try {
                Class<?> cls = Class.forName(getIntent().getStringExtra("FRAGMENT_CLASS"));
                showFragment(cls, getIntent().getExtras(), cls.getSimpleName());
            } catch (ClassNotFoundException e) {
                Log.e("ToolbarFragmentActivity", "Fragment class not found: " + getIntent().getStringExtra("FRAGMENT_CLASS"), e);
            } catch (Exception e) {
                Log.e("ToolbarFragmentActivity", "Could not show fragment: " + getIntent().getStringExtra("FRAGMENT_CLASS"), e);
            }
        }


    }

    @Override
    public final boolean showsCartMenu() {
        return false;
    }

    @Override
    public final boolean showsBaseMenu() {
        return false;
    }


}
