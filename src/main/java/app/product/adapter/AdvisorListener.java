/*
 * Callbacks raised by the advisor card: a question is chosen, or help, negative, positive or next
 * is pressed.
 */
package app.product.adapter;

import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;

public interface AdvisorListener {
    void onQuestionSelected(AdvisorQuestion question);
    void onHelpClicked();
    void onNegativeClicked();
    void onPositiveClicked();
    void onNextClicked();
}
