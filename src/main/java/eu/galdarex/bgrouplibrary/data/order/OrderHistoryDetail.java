/*
 * Models one order's history detail (the order header, payment and delivery addresses, line
 * entries, an article total and applied vouchers) and carries it between Android components as a
 * Parcel. Every Parcelable type here writes its fields in writeToParcel and reads them back in its
 * Parcel constructor in one fixed order, so both sides must always change together. The outer
 * object nests Order with writeParcelable and Entry with writeTypedList. Each Entry nests
 * CostCenterEntity, Approvement and EntryComplaintData the same way, and all of them are rebuilt
 * through their CREATOR fields. Getters mostly return stored references; getAppliedVouchers and
 * Entry.getArticleDescription do work on each call.
 */
package eu.galdarex.bgrouplibrary.data.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import eu.galdarex.bgrouplibrary.data.Date;
import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.Stock;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Parcel constructor sets every field except requiredDeliveryDate, which is assigned through
 * its setter instead.
 */
public class OrderHistoryDetail implements Parcelable {

    private Order order;
    /**
     * Left out of both writeToParcel and the Parcel constructor, so a copy rebuilt from a parcel
     * holds null here even when the sender had set it.
     */
    private String requiredDeliveryDate;
    /**
     * May be null. The default constructor leaves it null, and a null list written by
     * writeTypedList reads back as null from createTypedArrayList.
     */
    private List<Entry> entries;
    private float totalPriceOfArticles;
    /**
     * Null on a default-constructed instance; the Parcel constructor always replaces it with a
     * fresh list.
     */
    private List<Voucher> appliedVouchers;
    private Address paymentAddress;
    private Address deliveryAddress;

    /**
     * Leaves every reference field null and totalPriceOfArticles at 0.0f.
     */
    public OrderHistoryDetail() {
        // empty default constructor
    }

    /**
     * Reads in exactly the order writeToParcel writes: order, payment address, delivery address,
     * entries, article total, vouchers. Parcel stores no field names, so reading one value out of
     * place shifts every later read, giving wrong values or a ClassCastException on the
     * Serializable casts.
     */
    public OrderHistoryDetail(Parcel parcel) {
        // writeParcelable stored the Order class name ahead of its fields, so a class loader that
        // can find Order is needed to resolve it; a null order written on the other side comes
        // back as null.
        order = parcel.readParcelable(Order.class.getClassLoader());
        // The cast requires Address to be Serializable; a null address written by
        // writeSerializable comes back as null, so either address may be null here.
        paymentAddress = (Address) parcel.readSerializable();
        deliveryAddress = (Address) parcel.readSerializable();
        // Entry.CREATOR rebuilds each element by calling Entry's Parcel constructor once per
        // written entry.
        entries = parcel.createTypedArrayList(OrderHistoryDetail.Entry.CREATOR);
        totalPriceOfArticles = parcel.readFloat();
        // readList appends into an existing list instead of returning one, so an empty ArrayList
        // is created first; the field is therefore never null after this constructor.
        appliedVouchers = new ArrayList<>();
        parcel.readList(appliedVouchers, Voucher.class.getClassLoader());
    }

    /**
     * Android finds this public static final field by name to rebuild instances from a parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Parcelable.Creator<OrderHistoryDetail> CREATOR = new Parcelable.Creator<OrderHistoryDetail>() {
        @Override
        public OrderHistoryDetail createFromParcel(Parcel parcel) {
            return new OrderHistoryDetail(parcel);
        }

        @Override
        public OrderHistoryDetail[] newArray(int size) {
            return new OrderHistoryDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the written content holds file descriptors.
        return 0;
    }

    /**
     * Calls setActive(true) on every voucher each time it is called, then returns the stored list
     * itself, not a copy, so edits to the result reach this object. A null list is returned as
     * null without error.
     */
    public List<Voucher> getAppliedVouchers() {
        if (appliedVouchers != null) {
            for (Voucher voucher : appliedVouchers) {
                voucher.setActive(true);
            }
        }
        return appliedVouchers;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public Order getOrder() {
        return order;
    }

    public Address getPaymentAddress() {
        return paymentAddress;
    }

    public String getRequiredDeliveryDate() {
        return requiredDeliveryDate;
    }

    public void setRequiredDeliveryDate(String requiredDeliveryDate) {
        this.requiredDeliveryDate = requiredDeliveryDate;
    }

    /**
     * This write order is the contract the Parcel constructor reads back. A new field must go at
     * the same position in both methods. flags is passed on to the nested Order so it receives the
     * same write hints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
        dest.writeSerializable(paymentAddress);
        dest.writeSerializable(deliveryAddress);
        // Writes a count followed by each Entry through Entry.writeToParcel. It pairs with
        // createTypedArrayList(Entry.CREATOR) in the constructor.
        dest.writeTypedList(entries);
        dest.writeFloat(totalPriceOfArticles);
        // writeList writes each voucher with writeValue, so every Voucher must be a type Parcel
        // can marshal, such as Parcelable or Serializable, or this call throws.
        dest.writeList(appliedVouchers);
    }


    /**
     * Three nested Value pairs for an entry's cost booking. Each may be null: writeParcelable
     * writes a null marker and readParcelable returns null for it.
     */
    public static class CostCenterEntity implements Serializable, Parcelable {

        private Value costCenter;
        private Value costObject;
        private Value purchaseReason;

        public CostCenterEntity() {
            // empty default constructor
        }

        /**
         * Reads costCenter, costObject and purchaseReason in the same order writeToParcel writes
         * them. Swapping two reads would silently swap the values, because all three share one
         * type.
         */
        public CostCenterEntity(Parcel parcel) {
            costCenter = parcel.readParcelable(Value.class.getClassLoader());
            costObject = parcel.readParcelable(Value.class.getClassLoader());
            purchaseReason = parcel.readParcelable(Value.class.getClassLoader());
        }

        public static final Creator<CostCenterEntity> CREATOR = new Creator<CostCenterEntity>() {
            @Override
            public CostCenterEntity createFromParcel(Parcel parcel) {
                return new CostCenterEntity(parcel);
            }

            @Override
            public CostCenterEntity[] newArray(int size) {
                return new CostCenterEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public Value getCostCenter() {
            return costCenter;
        }

        public Value getCostObject() {
            return costObject;
        }

        public Value getPurchaseReason() {
            return purchaseReason;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(costCenter, flags);
            dest.writeParcelable(costObject, flags);
            dest.writeParcelable(purchaseReason, flags);
        }


        /**
         * An id paired with a name. writeString and readString keep null strings as null, so
         * either part may be absent after a round trip.
         */
        public static class Value implements Parcelable, Serializable {

            private String id;
            private String name;

            public Value() {
                // empty default constructor
            }

            public Value(Parcel parcel) {
                id = parcel.readString();
                name = parcel.readString();
            }

            public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
                @Override
                public Value createFromParcel(Parcel parcel) {
                    return new Value(parcel);
                }

                @Override
                public Value[] newArray(int size) {
                    return new Value[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
            }
        }

    }

    /**
     * One order line. Its Parcel constructor and writeToParcel handle 25 values in one fixed
     * order. salesStatus and successorReplacements are not among them, so they hold null after a
     * parcel round trip.
     */
    public static class Entry implements Serializable, Parcelable {

        private Price basePrice;
        private String salesStatus;
        private int amountOrdered;
        private String productCategory;
        private Stock stock;
        private String vpe;
        private Price totalPrice;
        private String articleNumber;
        private int position;
        /**
         * No setter exists for this field; getComment is its only accessor.
         */
        private String positionTxt;
        private boolean onlineVisible;
        private String articleDescription;
        private String baseProduct;
        private String materialNumber;
        private Image thumbnail;
        private int entryNumber;
        private boolean isGift;
        private boolean giveAway;
        private CostCenterEntity costCenterBooking;
        private Approvement approvement;
        private String trackingLink;
        private String entryId;
        private List<EntryComplaintData> entryComplaintData;
        private String rejectReason;
        private boolean isReturnable;
        private List<Product> successorReplacements;
        private String invoiceNumber;

        public Entry() {

            // empty default constructor
        }

        /**
         * Must mirror writeToParcel value for value. For example, amountOrdered is the first int
         * written and the first int read. Inserting a write anywhere without the matching read
         * makes every later field take its neighbour's bytes.
         */
        public Entry(Parcel parcel) {
            amountOrdered = parcel.readInt();
            articleDescription = parcel.readString();
            // Price, Image and Stock travel as Serializable. The casts throw ClassCastException if
            // the stream is out of step, and null values come back as null.
            basePrice = (Price) parcel.readSerializable();
            baseProduct = parcel.readString();
            materialNumber = parcel.readString();
            thumbnail = (Image) parcel.readSerializable();
            position = parcel.readInt();
            entryNumber = parcel.readInt();
            stock = (Stock) parcel.readSerializable();
            vpe = parcel.readString();
            totalPrice = (Price) parcel.readSerializable();
            positionTxt = parcel.readString();
            // A null cost-center booking or approval is allowed. It travels as a null marker and
            // returns as null.
            costCenterBooking = parcel.readParcelable(CostCenterEntity.class.getClassLoader());
            // Booleans travel as one byte. writeToParcel stores 1 for true and 0 for false, and
            // any non-zero byte reads as true. For example, onlineVisible true becomes byte 1, and
            // 1 != 0 restores true.
            onlineVisible = parcel.readByte() != 0;
            approvement = parcel.readParcelable(Approvement.class.getClassLoader());
            articleNumber = parcel.readString();
            isGift = parcel.readByte() != 0;
            giveAway = parcel.readByte() != 0;
            productCategory = parcel.readString();
            trackingLink = parcel.readString();
            entryId = parcel.readString();
            // A null complaint list returns as null, and an empty list returns as an empty
            // ArrayList built by EntryComplaintData.CREATOR.
            entryComplaintData = parcel.createTypedArrayList(EntryComplaintData.CREATOR);
            rejectReason = parcel.readString();
            isReturnable = parcel.readByte() != 0;
            invoiceNumber = parcel.readString();

        }

        public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel parcel) {
                return new Entry(parcel);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getAmountOrdered() {
            return amountOrdered;
        }

        public Approvement getApprovement() {
            return approvement;
        }

        /**
         * Stored text may hold HTML. Each call converts it to plain text. For example, "Bolt &amp;
         * nut" becomes "Bolt & nut". The raw markup is what setArticleDescription stores and what
         * gets parcelled. Returns null if the field is null.
         */
        public String getArticleDescription() {
            return articleDescription != null ? Html.fromHtml(articleDescription).toString() : null;
        }

        public String getArticleNumber() {
            return articleNumber;
        }

        public Price getBasePrice() {
            return basePrice;
        }

        public String getBaseProduct() {
            return baseProduct;
        }

        /**
         * Backed by positionTxt; this class has no field named comment.
         */
        public String getComment() {
            return positionTxt;
        }

        public CostCenterEntity getCostCenterBooking() {
            return costCenterBooking;
        }

        public List<EntryComplaintData> getEntryComplaintData() {
            return entryComplaintData;
        }

        public String getEntryId() {
            return entryId;
        }

        public int getEntryNumber() {
            return entryNumber;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public String getMaterialNumber() {
            return materialNumber;
        }

        public int getPosition() {
            return position;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public String getSalesStatus() {
            return salesStatus;
        }

        public Stock getStock() {
            return stock;
        }

        public List<Product> getSuccessorReplacements() {
            return successorReplacements;
        }

        public Image getThumbnail() {
            return thumbnail;
        }

        public Price getTotalPrice() {
            return totalPrice;
        }

        public String getTrackingLink() {
            return trackingLink;
        }

        public String getVpe() {
            return vpe;
        }

        public boolean isGift() {
            return isGift;
        }

        public boolean isGiveAway() {
            return giveAway;
        }

        public boolean isOnlineVisible() {
            return onlineVisible;
        }

        public boolean isReturnable() {
            return isReturnable;
        }

        public void setAmountOrdered(int amountOrdered) {
            this.amountOrdered = amountOrdered;
        }

        public void setApprovement(Approvement approvement) {
            this.approvement = approvement;
        }

        public void setArticleDescription(String articleDescription) {
            this.articleDescription = articleDescription;
        }

        public void setArticleNumber(String articleNumber) {
            this.articleNumber = articleNumber;
        }

        public void setEntryComplaintData(List<EntryComplaintData> entryComplaintData) {
            this.entryComplaintData = entryComplaintData;
        }

        public void setEntryId(String entryId) {
            this.entryId = entryId;
        }

        public void setEntryNumber(int entryNumber) {
            this.entryNumber = entryNumber;
        }

        public void setGift(boolean isGift) {
            this.isGift = isGift;
        }

        public void setGiveAway(boolean giveAway) {
            this.giveAway = giveAway;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public void setMaterialNumber(String materialNumber) {
            this.materialNumber = materialNumber;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public void setReturnable(boolean isReturnable) {
            this.isReturnable = isReturnable;
        }

        public void setSalesStatus(String salesStatus) {
            this.salesStatus = salesStatus;
        }

        public void setSuccessorReplacements(List<Product> successorReplacements) {
            this.successorReplacements = successorReplacements;
        }

        public void setTotalPrice(Price totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setTrackingLink(String trackingLink) {
            this.trackingLink = trackingLink;
        }


        /**
         * flags is forwarded to the nested cost-center and approval objects. Each write here has a
         * read at the same position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(amountOrdered);
            dest.writeString(articleDescription);
            dest.writeSerializable(basePrice);
            dest.writeString(baseProduct);
            dest.writeString(materialNumber);
            dest.writeSerializable(thumbnail);
            dest.writeInt(position);
            dest.writeInt(entryNumber);
            dest.writeSerializable(stock);
            dest.writeString(vpe);
            dest.writeSerializable(totalPrice);
            dest.writeString(positionTxt);
            dest.writeParcelable(costCenterBooking, flags);
            dest.writeByte((byte) (onlineVisible ? 1 : 0));
            dest.writeParcelable(approvement, flags);
            dest.writeString(articleNumber);
            dest.writeByte((byte) (isGift ? 1 : 0));
            // isGiveAway() returns giveAway, so this byte carries the same value as the field the
            // constructor assigns.
            dest.writeByte((byte) (isGiveAway() ? 1 : 0));
            dest.writeString(productCategory);
            dest.writeString(trackingLink);
            dest.writeString(entryId);
            dest.writeTypedList(entryComplaintData);
            dest.writeString(rejectReason);
            dest.writeByte((byte) (isReturnable ? 1 : 0));
            dest.writeString(invoiceNumber);
        }
    }

    /**
     * A complaint's number and reason, written as two strings in the order the Parcel constructor
     * reads them. Entry parcels a list of these with writeTypedList.
     */
    public static class EntryComplaintData implements Parcelable, Serializable {

        private String complaintNumber;
        private String complaintReason;

        public EntryComplaintData() {
            // empty default constructor
        }

        public EntryComplaintData(String complaintNumber, String complaintReason) {
            this.complaintNumber = complaintNumber;
            this.complaintReason = complaintReason;
        }

        public EntryComplaintData(Parcel parcel) {
            complaintNumber = parcel.readString();
            complaintReason = parcel.readString();
        }

        public static final Parcelable.Creator<EntryComplaintData> CREATOR = new Parcelable.Creator<EntryComplaintData>() {
            @Override
            public EntryComplaintData createFromParcel(Parcel parcel) {
                return new EntryComplaintData(parcel);
            }

            @Override
            public EntryComplaintData[] newArray(int size) {
                return new EntryComplaintData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getComplaintNumber() {
            return complaintNumber;
        }

        public String getComplaintReason() {
            return complaintReason;
        }

        public void setComplaintNumber(String complaintNumber) {
            this.complaintNumber = complaintNumber;
        }

        public void setComplaintReason(String complaintReason) {
            this.complaintReason = complaintReason;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(complaintNumber);
            dest.writeString(complaintReason);
        }
    }

    /**
     * Two flags for an entry's approval, both false on a default-constructed instance. changeable
     * has a setter here; approved does not.
     */
    public static class Approvement implements Parcelable, Serializable {

        private boolean changeable;
        private boolean approved;

        public Approvement() {
            // empty default constructor
        }

        /**
         * Reads changeable, then approved, matching writeToParcel. Reversing the order on one side
         * only would swap the two flags without any error.
         */
        public Approvement(Parcel parcel) {
            changeable = parcel.readByte() != 0;
            approved = parcel.readByte() != 0;
        }

        public static final Parcelable.Creator<Approvement> CREATOR = new Parcelable.Creator<Approvement>() {
            @Override
            public Approvement createFromParcel(Parcel parcel) {
                return new Approvement(parcel);
            }

            @Override
            public Approvement[] newArray(int size) {
                return new Approvement[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isApproved() {
            return approved;
        }

        public boolean isChangeable() {
            return changeable;
        }

        public void setChangeable(boolean changeable) {
            this.changeable = changeable;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (changeable ? 1 : 0));
            dest.writeByte((byte) (approved ? 1 : 0));
        }
    }

    /**
     * Order header parcelled inside OrderHistoryDetail. Its parcel covers 19 fields. status,
     * totalPrice and canApprove are not written, so after a round trip they hold null, null and
     * false. Order is Parcelable but not Serializable.
     */
    public static class Order implements Parcelable, PredictAddressInitializer {
        private String orderNumber;
        private Status status;
        private String code;
        private String sapOrderNumber;
        private Date date;
        private Price totalPrice;
        private String purchaserName;
        private boolean canApprove;
        private String customerOrderId;
        private SummaryData orderSummaryData;
        private String deliveryMode;
        private String paymentMode;
        private String orderComment;
        private boolean customerOrderNrMandatory;
        private DeliveryMode deliveryModeInfo;
        private String departmentId;
        private int deliveries;
        private String orderType;
        private String originalOrderCode;
        private OrderActions actions;
        private String deliveryPredictAddress;
        private String deliveryPredictPhoneNumber;

        public Order() {
            // empty default constructor
        }

        /**
         * Reads the 19 values in writeToParcel's order. date, orderSummaryData, deliveryModeInfo
         * and actions travel as Serializable and are cast back, so each of those types must be
         * Serializable. A shifted read shows up as a ClassCastException on one of these casts.
         */
        public Order(Parcel parcel) {
            orderNumber = parcel.readString();
            code = parcel.readString();
	        sapOrderNumber = parcel.readString();
            date = (Date) parcel.readSerializable();
            purchaserName = parcel.readString();
            customerOrderId = parcel.readString();
            orderSummaryData = (SummaryData) parcel.readSerializable();
            deliveryMode = parcel.readString();
            paymentMode = parcel.readString();
            orderComment = parcel.readString();
            customerOrderNrMandatory = parcel.readByte() != 0;
            departmentId = parcel.readString();
            deliveryModeInfo = (DeliveryMode) parcel.readSerializable();
            orderType = parcel.readString();
            originalOrderCode = parcel.readString();
            deliveries = parcel.readInt();
            actions = (OrderActions) parcel.readSerializable();
            deliveryPredictAddress = parcel.readString();
            deliveryPredictPhoneNumber = parcel.readString();
        }

        public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel parcel) {
                return new Order(parcel);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };

        public boolean canApprove() {
            return canApprove;
        }

        @Override
        public String deliveryPredictEmailAddress() {
            return deliveryPredictAddress;
        }

        @Override
        public String deliveryPredictPhoneNumber() {
            // Returns the same field as getDeliveryPredictPhoneNumber, so the interface method and
            // the getter always agree.
            return deliveryPredictPhoneNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public OrderActions getActions() {
            return actions;
        }

        public String getCode() {
            return code;
        }

        public String getCustomerOrderId() {
            return customerOrderId;
        }

        public Date getDate() {
            return date;
        }

        public int getDeliveries() {
            return deliveries;
        }

        public String getDeliveryMode() {
            return deliveryMode;
        }

        public DeliveryMode getDeliveryModeInfo() {
            return deliveryModeInfo;
        }

        public String getDeliveryPredictAddress() {
            return deliveryPredictAddress;
        }

        public String getDeliveryPredictPhoneNumber() {
            return deliveryPredictPhoneNumber;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getOrderComment() {
            return orderComment;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public SummaryData getOrderSummaryData() {
            return orderSummaryData;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOriginalOrderCode() {
            return originalOrderCode;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getPurchaserName() {
            return purchaserName;
        }

        public String getSapOrderNumber() {
            return sapOrderNumber;
        }

        public Status getStatus() {
            return status;
        }

        public Price getTotalPrice() {
            return totalPrice;
        }

        public boolean isCustomerOrderNrMandatory() {
            return customerOrderNrMandatory;
        }

        public void setActions(OrderActions actions) {
            this.actions = actions;
        }

        public void setCanApprove(boolean canApprove) {
            this.canApprove = canApprove;
        }

        public void setDeliveries(int deliveries) {
            this.deliveries = deliveries;
        }

        public void setDeliveryModeInfo(DeliveryMode deliveryModeInfo) {
            this.deliveryModeInfo = deliveryModeInfo;
        }

        public void setDeliveryPredictAddress(String deliveryPredictAddress) {
            this.deliveryPredictAddress = deliveryPredictAddress;
        }

        public void setDeliveryPredictPhoneNumber(String deliveryPredictPhoneNumber) {
            this.deliveryPredictPhoneNumber = deliveryPredictPhoneNumber;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setOriginalOrderCode(String originalOrderCode) {
            this.originalOrderCode = originalOrderCode;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setTotalPrice(Price totalPrice) {
            this.totalPrice = totalPrice;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(orderNumber);
            parcel.writeString(code);
            parcel.writeString(sapOrderNumber);
            parcel.writeSerializable(date);
            parcel.writeString(purchaserName);
            parcel.writeString(customerOrderId);
            parcel.writeSerializable(orderSummaryData);
            parcel.writeString(deliveryMode);
            parcel.writeString(paymentMode);
            parcel.writeString(orderComment);
            parcel.writeByte((byte) (customerOrderNrMandatory ? 1 : 0));
            parcel.writeString(departmentId);
            parcel.writeSerializable(deliveryModeInfo);
            parcel.writeString(orderType);
            parcel.writeString(originalOrderCode);
            // deliveries is the only int in the Order parcel. The constructor reads it with
            // readInt between originalOrderCode and actions.
            parcel.writeInt(deliveries);
            parcel.writeSerializable(actions);
            // The two delivery-predict strings are last on both sides. A field appended after them
            // leaves every earlier position unchanged.
            parcel.writeString(deliveryPredictAddress);
            parcel.writeString(deliveryPredictPhoneNumber);
        }
    }

    /**
     * A value paired with a formatted form. The only constructor takes a Parcel and reads value,
     * then formattedValue, matching writeToParcel.
     */
    public static class Status implements Serializable, Parcelable {

        private String value;
        private String formattedValue;

        public Status(Parcel parcel) {
            value = parcel.readString();
            formattedValue = parcel.readString();
        }

        public static final Creator<Status> CREATOR = new Creator<Status>() {
            @Override
            public Status createFromParcel(Parcel parcel) {
                return new Status(parcel);
            }

            @Override
            public Status[] newArray(int size) {
                return new Status[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getFormattedValue() {
            return formattedValue;
        }

        public String getValue() {
            return value;
        }

        public void setFormattedValue(String formattedValue) {
            this.formattedValue = formattedValue;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(formattedValue);
        }
    }

}
