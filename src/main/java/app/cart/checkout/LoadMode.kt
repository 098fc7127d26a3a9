package app.cart.checkout

/**
 * How a product row gets its price: loaded for the product, loaded with the header data, or taken
 * from the price infos the row already has.
 */
enum class LoadMode {
    PRODUCT,
    HEADER,
    PRICE_INFOS
}
