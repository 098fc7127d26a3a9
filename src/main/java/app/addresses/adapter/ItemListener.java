/*
 * Callbacks that ItemClickListener fires for a tapped row: onItemPrepare first, then onItemClick,
 * then onItemClickAt with the position.
 */
package app.addresses.adapter;

public interface ItemListener {
    void onItemClick(Object obj);

    void onItemClickAt(Object obj, int i);

    void onItemPrepare(ItemAdapter itemAdapter, Object obj);
}
