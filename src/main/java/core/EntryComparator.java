package core;

import java.util.Comparator;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;

/**
 * Orders cart entries by cost center code, then name (kind 3, CartCostCenterBulkEditFragment), so the
 * entries of one cost center are adjacent; entries without a cost center come first.
 */
public final class EntryComparator implements Comparator<OrderEntry> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(OrderEntry left, OrderEntry right) {
        int c = compareText(codeOf(left), codeOf(right));
        return c != 0 ? c : compareText(nameOf(left), nameOf(right));
    }

    private static String codeOf(OrderEntry entry) {
        CostCenter costCenter = entry.getCostCenter();
        return costCenter == null ? null : costCenter.getCode();
    }

    private static String nameOf(OrderEntry entry) {
        CostCenter costCenter = entry.getCostCenter();
        return costCenter == null ? null : costCenter.getName();
    }

    private static int compareText(String left, String right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return left.compareTo(right);
    }
}
