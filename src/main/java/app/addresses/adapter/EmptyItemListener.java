/*
 * ItemListener whose callbacks all do nothing, so ItemClickListener still resolves the tapped item
 * but no action follows.
 */
package app.addresses.adapter;

public class EmptyItemListener implements ItemListener {
    @Override // app.addresses.adapter.ItemListener
    public void onItemClick(Object obj) {
    }

    @Override // app.addresses.adapter.ItemListener
    public void onItemClickAt(Object obj, int i) {
    }

    @Override // app.addresses.adapter.ItemListener
    public void onItemPrepare(ItemAdapter itemAdapter, Object obj) {
    }
}
