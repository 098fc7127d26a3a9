package contract

/**
 * A screen that hands the product's content part to ProductContentFragment through its live data.
 */
interface ProductContentProvider
