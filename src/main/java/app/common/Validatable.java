package app.common;

import android.view.View;

/**
 * A form part that can check itself, report an error and toggle its visibility.
 */
public interface Validatable {
    String getErrorMessage();

    View getRoot();

    View getSummaryView();

    void hide();

    void show();

    boolean validate();
}
