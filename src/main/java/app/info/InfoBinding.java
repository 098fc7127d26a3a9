package app.info;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.callbacks2.ChemicalDao;

/**
 * The PIN screen's views under their names, taken from the screen's view holder: the fingerprint
 * icon, the four PIN indicators, the number pad, the toolbar and the message text.
 */
public final class InfoBinding implements ViewBinding {
    @NonNull
    public final View root;
    public final Object fingerprintIcon;
    public final Object indicators;
    public final Object numPad;
    public final Object toolbar;
    public final Object messageView;

    public InfoBinding(@NonNull ChemicalDao viewHolder) {
        root = viewHolder.getRoot();
        fingerprintIcon = viewHolder.firstAdapter;
        indicators = new ImageView[]{(ImageView) viewHolder.detailAdapter, (ImageView) viewHolder.converter,
                (ImageView) viewHolder.secondAdapter, (ImageView) viewHolder.thirdAdapter};
        numPad = viewHolder.holder;
        toolbar = viewHolder.resultRef;
        messageView = viewHolder.taskRef;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
