/*
 * Row holder for the advisor card. It looks up the card's views once and wires their clicks to a
 * shared AdvisorListener. Four views each get an AdvisorClickListener whose action code picks the
 * callback. The results button uses a DispatchClickListener instead.
 */
package app.product.adapter;

import android.view.View;

import eu.galdarex.bgrouplibrary.R;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import address.DispatchClickListener;

import app.addresses.adapter.BaseItemViewHolder;

import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class AdvisorViewHolder extends BaseItemViewHolder {

    /**
     * The constructor does not assign this field, so it stays null until other code sets it.
     */
    public ProductDetailsItem details;
    public final View cardView;
    public final View contentView;
    public final TextViewLocalizable actionLabel;
    public final TextViewLocalizable helpLabel;
    public final View separatorView;
    public final ImageView arrowView;
    public final TextViewFont answerText;
    public final TextViewFont questionText;
    public final AppCompatTextView badgeView;

    public AdvisorViewHolder(View view, AdvisorListener listener) {
        super(view);
        questionText = view.findViewById(R.id.advisorQuestion);
        answerText = view.findViewById(R.id.advisorAnswer);
        arrowView = view.findViewById(R.id.advisorAnswerArrow);
        separatorView = view.findViewById(R.id.questionSeparator);
        helpLabel = view.findViewById(R.id.advisorHelpButton);
        contentView = view.findViewById(R.id.advisorContent);
        badgeView = view.findViewById(R.id.adviserBadge);
        actionLabel = view.findViewById(R.id.advisorLabel);
        cardView = view.findViewById(R.id.advisorButton);
        // The results button is held only as a local; the holder keeps no field for it.
        Button resultButton = view.findViewById(R.id.advisorResultsButton);
        // Codes follow AdvisorClickListener: the action label triggers positive, the question text
        // negative, the answer text help, and the arrow (code 3) next.
        actionLabel.setOnClickListener(new AdvisorClickListener(listener, 0));
        questionText.setOnClickListener(new AdvisorClickListener(listener, 1));
        answerText.setOnClickListener(new AdvisorClickListener(listener, 2));
        arrowView.setOnClickListener(new AdvisorClickListener(listener, 3));
        // The results button passes code 12, this holder and the listener to a
        // DispatchClickListener rather than to an AdvisorClickListener.
        resultButton.setOnClickListener(new DispatchClickListener(12, this, listener));
    }
}
