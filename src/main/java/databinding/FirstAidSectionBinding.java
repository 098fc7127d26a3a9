/*
 * Keeps the views of a chemical's first aid section under a LinearLayout: a title and four cases
 * (choking, eye contact, inhaling, skin contact), each a TextViewFont label paired with a TextView
 * text. The constructor only stores the views, and getRoot returns the layout.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.TextViewFont;

/**
 * Binding of a chemical's first aid section.
 */
public final class FirstAidSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    /**
     * The label of the choking case; chokingText holds its instructions, and the other cases
     * follow the same label and text pattern.
     */
    @NonNull
    public final TextViewFont chokingLabel;
    @NonNull
    public final TextView chokingText;
    @NonNull
    public final TextViewFont eyeContactLabel;
    @NonNull
    public final TextView eyeContactText;
    @NonNull
    public final TextViewFont inhaleLabel;
    @NonNull
    public final TextView inhaleText;
    @NonNull
    public final TextViewFont skinContactLabel;
    @NonNull
    public final TextView skinContactText;
    @NonNull
    public final TextViewFont title;

    /**
     * Assigns each view as passed; labels and texts share types, so swapped arguments would still
     * compile and show the wrong text.
     */
    public FirstAidSectionBinding(@NonNull LinearLayout root, @NonNull TextViewFont chokingLabel, @NonNull TextView chokingText, @NonNull TextViewFont eyeContactLabel, @NonNull TextView eyeContactText, @NonNull TextViewFont inhaleLabel, @NonNull TextView inhaleText, @NonNull TextViewFont skinContactLabel, @NonNull TextView skinContactText, @NonNull TextViewFont title) {
        this.root = root;
        this.chokingLabel = chokingLabel;
        this.chokingText = chokingText;
        this.eyeContactLabel = eyeContactLabel;
        this.eyeContactText = eyeContactText;
        this.inhaleLabel = inhaleLabel;
        this.inhaleText = inhaleText;
        this.skinContactLabel = skinContactLabel;
        this.skinContactText = skinContactText;
        this.title = title;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
