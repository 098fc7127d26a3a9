package eu.galdarex.bgrouplibrary.data.query;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.user.User;

/**
 * One entry to add to the cart: a product code or an article code, the quantity, where it was
 * added from, whether the scanner added it, and the cost centre to book it on.
 */
public class QueryCartAddEntry {

    private String code;
    private String articleCode;
    private int quantity;
    private String origin;
    private boolean appScannerEntryOrigin;
    private String costCenter;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isAppScannerEntryOrigin() {
        return appScannerEntryOrigin;
    }

    public void setAppScannerEntryOrigin(boolean appScannerEntryOrigin) {
        this.appScannerEntryOrigin = appScannerEntryOrigin;
    }

    public String getCostCenter() {
        return costCenter;
    }

    /**
     * Books the entry on the management's default cost centre while the user has cost centres in
     * use; the entry keeps no cost centre when none is the default.
     */
    public void setDefaultCostCenter(CostCenterManagement management, User user, boolean costCenterActive) {
        if (!costCenterActive) {
            return;
        }
        CostCenter defaultCostCenter = management.getDefaultCostCenter();
        if (defaultCostCenter != null) {
            this.costCenter = defaultCostCenter.getCode();
        }
    }
}
