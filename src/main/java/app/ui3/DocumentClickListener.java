/*
 * Click listener for the document fragment that dispatches to one of three static selection
 * handlers, passing the fragment and the clicked view.
 */
package app.ui3;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.BernerProductDocumentFragment;

public final class DocumentClickListener implements View.OnClickListener {
    public final int action;
    public final BernerProductDocumentFragment fragment;

    public DocumentClickListener(BernerProductDocumentFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens type selection and 1 language selection; any other value, including
        // negatives, goes to code selection.
        switch (action) {
            case 0:
                BernerProductDocumentFragment.onTypeSelectClick(fragment, view);
                return;
            case 1:
                BernerProductDocumentFragment.onLanguageSelectClick(fragment, view);
                return;
            default:
                BernerProductDocumentFragment.onCodeSelectClick(fragment, view);
                return;
        }
    }
}
