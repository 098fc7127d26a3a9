package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.store.PointOfService;
import eu.galdarex.bgrouplibrary.data.user.Address;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization of this object fails at runtime if a non-null field holds a value that is not
 * Serializable.
 */
public class Consignment implements Serializable {

    private String code;
    private PointOfService deliveryPointOfService;
    private List<ConsignmentEntry> entries;
    private Address shippingAddress;
    /**
     * Free string; no allowed values are checked here.
     */
    private String status;
    /**
     * Date is mutable and both accessors pass the same instance, so a caller's edits change this
     * consignment.
     */
    private Date statusDate;
    private String trackingID;

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the deliveryPointOfService
     */
    public PointOfService getDeliveryPointOfService() {
        return deliveryPointOfService;
    }

    /**
     * @param deliveryPointOfService the deliveryPointOfService to set
     */
    public void setDeliveryPointOfService(PointOfService deliveryPointOfService) {
        this.deliveryPointOfService = deliveryPointOfService;
    }

    /**
     * @return the entries
     */
    public List<ConsignmentEntry> getEntries() {
        return entries;
    }

    /**
     * @param entries the entries to set
     */
    public void setEntries(List<ConsignmentEntry> entries) {
        // Stores the list reference directly; it may be null and stays shared with the caller.
        this.entries = entries;
    }

    /**
     * @return the shippingAddress
     */
    public Address getShippingAddress() {
        return shippingAddress;
    }

    /**
     * @param shippingAddress the shippingAddress to set
     */
    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the statusDate
     */
    public Date getStatusDate() {
        return statusDate;
    }

    /**
     * @param statusDate the statusDate to set
     */
    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    /**
     * @return the trackingID
     */
    public String getTrackingID() {
        return trackingID;
    }

    /**
     * @param trackingID the trackingID to set
     */
    public void setTrackingID(String trackingID) {
        this.trackingID = trackingID;
    }

}
