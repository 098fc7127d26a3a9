/*
 * Base view holder that keeps the AdapterHost given at construction in the public listener field
 * for subclasses.
 */
package app.list;

import android.view.View;

import recycler.BaseViewHolder;

public abstract class HostedViewHolder extends BaseViewHolder {
    public final AdapterHost listener;

    public HostedViewHolder(View view, AdapterHost adapterHost) {
        super(view);
        this.listener = adapterHost;
    }
}
