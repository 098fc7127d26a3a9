/*
 * Wraps a list of purchase reasons, which starts empty rather than null.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseReasons implements Serializable {

    List<PurchaseReason> purchaseReasons = new ArrayList<>();

    public PurchaseReasons() {
    }

    public List<PurchaseReason> getPurchaseReasons() {
        return purchaseReasons;
    }
}
