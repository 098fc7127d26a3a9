/*
 * Contract for a receiver of loads: exposes its ImageView and stores and returns a current
 * ImageParams.
 */
package app.image2;

import android.widget.ImageView;

public interface RequestTarget {
    ImageParams getCurrentRequest();

    void setCurrentRequest(ImageParams imageParams);

    ImageView getTarget();
}
