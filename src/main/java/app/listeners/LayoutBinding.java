/*
 * Holds the parts of one layout in untyped fields. Each constructor that takes arguments fills all
 * eight of them in its own order and stamps layoutId, so getRoot knows how to cast root. The bind
 * factory builds the layoutId 2 form by looking up seven child views under a ConstraintLayout
 * root, and it fails on the first one that is missing. Callers must know which constructor was
 * used before they cast any field, because the same field holds different types across forms.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import app.ui3.DispatchingCallback;
import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;
import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;

import java.util.ArrayList;

public final class LayoutBinding implements ViewBinding {
    /**
     * Fields are Object because their contents depend on the constructor: for example, title is an
     * AppCompatImageView in form 3, a TextViewFont in forms 1 and 2, and an ArrayList in form 4.
     */
    public Object root;
    /**
     * 0 for the no-argument constructor and 1 to 4 for the others; getRoot switches on this value.
     */
    public final int layoutId;
    public Object icon;
    public Object title;
    public Object subtitle;
    public Object price;
    public Object thumbnail;
    public Object badge;
    public Object progress;

    /**
     * Leaves every part field null; with layoutId 0, getRoot takes its default branch.
     */
    public LayoutBinding() {
        this.layoutId = 0;
    }

    public LayoutBinding(LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.layoutId = 3;
        this.root = linearLayout;
        this.icon = appCompatImageView;
        this.title = appCompatImageView2;
        this.subtitle = textView;
        this.price = textView2;
        this.thumbnail = textView3;
        this.badge = textView4;
        this.progress = textView5;
    }

    public LayoutBinding(ConstraintLayout constraintLayout, TextViewFont textViewFont, TextViewFont textViewFont2, AppCompatImageView appCompatImageView, View view, View view2, EditTextLocalizable editTextLocalizable, AppCompatImageView appCompatImageView2, TextViewFont textViewFont3) {
        this.layoutId = 1;
        this.root = constraintLayout;
        this.icon = textViewFont;
        this.title = textViewFont2;
        this.badge = view;
        this.thumbnail = view2;
        this.subtitle = editTextLocalizable;
        this.price = appCompatImageView2;
        this.progress = textViewFont3;
    }

    /**
     * Form 4 carries strings, a list and a DispatchingCallback rather than views.
     */
    public LayoutBinding(String str, String str2, ArrayList arrayList, String str3, String str4, String str5, String str6, DispatchingCallback dispatchingCallback) {
        this.layoutId = 4;
        this.root = str;
        this.icon = str2;
        this.title = arrayList;
        this.thumbnail = str3;
        this.subtitle = str4;
        this.price = str5;
        this.badge = str6;
        this.progress = dispatchingCallback;
    }

    public LayoutBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, CustomProgressBar customProgressBar, TextViewFont textViewFont, ThumbnailView thumbnailView, TextViewFont textViewFont2, TextViewFont textViewFont3, TextViewFont textViewFont4) {
        this.layoutId = 2;
        this.root = constraintLayout;
        this.icon = appCompatImageView;
        this.progress = customProgressBar;
        this.title = textViewFont;
        this.thumbnail = thumbnailView;
        this.subtitle = textViewFont2;
        this.price = textViewFont3;
        this.badge = textViewFont4;
    }

    /**
     * Looks up each required child in a fixed order and nests the null checks, so the first
     * missing view stops the chain.
     */
    public static LayoutBinding bind(View view) {
        // i always holds the ID of the lookup in progress, so after a failed check it names the
        // missing view.
        int i = R.id.selectedIconImage;
        AppCompatImageView appCompatImageView = (AppCompatImageView) AppUtils.findViewByIdRecursive(view, i);
        if (appCompatImageView != null) {
            i = R.id.selectedLoadingBar;
            CustomProgressBar customProgressBar = (CustomProgressBar) AppUtils.findViewByIdRecursive(view, i);
            if (customProgressBar != null) {
                i = R.id.selectedTitle;
                TextViewFont textViewFont = (TextViewFont) AppUtils.findViewByIdRecursive(view, i);
                if (textViewFont != null) {
                    i = R.id.selectedUploadThumbnail;
                    ThumbnailView thumbnailView = (ThumbnailView) AppUtils.findViewByIdRecursive(view, i);
                    if (thumbnailView != null) {
                        i = R.id.selectedValueTitle;
                        TextViewFont textViewFont2 = (TextViewFont) AppUtils.findViewByIdRecursive(view, i);
                        if (textViewFont2 != null) {
                            i = R.id.selected_size_label;
                            TextViewFont textViewFont3 = (TextViewFont) AppUtils.findViewByIdRecursive(view, i);
                            if (textViewFont3 != null) {
                                i = R.id.selected_size_size;
                                TextViewFont textViewFont4 = (TextViewFont) AppUtils.findViewByIdRecursive(view, i);
                                if (textViewFont4 != null) {
                                    // The root passed in must itself be a ConstraintLayout, or
                                    // this cast throws.
                                    return new LayoutBinding((ConstraintLayout) view, appCompatImageView, customProgressBar, textViewFont, thumbnailView, textViewFont2, textViewFont3, textViewFont4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if selectedTitle is absent, the chain stops with i = R.id.selectedTitle, and
        // the message ends with that ID's resource name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getRoot() {
        // Forms 1 and 2 hold a ConstraintLayout; every other value, including 0 and 4, is cast as
        // a LinearLayout.
        switch (this.layoutId) {
            case 1:
                return (ConstraintLayout) this.root;
            case 2:
                return (ConstraintLayout) this.root;
            default:
                return (LinearLayout) this.root;
        }
    }
}
