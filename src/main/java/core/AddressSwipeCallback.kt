package core

import address.AddressAdapter

/**
 * The swipe callback of an address list: the adapter whose rows are swiped, and who hears the id
 * of a swiped address.
 */
class AddressSwipeCallback(val adapter: AddressAdapter, val onAddressSwiped: (String?) -> Unit)
