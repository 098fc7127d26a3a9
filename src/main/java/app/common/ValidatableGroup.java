/*
 * Groups validatable children so they validate as one section. When enabled, validate shows each
 * valid or null child and hides each invalid one, then reports whether every child passed. When
 * disabled it passes without touching the children. show and hide are handed on to
 * CcpaFieldParser.
 */
package app.common;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import consent.CcpaFieldParser;

public final class ValidatableGroup implements ValidatableSection {
    public ArrayList<Validatable> children;
    public boolean enabled;
    public NestedScrollView scrollView;
    public View root;

    @Override
    public final View getSummaryView() {
        return null;
    }

    @Override
    public final void show() {
        CcpaFieldParser.show(this);
    }

    @Override
    public final String getErrorMessage() {
        return null;
    }

    @Override
    public final void hide() {
        CcpaFieldParser.hide(this);
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    /**
     * Each child's validate runs twice, once to set its visibility and once in the search for the
     * first failure, so it must give the same answer both times. Null children count as valid.
     */
    @Override
    public final boolean validate() {
        if (!this.enabled) {
            return true;
        }
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            Validatable child = (Validatable) iterator.next();
            Boolean valid = child != null ? Boolean.valueOf(child.validate()) : null;
            if (valid == null || valid.equals(Boolean.TRUE)) {
                if (child != null) {
                    child.show();
                }
            } else {
                child.hide();
            }
        }
        Validatable invalid = null;
        for (Validatable candidate : this.children) {
            if (candidate != null && !candidate.validate()) {
                invalid = candidate;
                break;
            }
        }
        return invalid == null;
    }
}
