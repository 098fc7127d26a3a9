/*
 * Turns clicks on an address row or its icons into calls on the adapter's listener. It reads the
 * holder's address when the click happens, not when the listener is created. Modes 0 and 1 both
 * call onAddressUpdated with the inverse of isChangeable, and any other mode calls
 * onAddressSelected. A null listener or null address makes the click do nothing.
 */
package address

import android.view.View

// mode 0: item click, 1: edit icon, 2: delete icon
class AddressClickListener(
    private val adapter: AddressAdapter,
    private val holder: AddressViewHolder,
    private val mode: Int
) : View.OnClickListener {

    /**
     * Row-click form with mode 0. It takes holder first, unlike the primary constructor.
     */
    constructor(holder: AddressViewHolder, adapter: AddressAdapter) : this(adapter, holder, 0)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                var address2 = holder.address
                if (address2 != null) {
                    adapter.listener?.onAddressUpdated(address2, !address2.isChangeable)
                }
            }
            1 -> {
                val listener = adapter.listener
                if (listener != null) {
                    val address = holder.address
                    if (address != null) {
                        listener.onAddressUpdated(address, !address.isChangeable)
                    }
                }
            }
            else -> {
                val listener = adapter.listener
                if (listener != null) {
                    val address = holder.address
                    if (address != null) {
                        listener.onAddressSelected(address)
                    }
                }
            }
        }
    }
}
