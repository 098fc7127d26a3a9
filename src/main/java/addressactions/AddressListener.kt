package addressactions

import eu.galdarex.bgrouplibrary.data.user.Address

/** What a delivery address screen does when an address row is removed or picked. */
interface AddressListener {
    fun onAddressRemoved(address: Address?)

    fun onAddressPicked(address: Address)
}
