/*
 * Localized variant of a progress button that the constructor sets up in full. It reads styled
 * attributes into inherited fields, sets defaults and the initial text, and then reads the
 * localization key. setTextByKey and updateFromCache each write the localized string twice, once
 * through LocalizationManager and once as the idle text, so both text paths carry the same string.
 */
package eu.galdarex.bgrouplibrary.views.localization;

import locale.KeyBindable;
import locale.Localizable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import text.StringUtils;

import y1.c_2;
import y1.e_2;
import y1.i;

public class ProgressButtonLocalizable extends e_2 implements KeyBindable, Localizable
{
    public String key;

    public ProgressButtonLocalizable(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        O = new c_2(this, 0);
        P = new c_2(this, 1);
        Q = new c_2(this, 2);
        R = new c_2(this, 3);
        G = (int) getContext().getResources().getDimension(2131165288);
        TypedArray array = context.obtainStyledAttributes(attrs, z1.a_2.a, 0, 0);
        if (array != null)
        {
            // The reads sit in try/finally so the TypedArray is recycled even if a resource lookup
            // throws.
            try
            {
                x = array.getString(4);
                y = array.getString(3);
                z = array.getString(5);
                A = array.getString(6);
                E = array.getResourceId(11, 0);
                F = array.getResourceId(10, 0);
                I = array.getDimension(12, 0.0F);
                H = array.getDimensionPixelSize(13, 0);
                int firstDefaultColor = getResources().getColor(2131099755);
                int secondDefaultColor = getResources().getColor(2131099765);
                int thirdDefaultColor = getResources().getColor(2131099761);
                int firstColorListId = array.getResourceId(0, 2131099762);
                q = getResources().getColorStateList(firstColorListId);
                int secondColorListId = array.getResourceId(1, 2131099757);
                r = getResources().getColorStateList(secondColorListId);
                int thirdColorListId = array.getResourceId(2, 2131099758);
                s = getResources().getColorStateList(thirdColorListId);
                B = array.getColor(7, secondDefaultColor);
                C = array.getColor(8, firstDefaultColor);
                D = array.getColor(9, thirdDefaultColor);
            }
            finally
            {
                array.recycle();
            }
        }
        L = 100;
        S = 2;
        i state = new i();
        state.a = isEnabled();
        state.b = getProgress();
        w = state;
        // The initial text comes from a styled attribute. initFromAttributes runs last, so
        // anything it applies comes after this text and the setup calls in between.
        setText(x);
        h();
        setBackgroundCompat(t);
        LocalizationManager.initFromAttributes(this, attrs);
    }

    @Override
    public Context getApplicationContext()
    {
        return this.getContext().getApplicationContext();
    }

    // Implementation for Localizable (called during for propagating LocalizedTextChanged)
    @Override
    public final void onLocalizedTextChanged()
    {
        if (StringUtils.isNotEmpty(key))
        {
            this.setTextByKey(key);
        }
    }

    // Implementation for KeyBindable
    @Override
    public void setKey(String key)
    {
        this.key = key;
        // The text changes only when the key is non-empty; an empty or null key is stored, but the
        // current text is kept.
        this.onLocalizedTextChanged();
    }

    @Override
    public final void updateFromCache(String join, String key)
    {
        if (StringUtils.isNotEmpty(this.key))
        {
            // The key is copied before the manager call, and that copy builds the idle text, so
            // both texts use the key held on entry.
            final String k = this.key;
            LocalizationManager.setCachedLocalizedText(this, this.key, join, key);
            this.setIdleText(LocalizationManager.localizeFromCache(k, join, key).toString());
        }
    }

    @Override
    public void setText(final LocalizedString text)
    {
        // A null LocalizedString is passed on as null text instead of failing on toString.
        this.setText(text != null ? text.toString() : null);
    }

    public void setTextByKey(String key)
    {
        LocalizationManager.setLocalizedText(this, key);
        // Keeps the idle text equal to the localized string for the key, alongside the text set by
        // the manager.
        this.setIdleText(LocalizationManager.localize(key).toString());
    }

    public void setFormatArgs(Object[] args)
    {
        // Unlike setTextByKey, this sets only the displayed text through the superclass and leaves
        // the idle text as it was.
        super.setText(LocalizationManager.localizeWithArgs(this.key, args).toString());
        this.invalidate();
    }
}
