/*
 * Concrete holder that adds nothing to TwoLabelViewHolder beyond passing its view up.
 */
package app.orderapproval.adapter;

import android.view.View;

public final class BaseViewHolder extends TwoLabelViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
