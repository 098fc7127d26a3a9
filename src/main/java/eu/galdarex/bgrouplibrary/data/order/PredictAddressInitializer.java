/*
 * Declares two getters: a delivery-predict email address and phone number. Order implements both.
 */
package eu.galdarex.bgrouplibrary.data.order;

public interface PredictAddressInitializer {

    String deliveryPredictEmailAddress();
    String deliveryPredictPhoneNumber();

}
