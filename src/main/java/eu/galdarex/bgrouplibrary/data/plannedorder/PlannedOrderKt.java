/*
 * Holds two public string constants, which the compiler copies into any class that reads them, so
 * changing a value needs those classes rebuilt.
 */
package eu.galdarex.bgrouplibrary.data.plannedorder;

public final class PlannedOrderKt {

    public static final String plannedOrderHeaderKey = "checkout_summary_planned_order_header";

    public static final String plannedOrderInitDateValue = "checkout_summary_planned_order_initial_value";
}
