package app.ui3

/**
 * Told once a product's variant options have been loaded into the header fragment's base product.
 */
fun interface ProductVariantHolder {
    fun updateAfterLoadVariants()
}
