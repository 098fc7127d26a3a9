/*
 * Inflates the scanner focus layout into itself and keeps one of its children as focusView.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import eu.galdarex.bgrouplibrary.R;

public class ScannerFocusView extends FrameLayout {

    public final View focusView;

    public ScannerFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_scanner_focus, this, true);
        focusView = findViewById(2131428445);
    }
}
