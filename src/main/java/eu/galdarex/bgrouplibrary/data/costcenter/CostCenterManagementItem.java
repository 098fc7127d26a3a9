/*
 * Gives cost centers, cost objects and purchase reasons a shared name accessor.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

public interface CostCenterManagementItem {
    String getName();
}
