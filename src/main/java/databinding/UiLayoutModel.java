/*
 * Wraps an inflated aftersales article selection layout whose root is a LinearLayout. bind casts
 * the root, and the constructor fetches the title, hint, search field, select-all box, article
 * list and next button by id into final fields.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of fragment_aftersales_select_articles: the step title and hint, the article search, the
 * select-all box, the article list and the next-step button.
 */
public final class UiLayoutModel implements ViewBinding {
    /**
     * getRoot returns this same LinearLayout, and every child lookup runs under it.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextViewLocalizable titleText;
    @NonNull
    public final TextViewLocalizable hintText;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final CheckBox selectAllCheckBox;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ButtonLocalizable actionButton;

    /**
     * All six lookups run against this root in one pass, so the fields stay fixed for the
     * binding's lifetime.
     */
    private UiLayoutModel(@NonNull LinearLayout root) {
        this.root = root;
        titleText = RequiredView.find(root, R.id.aftersales_select_title);
        hintText = RequiredView.find(root, R.id.aftersales_select_hint);
        searchView = RequiredView.find(root, R.id.aftersales_select_search);
        selectAllCheckBox = RequiredView.find(root, R.id.aftersales_select_all);
        recyclerView = RequiredView.find(root, R.id.aftersales_select_list);
        actionButton = RequiredView.find(root, R.id.aftersales_select_next);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static UiLayoutModel bind(@NonNull View rootView) {
        return new UiLayoutModel((LinearLayout) rootView);
    }
}
