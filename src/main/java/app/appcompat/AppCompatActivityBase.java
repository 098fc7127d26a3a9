/*
 * A window host that sends content, title, menu and view lookups through a delegate created on
 * first use, and sends key events through a KeyEventDispatcher helper that can reach the
 * superclass dispatch. The constructor picks a theme id and passes it to the superclass. If the
 * given id is 0, the id comes from a theme attribute. It then stores the same id on the delegate
 * before calling c() on it. Every entry point calls ensureDelegate() before reading delegate
 * fields, so the delegate exists before any field on it is read.
 */
package app.appcompat;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AppCompatActivityBase extends c.j_2 implements h.k_2 {

    public app.appcompat.A_2 delegate;
    public final KeyEventDispatcher keyDispatcher = new KeyEventDispatcher(this);

    /**
     * Returns themeId unchanged unless it is 0. For 0 it resolves a fixed attribute on the
     * context's current theme and returns the resource id it refers to. It is static so it can run
     * inside the super(...) argument, before any instance code.
     */
    private static int resolveThemeResourceId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(2130969005, tv, true);
            return tv.resourceId;
        }

        return themeId;
    }

    public AppCompatActivityBase(final Context context, final int themeId) {
        // The 0-fallback is computed again below because nothing resolved in the super(...)
        // argument can be kept in a field.
        super(context, resolveThemeResourceId(context, themeId));
        final h.o_2 delegate = this.ensureDelegate();
        int idToSet;
        if (themeId == 0) {
            TypedValue out = new TypedValue();
            context.getTheme().resolveAttribute(2130969005, out, true);
            idToSet = out.resourceId;
        } else {
            idToSet = themeId;
        }

        ((app.appcompat.A_2) delegate).h0_3 = idToSet;
        delegate.c();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        final app.appcompat.A_2 impl = (app.appcompat.A_2) this.ensureDelegate();
        LayoutInflater inflater = LayoutInflater.from(impl.x);
        // LayoutInflater accepts a factory only once, so the delegate is installed as Factory2
        // only when no factory is set yet; an existing factory is left alone.
        if (inflater.getFactory() == null) {
            inflater.setFactory2(impl);
        } else {
            boolean alreadyInstalled = inflater.getFactory2() instanceof app.appcompat.A_2;
        }
        // The superclass onCreate runs after the factory is installed, so any inflation during it
        // already goes through the delegate.
        super.onCreate(savedInstanceState);
        this.ensureDelegate().c();
    }

    @Override
    public final void onStop() {
        super.onStop();
        final app.appcompat.A_2 impl = (app.appcompat.A_2) this.ensureDelegate();
        impl.B();
        h.a_2 actionBar = impl.B;
        if (actionBar != null) {
            actionBar.z(false);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // The decor view is registered with this object through three helpers before content is
        // set, so the added views can find it as their tree owner.
        this.initViewTreeOwners();
        this.ensureDelegate().h(layoutResID);
    }

    @Override
    public final void setContentView(View view) {
        this.initViewTreeOwners();
        this.ensureDelegate().i(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        this.initViewTreeOwners();
        this.ensureDelegate().j(view, params);
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike setContentView, this appends to the existing android.R.id.content container. The
        // delegate's O field is read only after w() has been called. Afterwards, the window's
        // current callback is passed to the delegate's z field.
        final app.appcompat.A_2 impl = (app.appcompat.A_2) this.ensureDelegate();
        impl.w();
        ((ViewGroup) impl.O.findViewById(android.R.id.content)).addView(view, params);
        impl.z.a(impl.y.getCallback());
    }

    @Override
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        // The string is resolved here, so the delegate always receives text and never a resource
        // id.
        String title = this.getContext().getString(titleId);
        this.ensureDelegate().l(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.ensureDelegate().l(title);
    }

    @Override
    public final View findViewById(int id) {
        // The lookup goes to the delegate's window field y after w(), not to the superclass.
        final app.appcompat.A_2 impl = (app.appcompat.A_2) this.ensureDelegate();
        impl.w();
        return impl.y.findViewById(id);
    }

    @Override
    public final void invalidateOptionsMenu() {
        this.ensureDelegate().a();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        this.ensureDelegate().d();
    }

    public final void initViewTreeOwners() {
        View decorView = this.getWindow().getDecorView();
        androidx.lifecycle.Y_2.k(decorView, this);
        Zb.d_2.C(decorView, this);
        K5.d_2.S(decorView, this);
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        final View view = getWindow().getDecorView();

        // The static helper gets keyDispatcher, the decor view, this object and the event. Through
        // keyDispatcher it can reach superDispatchKeyEvent for default handling.
        return A.f_2.k(keyDispatcher, view, this, event);
    }

    /**
     * Calls the superclass dispatch directly, so KeyEventDispatcher never re-enters the overridden
     * dispatchKeyEvent, which would recurse.
     */
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the delegate on first call with this object's context and window, passing this for
     * both remaining parameters. Every later call returns the same instance.
     */
    public final h.o_2 ensureDelegate() {
        if (delegate == null) {
            // reads the static field so the delegate class is initialized first
            C5.s_2 abstractFactory = h.o_2.n_3;

            delegate = new app.appcompat.A_2(
                    getContext(), getWindow(), this, this);
        }

        return delegate;
    }
}
