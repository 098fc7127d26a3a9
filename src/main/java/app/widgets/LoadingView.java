package app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * A progress spinner with the localized "common_loading" text, shown while a screen loads.
 */
public class LoadingView extends LinearLayout {
    public final TextView textView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        addView(textView);
        refresh();
    }

    public void setLoading(boolean loading) {
        setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the text again in the current language.
     */
    public void refresh() {
        textView.setText(LocalizationManager.localize("common_loading").toString());
    }
}
