package com.google.android.gms.internal.mlkit_vision_common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers that the shrinker merged into one class, named by their call sites.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Inflates layout with the context of contextView, into root when attach is true.
     */
    public static View f(View contextView, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(contextView.getContext()).inflate(layout, root, attach);
    }

    /**
     * One more step of a field-by-field hash: (hash + value's hash) * multiplier, null counting 0.
     */
    public static int d(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /**
     * The address screen's mode from its "extra.mode" extra: 1 for ADD, 2 for EDIT, 0 (none)
     * for anything else.
     */
    public static int w(String mode) {
        return "ADD".equals(mode) ? 1 : "EDIT".equals(mode) ? 2 : 0;
    }

    /**
     * prefix followed by value, for ids and messages.
     */
    public static String l(int value, String prefix) {
        return prefix + value;
    }
}
