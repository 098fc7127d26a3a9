/*
 * Models one ordered line item: its product and quantity, net and gross totals and base prices,
 * price details, position and IDs, a user comment, a cost center, and flags for gift, give-away,
 * gift and loyalty exclusion, pause, selection, scanner origin and successor status with its
 * replacement products. As a CartEntryInterface it lets cart-level code read the product,
 * quantity, prices, comment, cost center and replacements, and set the comment and quantity.
 * Equality and the hash both cover every field, and getQueryObject derives a stripped-down entry
 * for queries. All state is set through plain setters with no validation.
 */
package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.data.CartEntryInterface;

import java.io.Serializable;
import java.util.List;

/**
 * This data class holds a description of an item which has been ordered
 */
public class OrderEntry implements Serializable, CartEntryInterface {

	/** Is this entry paused? */
	private boolean isPaused;

	/** Is this entry a successor material? */
	private boolean isSuccessorMaterial;

	/** ID of the entry */
	private String id;

	/** Product the item belongs to */
	private Product product;

	/** Quantity */
	private Long quantity;

	/** Total price ex. tax */
	private Price totalPrice;

	/** Total price incl. tax */
	private Price totalPriceGross;

	/** Position in the order */
	private Integer entryNumber;

	/** ID of the entry within the order */
	private String entryId;

	/** Material base price */
	private Price basePrice;

	/** Material base price gross */
	private Price basePriceGross;

	/** Price information */
	private PriceInfoResponseData priceInfos;

	/** Is this order entry excluded from gifts? */
	private boolean excludedFromGift;

	/** If true, this order entry is a gift */
	private boolean isGift;

	/** Is this order entry given away for free? */
	private boolean giveAway;

	/** This entry is excluded from the loyalty program */
	private boolean excludedFromLoyaltyProgram;

	/** User entered comment to the material as a cart position. */
	private String comment;

	/** Reference to the cost center */
	private CostCenter costCenter;

	/** Was this entry added by the AppScanner? */
	private boolean isAppScannerEntryOrigin;

	/** List of replacement products for a successor material */
	private List<Product> successorReplacements;

	/** Origin of the entry */
	private String origin;

	/** Is this position selected/marked? */
	private boolean isSelected;

	/**
	 * Two entries are equal only when every one of the 22 fields matches, including isSelected and
	 * the other flags. Since hashCode covers the same fields, changing any field of an entry held
	 * in a HashSet, or used as a HashMap key, makes it unfindable there.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		// Requires the exact same runtime class, so an instance of a subclass is never equal to a
		// plain OrderEntry, even with identical fields.
		if (o == null || getClass() != o.getClass()) return false;

		final OrderEntry that = (OrderEntry) o;

		if (isSelected != that.isSelected) return false;
		if (excludedFromGift != that.excludedFromGift) return false;
		if (isGift != that.isGift) return false;
		if (giveAway != that.giveAway) return false;
		if (excludedFromLoyaltyProgram != that.excludedFromLoyaltyProgram) return false;
		if (isAppScannerEntryOrigin != that.isAppScannerEntryOrigin) return false;
		// Each object field uses the same null-safe pattern: two nulls match, and one null against
		// a value does not. Otherwise the field's own equals decides, so for Product, Price,
		// CostCenter and PriceInfoResponseData the result depends on how those classes define
		// equality.
		if (id != null ? !id.equals(that.id) : that.id != null) return false;
		if (product != null ? !product.equals(that.product) : that.product != null) return false;
		if (quantity != null ? !quantity.equals(that.quantity) : that.quantity != null) return false;
		if (totalPrice != null ? !totalPrice.equals(that.totalPrice) : that.totalPrice != null) return false;
		if (totalPriceGross != null ? !totalPriceGross.equals(that.totalPriceGross) : that.totalPriceGross != null)
			return false;
		if (entryNumber != null ? !entryNumber.equals(that.entryNumber) : that.entryNumber != null) return false;
		if (entryId != null ? !entryId.equals(that.entryId) : that.entryId != null) return false;
		if (basePrice != null ? !basePrice.equals(that.basePrice) : that.basePrice != null) return false;
		if (basePriceGross != null ? !basePriceGross.equals(that.basePriceGross) : that.basePriceGross != null)
			return false;
		if (priceInfos != null ? !priceInfos.equals(that.priceInfos) : that.priceInfos != null) return false;
		if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
		if (costCenter != null ? !costCenter.equals(that.costCenter) : that.costCenter != null) return false;
		if (origin != null ? !origin.equals(that.origin) : that.origin != null) return false;
		if (isPaused != that.isPaused) return false;
		if (isSuccessorMaterial != that.isSuccessorMaterial) return false;
		// The replacement lists are compared with List.equals, so order matters: the same products
		// in a different order make the entries unequal.
		return successorReplacements != null ? successorReplacements.equals(that.successorReplacements) : that.successorReplacements == null;
	}

	public Price getBasePrice() {
		return basePrice;
	}

	public Price getBasePriceGross() {
		return basePriceGross;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public CostCenter getCostCenter() {
		return costCenter;
	}

	public String getEntryId() {
		return entryId;
	}

	public Integer getEntryNumber() {
		return entryNumber;
	}

	public String getId() {
		return id;
	}

	public String getOrigin() {
		return origin;
	}

	@Override
	public PriceInfoResponseData getPriceInfos() {
		return priceInfos;
	}

	@Override
	public Product getProduct() {
		return product;
	}

	@Override
	public Long getQuantity() {
		return quantity;
	}

	/**
	 * @return An OrderEntry object with only the limited information needed for a query.
	 */
	public OrderEntry getQueryObject() {
		// Dereferences this.product without a check, so calling this on an entry with no product
		// throws NullPointerException. The new Product gets only a code: the product code when
		// set, otherwise its material ID. For example, code null and material ID M1 gives code M1.
		final Product product = new Product();
		product.setCode(this.product.getCode() != null ? this.product.getCode() : this.product.getMaterialId());

		// Copies only entryId, quantity, the slim product and the gift, give-away,
		// loyalty-exclusion and paused flags. The id, entryNumber, prices, price infos, comment,
		// cost center, origin, gift exclusion, selection, scanner origin and successor data stay
		// at their defaults, null or false.
		final OrderEntry orderEntry = new OrderEntry();
		orderEntry.setEntryId(this.entryId);
		orderEntry.setQuantity(this.quantity);
		orderEntry.setProduct(product);
		orderEntry.setIsGift(this.isGift);
		orderEntry.setGiveAway(this.giveAway);
		orderEntry.setExcludedFromLoyaltyProgram(this.excludedFromLoyaltyProgram);
		orderEntry.setPaused(this.isPaused);
		return orderEntry;
	}

	@Override
	public List<Product> getSuccessorReplacements() {
		return successorReplacements;
	}

	@Override
	public Price getTotalPrice() {
		return totalPrice;
	}

	@Override
	public Price getTotalPriceGross() {
		return totalPriceGross;
	}

	/**
	 * Combines the same 22 fields as equals with the usual multiply-by-31 scheme, starting from
	 * the hash of id, so equal entries always hash alike. A null field or false flag adds 0 and a
	 * true flag adds 1 before the next multiplication, and int overflow simply wraps around.
	 */
	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (product != null ? product.hashCode() : 0);
		result = 31 * result + (quantity != null ? quantity.hashCode() : 0);
		result = 31 * result + (totalPrice != null ? totalPrice.hashCode() : 0);
		result = 31 * result + (totalPriceGross != null ? totalPriceGross.hashCode() : 0);
		result = 31 * result + (entryNumber != null ? entryNumber.hashCode() : 0);
		result = 31 * result + (entryId != null ? entryId.hashCode() : 0);
		result = 31 * result + (basePrice != null ? basePrice.hashCode() : 0);
		result = 31 * result + (basePriceGross != null ? basePriceGross.hashCode() : 0);
		result = 31 * result + (priceInfos != null ? priceInfos.hashCode() : 0);
		result = 31 * result + (comment != null ? comment.hashCode() : 0);
		result = 31 * result + (costCenter != null ? costCenter.hashCode() : 0);
		result = 31 * result + (successorReplacements != null ? successorReplacements.hashCode() : 0);
		result = 31 * result + (isSelected ? 1 : 0);
		result = 31 * result + (excludedFromGift ? 1 : 0);
		result = 31 * result + (isGift ? 1 : 0);
		result = 31 * result + (giveAway ? 1 : 0);
		result = 31 * result + (excludedFromLoyaltyProgram ? 1 : 0);
		result = 31 * result + (isAppScannerEntryOrigin ? 1 : 0);
		result = 31 * result + (origin != null ? origin.hashCode() : 0);
		result = 31 * result + (isPaused ? 1 : 0);
		result = 31 * result + (isSuccessorMaterial ? 1 : 0);
		return result;
	}

	public boolean isAppScannerEntryOrigin() {
		return isAppScannerEntryOrigin;
	}

	public boolean isExcludedFromGift() {
		return excludedFromGift;
	}

	public boolean isExcludedFromLoyaltyProgram() {
		return excludedFromLoyaltyProgram;
	}

	public boolean isGift() {
		return isGift;
	}

	public boolean isGiveAway() {
		return giveAway;
	}

	public boolean isPaused() {
		return isPaused;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isSuccessorMaterial() {
		return isSuccessorMaterial;
	}

	public void setAppScannerEntryOrigin(boolean isAppScannerEntryOrigin) {
		this.isAppScannerEntryOrigin = isAppScannerEntryOrigin;
	}

	public void setBasePrice(Price basePrice) {
		this.basePrice = basePrice;
	}

	public void setBasePriceGross(Price basePriceGross) {
		this.basePriceGross = basePriceGross;
	}

	@Override
	public void setComment(final String comment) {
		this.comment = comment;
	}

	public void setCostCenter(final CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public void setEntryNumber(Integer entryNumber) {
		this.entryNumber = entryNumber;
	}

	public void setExcludedFromGift(boolean excludedFromGift) {
		this.excludedFromGift = excludedFromGift;
	}

	public void setExcludedFromLoyaltyProgram(final boolean excludedFromLoyaltyProgram) {
		this.excludedFromLoyaltyProgram = excludedFromLoyaltyProgram;
	}

	public void setGiveAway(final boolean giveAway) {
		this.giveAway = giveAway;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setIsGift(final boolean isGift) {
		this.isGift = isGift;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setPaused(boolean paused) {
		isPaused = paused;
	}

	public void setPriceInfos(PriceInfoResponseData priceInfos) {
		this.priceInfos = priceInfos;
	}

	/**
	 * getQueryObject needs a non-null product here, as it reads the product's code and material
	 * ID.
	 */
	public void setProduct(Product product) {
		this.product = product;
	}

	@Override
	public void setQuantity(final Long quantity) {
		this.quantity = quantity;
	}

	/**
	 * The selection flag is part of equals and hashCode, so toggling it changes how the entry is
	 * found in hashed collections.
	 */
	public void setSelected(final boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSuccessorMaterial(boolean successorMaterial) {
		isSuccessorMaterial = successorMaterial;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list also alter this entry's
	 * equality and hash.
	 */
	public void setSuccessorReplacements(final List<Product> successorReplacements) {
		this.successorReplacements = successorReplacements;
	}

	public void setTotalPrice(Price totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTotalPriceGross(Price totalPriceGross) {
		this.totalPriceGross = totalPriceGross;
	}
}
