/*
 * Drives a Toolbar through the toolbarWrapper field: its field a is the Toolbar, and its int field
 * b holds option bits. Bit 8 gates whether the title reaches the Toolbar, and bit 4 chooses
 * between the stored navigation icon and none. Option toggles go through updateDisplayOptions,
 * which rewrites only the masked bits of b. Menu item clicks go to the callback. The Toolbar's
 * menu hooks are installed lazily by ensureMenu the first time a shortcut key is handled. One
 * animateRunnable is posted to the Toolbar by g() and removed by g() and j().
 */
package app.appcompat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.WeakHashMap;

import n.Q0_2;
import n.V0_2;

public final class ToolbarActionBar extends h.a_2 {

    /**
     * Field h keeps the last title and f the last navigation icon, even when option bits keep them
     * off the Toolbar.
     */
    public final V0_2 toolbarWrapper;

    public final h.w_2 callback;

    public final ToolbarMenuItemListener menuItemClickListener;
    public final ArrayList pendingMenuCallbacks = new ArrayList();

    /**
     * Set once ensureMenu has installed its hooks; later calls skip that step.
     */
    public boolean menuInitialized;

    public boolean menuPrepared;
    /**
     * Last value passed to c(); c() does nothing when the value is unchanged.
     */
    public boolean overlayMode;

    public final B0.e_2 animateRunnable = new B0.e_2(this, 21);

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, h.w_2 callback) {
        final ToolbarMenuItemListener listener = new ToolbarMenuItemListener(this);
        this.toolbarWrapper = new V0_2(toolbar, false);

        this.callback = callback;

        // The callback is also stored on the wrapper's field k.
        this.toolbarWrapper.k = callback;

        toolbar.setOnMenuItemClickListener(listener);

        // The initial title applies only while g_3 is false (A() sets it), and reaches the Toolbar
        // only when bit 8 of b is set; otherwise it is just stored in h.
        if (!toolbarWrapper.g_3) {
            toolbarWrapper.h = title;

            if ((toolbarWrapper.b & 8) != 0) {
                Toolbar tb = toolbarWrapper.a;

                tb.setTitle(title);

                if (toolbarWrapper.g_3) {
                    u0.K_2.o(tb.getRootView(), title);
                }
            }
        }

        this.menuItemClickListener = new ToolbarMenuItemListener(this);
    }

    @Override
    public final void y(int resId) {
        toolbarWrapper.b(resId);
    }

    @Override
    public final void t(int resId) {
        toolbarWrapper.c(resId);
    }

    @Override
    public final void v(Drawable icon) {
        V0_2 wrapper = this.toolbarWrapper;
        wrapper.f = icon;

        Toolbar tb = wrapper.a;

        // With bit 4 set, a null icon falls back to wrapper.o. With bit 4 clear, the Toolbar shows
        // no navigation icon, but f still keeps the new icon for later.
        if ((wrapper.b & 4) != 0) {
            tb.setNavigationIcon(icon == null ? wrapper.o : icon);
        } else {
            tb.setNavigationIcon(null);
        }
    }

    @Override
    public final boolean g() {
        // Removes any pending copy before posting, so at most one instance of the runnable is
        // queued for the next animation frame. The method always returns true.
        this.toolbarWrapper.a.removeCallbacks(this.animateRunnable);
        View toolbarView = this.toolbarWrapper.a;
        B0.e_2 runnable = this.animateRunnable;
        WeakHashMap viewCache = u0.K_2.a;

        toolbarView.postOnAnimation(runnable);

        return true;
    }

    @Override
    public final void f() {
        this.toolbarWrapper.a.setVisibility(View.GONE);
    }

    @Override
    public final void C() {
        this.toolbarWrapper.a.setVisibility(View.VISIBLE);
    }

    @Override
    public final void w() {

    }

    @Override
    public final void i() {

    }

    @Override
    public final void B(CharSequence title) {
        // Same rule as the constructor: once A() has set g_3, calls here change nothing.
        if (!this.toolbarWrapper.g_3) {
            this.toolbarWrapper.h = title;
            if ((toolbarWrapper.b & 8) != 0) {
                Toolbar tb = toolbarWrapper.a;

                tb.setTitle(title);

                if (toolbarWrapper.g_3) {
                    u0.K_2.o(tb.getRootView(), title);
                }
            }
        }
    }

    @Override
    public final void A(CharSequence title) {
        // Setting g_3 first means the title from this call wins over any later B() call. It still
        // reaches the Toolbar only when bit 8 is set.
        V0_2 tb = this.toolbarWrapper;
        tb.g_3 = true;
        tb.h = title;

        if ((tb.b & 8) != 0) {
            Toolbar toolbar = tb.a;
            toolbar.setTitle(title);

            if (tb.g_3) {
                u0.K_2.o(toolbar.getRootView(), title);
            }
        }
    }

    @Override
    public final boolean h() {
        View view = this.toolbarWrapper.a;
        // True only for VISIBLE; both INVISIBLE and GONE count as hidden.
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public final int d() {
        return this.toolbarWrapper.b;
    }

    @Override
    public final Context e() {
        return this.toolbarWrapper.a.getContext();
    }

    @Override
    public final void s(boolean hideOnContentScrollEnabled) {
        // true sets bit 1 of b and false clears it; all other bits stay as they were.
        this.updateDisplayOptions(hideOnContentScrollEnabled ? 1 : 0, 1);
    }

    @Override
    public final void o(boolean show) {

    }

    @Override
    public final void p(boolean showHomeAsUp) {
        this.updateDisplayOptions(showHomeAsUp ? 4 : 0, 4);
    }

    @Override
    public final void n(ColorDrawable d) {
        this.toolbarWrapper.a.setBackground(d);
    }

    @Override
    public final void x() {
        V0_2 wrapper = this.toolbarWrapper;
        wrapper.d = null;
        wrapper.e();
    }

    @Override
    public final void z(boolean customView) {

    }

    @Override
    public final void r(boolean customEnabled) {
        this.updateDisplayOptions(customEnabled ? 8 : 0, 8);
    }

    @Override
    public final void q() {
        // Sets bit 2 and leaves the rest; nothing here clears it again.
        this.updateDisplayOptions(2, 2);
    }

    @Override
    public final void u(int resId) {
        V0_2 wrapper = this.toolbarWrapper;
        Drawable drawable = null;

        // A resId of 0 clears the icon instead of loading a drawable. The same bit-4 rule as v()
        // then chooses between f, the fallback o, and no icon.
        if (resId != 0) {
            drawable = M1.n_2.k(wrapper.a.getContext(), resId);
        }

        wrapper.f = drawable;

        if ((wrapper.b & 4) != 0) {
            drawable = wrapper.f;

            if (drawable == null) {
                drawable = wrapper.o;
            }

            wrapper.a.setNavigationIcon(drawable);
        } else {
            wrapper.a.setNavigationIcon((Drawable) null);
        }
    }

    @Override
    public final boolean l(KeyEvent event) {
        int code = event.getAction();
        // Only action 1 (KeyEvent.ACTION_UP) opens via m(), yet every action is reported as
        // handled.
        if (code == 1) {
            m();
        }

        return true;
    }

    @Override
    public final boolean m() {
        return this.toolbarWrapper.a.y();
    }

    @Override
    public final boolean b() {
        // Returns true and collapses the item when the Toolbar's c0 has a non-null o. A null c0 or
        // a null o returns false.
        Q0_2 expandedMenuPresenter = this.toolbarWrapper.a.c0;
        if (expandedMenuPresenter != null) {
            m.n_2 info = expandedMenuPresenter.o;

            if (info != null) {
                if (expandedMenuPresenter == null) {
                    info = null;
                }

                if (info != null) {
                    info.collapseActionView();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean a() {
        boolean menuHidden = false;
        // True only when the Toolbar has a menu view whose presenter G exists and whose g()
        // returns true; a null anywhere along the way gives false.
        ActionMenuView menu = this.toolbarWrapper.a.n_3;

        if (menu != null) {
            n.j_2 presenter = menu.G;

            if (presenter != null) {
                if (presenter.g()) {
                    menuHidden = true;
                }
            }
        }

        return menuHidden;
    }

    @Override
    public final void c(boolean overlayMode) {
        if (overlayMode != this.overlayMode) {
            this.overlayMode = overlayMode;
            if (this.pendingMenuCallbacks.size() > 0) {
                this.pendingMenuCallbacks.get(0).getClass();
                throw new ClassCastException();
            }

        }
    }

    /**
     * Replaces only the mask bits of b with those from options and keeps all other bits. For
     * example, b = 13 (8|4|1), options 0 and mask 4 give (0 & 4) | (~4 & 13) = 9, clearing only
     * bit 4.
     */
    public final void updateDisplayOptions(int options, int mask) {
        V0_2 tb = this.toolbarWrapper;
        tb.a((options & mask) | (~mask & tb.b));
    }

    /**
     * On the first call it installs callbacks and adapter on the Toolbar. If the Toolbar's menu
     * view already exists, it installs them there too. The flag stops reinstallation, and the
     * Toolbar's current menu is returned every time.
     */
    public final Menu ensureMenu() {
        boolean menuInited = menuInitialized;
        V0_2 tb = this.toolbarWrapper;

        if (!menuInited) {
            B.e_2 callbacks = new B.e_2(this, (byte) 0);
            a9.e_2 adapter = new a9.e_2(this, 22);

            Toolbar toolbar = tb.a;

            toolbar.d0 = callbacks;
            toolbar.e0 = adapter;

            ActionMenuView menu = toolbar.n_3;

            if (menu != null) {
                menu.H = callbacks;
                menu.I = adapter;
            }

            menuInitialized = true;
        }

        return tb.a.getMenu();
    }

    @Override
    public final void j() {
        toolbarWrapper.a.removeCallbacks(animateRunnable);
    }

    @Override
    public final boolean k(int keyCode, KeyEvent event) {
        // Uses the event's device id, or -1 when the event is null, to load a key character map.
        // Shortcut mode is qwerty unless the keyboard type is 1 (KeyCharacterMap.NUMERIC). The
        // shortcut then runs with flags 0.
        Menu menu = this.ensureMenu();

        if (menu != null) {
            int deviceId;

            if (event != null) {
                deviceId = event.getDeviceId();
            } else {
                deviceId = -1;
            }

            KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(deviceId);

            boolean qwerty = keyCharacterMap.getKeyboardType() != 1;

            menu.setQwertyMode(qwerty);

            return menu.performShortcut(keyCode, event, 0);
        }

        return false;
    }
}
