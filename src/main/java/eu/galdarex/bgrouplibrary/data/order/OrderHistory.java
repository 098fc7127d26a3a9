/*
 * Describes one placed order in summary form: its code, total, placement time, readable and short
 * status, buyer name, preview image, order type, number of deliveries, whether it can be approved,
 * and further identifiers. Its natural order uses only the placement time, newest first, while
 * equals and hashCode use all thirteen fields. Every field is set through a plain setter without
 * checks.
 */
package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.Price;

import java.io.Serializable;
import java.util.Objects;

/**
 * An order placed by a user
 */
public class OrderHistory implements Serializable, Comparable<OrderHistory> {

	/** Total cost of the order */
	private Price total;

	/** ID of the order */
	private String code;

	/** Time the order was placed */
	private long placed;

	/** User ready to read status description */
	private String statusDisplay;

	private String guid;

	/** Short name of order status */
	private String status;

	/** Buyers name */
	private String purchaserName;

	/** Preview image of the order */
	private Image previewImage;

	/** Type of the order */
	private String orderType;

	/** Number of deliveries to be made */
	private int deliveries;

	/** Is this order available for approval? */
	private boolean canApprove;

	private String deliveryPredictAddress;

	private String customerOrderId;

	/** Orders are sorted with the most recently placed first. */
	@Override
	public int compareTo(final OrderHistory o) {
		// The arguments are swapped to give descending order. With this placed at 100 and o at
		// 200, Long.compare(200, 100) is positive, so this sorts after o. Long.compare avoids the
		// overflow that a subtraction could hit with extreme values. Orders placed at the same
		// time compare as 0 even when their other fields differ, so a TreeSet or TreeMap keeps
		// only one of them.
		return Long.compare(o.placed, placed);
	}

	public boolean canApprove() {
		return canApprove;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final OrderHistory that = (OrderHistory) o;
		// Compares primitives directly and the rest with Objects.equals, which treats two nulls as
		// equal. All 13 fields take part, and the exact class check above means subclass instances
		// never equal this class.
		return placed == that.placed &&
				deliveries == that.deliveries &&
				canApprove == that.canApprove &&
				Objects.equals(total, that.total) &&
				Objects.equals(code, that.code) &&
				Objects.equals(statusDisplay, that.statusDisplay) &&
				Objects.equals(guid, that.guid) &&
				Objects.equals(status, that.status) &&
				Objects.equals(purchaserName, that.purchaserName) &&
				Objects.equals(previewImage, that.previewImage) &&
				Objects.equals(orderType, that.orderType) &&
				Objects.equals(deliveryPredictAddress, that.deliveryPredictAddress) &&
				Objects.equals(customerOrderId, that.customerOrderId);
	}

	public String getCode() {
		return code;
	}

	public String getCustomerOrderId() {
		return customerOrderId;
	}

	public int getDeliveries() {
		return deliveries;
	}

	public String getDeliveryPredictAddress() {
		return deliveryPredictAddress;
	}

	public String getGuid() {
		return guid;
	}

	public String getOrderType() {
		return orderType;
	}

	public long getPlaced() {
		return placed;
	}

	public Image getPreviewImage() {
		return previewImage;
	}

	public String getPurchaserName() {
		return purchaserName;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusDisplay() {
		return statusDisplay;
	}

	public Price getTotal() {
		return total;
	}

	@Override
	public int hashCode() {
		// Hashes the same 13 fields as equals, boxing placed, deliveries and canApprove, so equal
		// orders always hash alike and changing any field alters the hash.
		return Objects.hash(total, code, placed, statusDisplay, guid, status, purchaserName, previewImage, orderType,
				deliveries, canApprove, deliveryPredictAddress, customerOrderId);
	}

	public void setCanApprove(final boolean canApprove) {
		this.canApprove = canApprove;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setCustomerOrderId(final String customerOrderId) {
		this.customerOrderId = customerOrderId;
	}

	public void setDeliveries(final int deliveries) {
		this.deliveries = deliveries;
	}

	public void setDeliveryPredictAddress(final String deliveryPredictAddress) {
		this.deliveryPredictAddress = deliveryPredictAddress;
	}

	public void setGuid(final String guid) {
		this.guid = guid;
	}

	public void setOrderType(final String orderType) {
		this.orderType = orderType;
	}

	/**
	 * compareTo uses placed, so changing it on an order already inside a sorted collection leaves
	 * that collection out of order.
	 */
	public void setPlaced(final long placed) {
		this.placed = placed;
	}

	public void setPreviewImage(final Image previewImage) {
		this.previewImage = previewImage;
	}

	public void setPurchaserName(final String purchaserName) {
		this.purchaserName = purchaserName;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setStatusDisplay(final String statusDisplay) {
		this.statusDisplay = statusDisplay;
	}

	public void setTotal(final Price total) {
		this.total = total;
	}
}
