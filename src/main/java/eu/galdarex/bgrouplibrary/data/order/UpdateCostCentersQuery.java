/*
 * Builds the request body for updating the cost centers of order entries. Its fields carry Gson
 * SerializedName keys. The create method copies each entry's number, quantity and product code,
 * then attaches one shared cost-center selection, trimmed to the given level. The nested Product,
 * CostCenter, CostObject and PurchaseReason classes hold only the identifiers the request needs.
 */
package eu.galdarex.bgrouplibrary.data.order;

import com.google.gson.annotations.SerializedName;

import eu.galdarex.bgrouplibrary.data.product.ProductBase;

import java.util.ArrayList;
import java.util.List;

public class UpdateCostCentersQuery {

    /**
     * Serialized under the key orderEntries, not the field name.
     */
    @SerializedName("orderEntries")
    private List<UpdateCostCenterQuery> entries;

    private UpdateCostCentersQuery(List<UpdateCostCenterQuery> entries) {
        this.entries = entries;
    }

    /**
     * The selected cost center is written with its fully qualified name because the nested
     * CostCenter class here has the same simple name. A null selection leaves costCenter null on
     * every entry.
     */
    public static UpdateCostCentersQuery create(List<OrderEntry> entries, int costCenterLevel, eu.galdarex.bgrouplibrary.data.costcenter.CostCenter selectedCostCenter) {
        List<UpdateCostCenterQuery> queryEntries = new ArrayList<>();

        for (OrderEntry cartEntry : entries) {
            UpdateCostCenterQuery queryEntry = new UpdateCostCenterQuery();
            queryEntries.add(queryEntry);
            queryEntry.entryNumber = cartEntry.getEntryNumber();
            queryEntry.quantity = cartEntry.getQuantity();
            String productCode = cartEntry.getProduct().getCode();
            ProductBase product = cartEntry.getProduct();
            // Uses the product code when one exists and otherwise falls back to the material id.
            productCode = productCode != null ? product.getCode() : product.getMaterialId();
            queryEntry.product = new Product(productCode);

            if (selectedCostCenter != null) {
                CostCenter costCenter = new CostCenter();
                costCenter.code = selectedCostCenter.getCode();

                // Level 0 sends only the cost center code. Level 1 adds the cost object, and level
                // 2 or higher also adds the purchase reason. For example, at level 1 with both
                // chosen, the purchase reason is dropped.
                if (costCenterLevel >= 1 && selectedCostCenter.getCostObjectSelected() != null) {
                    costCenter.costObjectSelected = new CostObject(selectedCostCenter.getCostObjectSelected().getId());
                }

                if (costCenterLevel >= 2 && selectedCostCenter.getPurchaseReasonSelected() != null) {
                    costCenter.purchaseReasonSelected = new PurchaseReason(selectedCostCenter.getPurchaseReasonSelected().getId());
                }

                queryEntry.costCenter = costCenter;
            }
        }
        return new UpdateCostCentersQuery(queryEntries);
    }

    public List<UpdateCostCenterQuery> getOrderEntries() {
        return entries;
    }

    public static class UpdateCostCenterQuery {

        /**
         * Never filled by create; callers must set it through setId when the request needs it.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("entryNumber")
        private int entryNumber;

        @SerializedName("quantity")
        private Long quantity;

        @SerializedName("costCenter")
        private CostCenter costCenter;

        @SerializedName("product")
        private Product product;

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class Product {

        @SerializedName("code")
        private final String code;

        private Product(String code) {
            this.code = code;
        }
    }

    public static class CostCenter {

        @SerializedName("code")
        private String code;

        @SerializedName("costObjectSelected")
        private CostObject costObjectSelected;

        @SerializedName("purchaseReasonSelected")
        private PurchaseReason purchaseReasonSelected;

        private CostCenter() {
        }

    }

    public static class CostObject {

        @SerializedName("id")
        private final String id;

        public CostObject(String id) {
            this.id = id;
        }
    }

    public static class PurchaseReason {

        @SerializedName("id")
        private final String id;

        public PurchaseReason(String id) {
            this.id = id;
        }
    }
}
