package app.cms.ui;

import android.text.style.StyleSpan;

public final class StyleSpanFactory implements Qa.e_2 {
    // Bold style span.
    @Override
    public final Object a(C.e_2 configuration, B5.d_2 props) {
        // A fresh span per call, since one span object can mark only one range.
        return new StyleSpan(1);
    }
}
