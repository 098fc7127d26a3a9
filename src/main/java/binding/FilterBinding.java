package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

/**
 * Binding of the filter panel: its frame, option list and texts.
 */
public final class FilterBinding implements ViewBinding {
    @NonNull
    public final CutCornerView root;
    @NonNull
    public final CutCornerView cutCornerView;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final View divider;
    @NonNull
    public final TextViewFont firstText;
    @NonNull
    public final TextViewFont secondText;

    public FilterBinding(@NonNull CutCornerView root, @NonNull CutCornerView cutCornerView, @NonNull FrameLayout frame, @NonNull RecyclerView list, @NonNull View divider, @NonNull TextViewFont firstText, @NonNull TextViewFont secondText) {
        this.root = root;
        this.cutCornerView = cutCornerView;
        this.frame = frame;
        this.list = list;
        this.divider = divider;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
