/*
 * View holder whose five views are each found lazily from the item view through a LazyViewFactory
 * with its own integer selector, so a lookup runs only when that field's value is first requested.
 */
package scanreport;

import kotlin.Lazy;

import android.view.View;

import app.view.util.ViewHelpers;
import adapters.LazyViewFactory;
import recycler.BaseViewHolder;

public final class ScanReportViewHolder extends BaseViewHolder {
    public final Lazy queueTitleView;
    public final Lazy historyTitleView;
    public final Lazy mostScannedTitleView;
    public final Lazy offlineTitleView;
    public final Lazy tabLabelView;

    public ScanReportViewHolder(View changedView) {
        super(changedView);
        // The integers 12, 14, 13, 10 and 11 are passed as they stand. Each Lazy reuses its first
        // result on later access.
        this.queueTitleView = ViewHelpers.createUnsafeLazy(new LazyViewFactory(changedView, 12));
        this.historyTitleView = ViewHelpers.createUnsafeLazy(new LazyViewFactory(changedView, 14));
        this.mostScannedTitleView = ViewHelpers.createUnsafeLazy(new LazyViewFactory(changedView, 13));
        this.offlineTitleView = ViewHelpers.createUnsafeLazy(new LazyViewFactory(changedView, 10));
        this.tabLabelView = ViewHelpers.createUnsafeLazy(new LazyViewFactory(changedView, 11));
    }
}
