/*
 * Gives the sales representative screen its views as fields instead of lookups: the constructor
 * takes every view already found, and getRoot hands back the outer LinearLayout that the screen
 * shows.
 */
package salesrep;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.ImageViewProgress;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/**
 * Binding of the sales representative screen: the representative's picture, texts and contact button.
 */
public final class SalesRepCustomersBinding implements ViewBinding {
    /**
     * The outermost view of the screen, the one getRoot returns.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AppCompatImageView firstImageView;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final AppCompatImageView secondImageView;
    @NonNull
    public final TextView thirdTextView;
    @NonNull
    public final TextView fourthTextView;
    /**
     * ImageViewProgress and SimpleProgressButton are the library's own view classes, not plain
     * platform widgets.
     */
    @NonNull
    public final ImageViewProgress progressView;
    @NonNull
    public final SimpleProgressButton progressButton;
    /**
     * Stored as given with the views; nothing in this class reads it.
     */
    public final int variant;

    /**
     * Each view argument is marked non-null and kept as given, and the binding looks up no views
     * itself, so whoever builds it must have found every view first.
     */
    public SalesRepCustomersBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView firstImageView, @NonNull TextView firstTextView, @NonNull TextView secondTextView, @NonNull AppCompatImageView secondImageView, @NonNull TextView thirdTextView, @NonNull TextView fourthTextView, @NonNull ImageViewProgress progressView, @NonNull SimpleProgressButton progressButton, int variant) {
        this.root = root;
        this.firstImageView = firstImageView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.secondImageView = secondImageView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.progressView = progressView;
        this.progressButton = progressButton;
        this.variant = variant;
    }

    /**
     * This is the ViewBinding entry point: the view that a screen sets as its content or adds to
     * its parent.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
