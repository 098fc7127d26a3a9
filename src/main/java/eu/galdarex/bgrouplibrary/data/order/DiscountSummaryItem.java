/*
 * Shows a summary item as a discount by putting a minus sign and a space in front of the parent's
 * formatted text.
 */
package eu.galdarex.bgrouplibrary.data.order;

public class DiscountSummaryItem extends SummaryItem {

    @Override
    public String getFormatted() {
        return "- " + super.getFormatted();
    }
}
