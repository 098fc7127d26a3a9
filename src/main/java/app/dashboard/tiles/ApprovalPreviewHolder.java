/*
 * Holds one order approval preview in a final field that only the constructor sets.
 */
package app.dashboard.tiles;

import eu.galdarex.bgrouplibrary.data.order.OrderApprovalPreview;

    public final class ApprovalPreviewHolder {
        public final OrderApprovalPreview preview;

        public ApprovalPreviewHolder(OrderApprovalPreview preview) {
            this.preview = preview;
        }
    }
