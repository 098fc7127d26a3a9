/*
 * Serializable holder for a list of order entries, filled through a chaining setter.
 */
package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.product.data.CartEntryInterface;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of order entries.
 */
public class OrderEntryList implements Serializable {

	/** List of order entries */
	private List<OrderEntry> orderEntries;

	public List<OrderEntry> getOrderEntries() {
		return orderEntries;
	}

	/**
	 * Unchecked cast: the list is kept as given, so elements that are not OrderEntry fail only
	 * later, when they are read as OrderEntry.
	 */
	public OrderEntryList setOrderEntries(final List<? extends CartEntryInterface> orderEntries) {
		this.orderEntries = (List<OrderEntry>) orderEntries;
		return this;
	}

}
