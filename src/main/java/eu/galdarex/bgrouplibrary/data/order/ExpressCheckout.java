/*
 * Gathers what an express checkout offers and what was picked from it: lists of delivery
 * addresses, delivery modes and payment modes, and the chosen billing address, delivery address,
 * delivery mode, payment mode and required delivery date. Every field is public, so direct field
 * access and the getter and setter pairs read and write the same state. Setters store the given
 * reference without checks.
 */
package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.payment.PaymentMode;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.user.AddressList;

import java.util.List;

public class ExpressCheckout {

	/**	Delivery addresses */
	public List<AddressList> deliveryAddressList = null;

	/** Delivery mode list */
	public List<DeliveryMode> deliveryModeList = null;

	/** Payment modes list */
	public List<PaymentMode> paymentModeList = null;

	/** Billing address */
	public Address billingAddress;

	/** Delivery address */
	public Address deliveryAddress;

	/** Required delivery date */
	public String requiredDeliveryDate;

	/** The delivery mode to be used */
	public DeliveryMode deliveryMode;

	/** Payment mode to be used */
	public PaymentMode paymentMode;

	public Address getBillingAddress() {
		return billingAddress;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public List<AddressList> getDeliveryAddressList() {
		return deliveryAddressList;
	}

	public DeliveryMode getDeliveryMode() {
		return deliveryMode;
	}

	public List<DeliveryMode> getDeliveryModeList() {
		return deliveryModeList;
	}

	public PaymentMode getPaymentMode() {
		return paymentMode;
	}

	public List<PaymentMode> getPaymentModeList() {
		return paymentModeList;
	}

	public String getRequiredDeliveryDate() {
		return requiredDeliveryDate;
	}

	public void setBillingAddress(final Address billingAddress) {
		this.billingAddress = billingAddress;
	}

	public void setDeliveryAddress(final Address deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setDeliveryAddressList(final List<AddressList> deliveryAddressList) {
		this.deliveryAddressList = deliveryAddressList;
	}

	public void setDeliveryMode(final DeliveryMode deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public void setDeliveryModeList(final List<DeliveryMode> deliveryModeList) {
		this.deliveryModeList = deliveryModeList;
	}

	public void setPaymentMode(final PaymentMode paymentMode) {
		this.paymentMode = paymentMode;
	}

	public void setPaymentModeList(final List<PaymentMode> paymentModeList) {
		this.paymentModeList = paymentModeList;
	}
}
