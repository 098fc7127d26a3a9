package eu.galdarex.bgrouplibrary.data.aftersales

/**
 * How returned goods are packed; the spinner lists the entries in this order.
 */
enum class PackageType(val localizationKey: String) {
    PARCEL("after_sales_package_type_parcel"),
    PALLET("after_sales_package_type_pallet")
}
