/*
 * Turns a resolved product into a Room row keyed by EAN, company and user. productToScanProduct
 * copies the display fields and stamps the time, so a later insert with the same three keys
 * addresses the same row. The properties are mutable vars with defaults because Room builds the
 * entity through the no-argument constructor and then sets them.
 */
package eu.galdarex.bgrouplibrary.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import eu.galdarex.bgrouplibrary.data.product.Product
import org.joda.time.DateTime

/**
 * A scanned product as the scan list, the scan queue and the TSS lists keep it (table scan_product),
 * one row per EAN, company and user.
 */
@Entity(tableName = "scan_product", primaryKeys = ["eancode", "company", "userid"])
class ScanProduct {
    @ColumnInfo(name = "eancode") var eancode: String? = null
    @ColumnInfo(name = "company") var company: String? = null
    @ColumnInfo(name = "userid") var userid: String? = null
    @ColumnInfo(name = "time") var time: Long = 0
    @ColumnInfo(name = "baseproduct") var baseProduct: String? = null
    @ColumnInfo(name = "code") var code: String? = null
    @ColumnInfo(name = "image") var image: String? = null
    @ColumnInfo(name = "name") var name: String? = null
    @ColumnInfo(name = "title") var title: String? = null
    @ColumnInfo(name = "subtitle") var subtitle: String? = null
    @ColumnInfo(name = "salesunit") var salesUnit: Long = 0
    @ColumnInfo(name = "contentunit") var contentUnit: String? = null
    @ColumnInfo(name = "salesstatus") var salesStatus: String? = null
    @ColumnInfo(name = "abocapble") var isAboCapable: Boolean = false
    @ColumnInfo(name = "plaincode") var plainCode: String? = null
    @ColumnInfo(name = "shadowmaterial") var isShadowMaterial: Boolean = false
    @ColumnInfo(name = "b2bonly") var isB2bOnly: Boolean = false

    companion object {
        /**
         * The row for a product resolved from a scanned EAN; null without a product.
         */
        @JvmStatic
        fun productToScanProduct(company: String?, userId: String?, eancode: String?, product: Product?, time: DateTime): ScanProduct? {
            // Without a product there is nothing to store, so no row is built and the caller gets
            // null.
            if (product == null) return null
            return ScanProduct().apply {
                // The key fields come from the caller, not from the product, so the row keys on
                // the scanned EAN even when the product's own code differs.
                this.eancode = eancode
                this.company = company
                this.userid = userId
                // Stored as epoch milliseconds from the Joda DateTime, so rows compare and sort as
                // plain numbers.
                this.time = time.millis
                baseProduct = product.baseProduct
                code = product.code
                // Prefers the medium URL of the first image and falls back to the preview image
                // URL; with neither, image stays null.
                image = product.firstImage?.mediumUrl ?: product.previewImage?.url
                name = product.name
                title = product.title
                salesUnit = product.salesUnit
                contentUnit = product.contentUnit
                salesStatus = product.salesStatus
                isAboCapable = product.isAboCapable
                plainCode = product.plainCode
                isShadowMaterial = product.isShadowProduct
                isB2bOnly = product.isB2bOnly
            }
        }
    }
}
