/*
 * Click listener that sends each tap to one AdvisorListener callback, chosen by a fixed action
 * code given to the constructor.
 */
package app.product.adapter;

import android.view.View;

public final class AdvisorClickListener implements View.OnClickListener {

    public final AdvisorListener listener;
    public final int action;

    public AdvisorClickListener(AdvisorListener listener, int action){
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Codes 0, 1 and 2 call positive, negative and help. Any other value, such as 3, calls
        // next.
        switch (action) {
            case 0: listener.onPositiveClicked(); break;
            case 1: listener.onNegativeClicked(); break;
            case 2: listener.onHelpClicked(); break;
            default: listener.onNextClicked(); break;
        }
    }
}
