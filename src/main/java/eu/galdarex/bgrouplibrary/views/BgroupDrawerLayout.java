/*
 * A DrawerLayout that keeps one optional open listener, set through setOnOpenDrawerListener, and
 * calls into the activity behind it from its openDrawer override.
 */
package eu.galdarex.bgrouplibrary.views;

import app.dispatch.ForwardingAdapter;

import widgets.OnDrawerOpenListener;

import app.ui4.ShortcutActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class BgroupDrawerLayout extends DrawerLayout {
    public OnDrawerOpenListener drawerListener;

    public BgroupDrawerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Informs the open-drawer listener before handing the drawer view to DrawerLayout.
    @Override
    public final void openDrawer(View drawerView, boolean animate) {
        OnDrawerOpenListener onDrawerOpenListener = this.drawerListener;
        // The listener must be a ForwardingAdapter whose target is a ShortcutActivity; any other
        // implementation throws ClassCastException here.
        if (onDrawerOpenListener != null) {
            ((ShortcutActivity) ((ForwardingAdapter) onDrawerOpenListener).target).onDrawerOpened();
        }
        super.openDrawer(drawerView, animate);
    }

    public void setOnOpenDrawerListener(OnDrawerOpenListener listener) {
        this.drawerListener = listener;
    }
}
