/*
 * A vertical row that shows a titled, horizontally scrolling RecyclerView, optionally followed by
 * a progress bar driven by scrolling. setup builds the views and must run before the accessors and
 * setters are used. The one-argument constructor calls it, but the two-argument constructor does
 * not. The title and the RecyclerView share the row's light background color, and
 * setContentBackgroundColor updates both.
 */
package app.listeners;

import eu.galdarex.bgrouplibrary.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import eu.galdarex.bgrouplibrary.views.BernerProgressBar;
import eu.galdarex.bgrouplibrary.views.TitleContentProgress;


public final class ProductRowView extends LinearLayout {

    /**
     * These three fields are null until setup runs; progressBar stays null when setup is told not
     * to add it.
     */
    public RecyclerView recyclerView;
    public TitleContentProgress titleContent;
    public BernerProgressBar progressBar;

    public ProductRowView(Context context) {
        super(context);
        setup(context, true);
    }

    /**
     * The same 8dp padding is applied to the title and to the RecyclerView.
     */
    public final void setup(Context context, boolean addProgressListener) {
        int paddingPadding = (int) ViewUtils.dpToPx(this.getContext(), 8.0f);
        this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.row_background_light));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setOrientation(LinearLayout.VERTICAL);

        titleContent = new TitleContentProgress(context, null);
        titleContent.setTextStyle(R.style.ProductRowTitle);

        titleContent.getTitle().setPadding(paddingPadding, paddingPadding, paddingPadding, paddingPadding);
        titleContent.setLayoutParams(layoutParams);

        recyclerView = new RecyclerView(this.getContext(), null);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this.getContext(), android.R.color.transparent));
        // Horizontal, non-reversed layout, so items scroll sideways within the row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHorizontalScrollBarEnabled(true);
        recyclerView.setPadding(paddingPadding, paddingPadding, paddingPadding, paddingPadding);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.row_background_light));

        // Lets the row's list take part in nested scrolling with its containing view.
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The RecyclerView is placed inside titleContent instead of being added to the row
        // directly, and showContent makes it visible.
        titleContent.setContentView(recyclerView, layoutParams2);
        titleContent.showContent();
        addView(titleContent);

        if (addProgressListener) {
            this.progressBar = new BernerProgressBar(context);
            // The progress bar is created before this listener is registered and before it is
            // added, so the listener can reach it through this row.
            recyclerView.addOnScrollListener(new ScrollProgressListener(this, 0));
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, not dp, unlike the padding above.
            progressParams.setMargins(32, 0, 32, 0);
            addView(this.progressBar, progressParams);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Takes a color resource ID and resolves it to a color before applying it to the row and the
     * list.
     */
    public void setContentBackgroundColor(int color) {
        color = ContextCompat.getColor(this.getContext(), color);
        this.setBackgroundColor(color);
        this.recyclerView.setBackgroundColor(color);
    }

    public void setText(String text) {
        this.titleContent.setText(text);
    }

    public void setTextStyle(int style) {
        this.titleContent.setTextStyle(style);
    }

    /**
     * Skips setup, so the row has no children and all three fields stay null.
     */
    public ProductRowView(Context context, int i) {
        super(context);
    }
}
