/*
 * RecyclerView holder that only wraps its view, with no binding or tap handling.
 */
package app.cms.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
