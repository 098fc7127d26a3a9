/*
 * Turns the rows of three Room queries about scans into joined result objects, with queryKind
 * choosing which. Kind 0 pairs a ScanEntry with a ScanProduct for each row. Kind 1 pairs a product
 * with an EAN code and a scan count. Every other kind pairs a ScanQueueEntry with a product. Kinds
 * 0 and 1 read columns by fixed position, so they depend on the exact column order of their
 * SELECT, while the last kind looks columns up by name. Each call opens and closes its own cursor,
 * and the query is released only in finalize.
 */
package app.callbacks2;

import androidx.room.util.CursorUtil;
import android.database.Cursor;


import androidx.room.util.DBUtil;

import eu.galdarex.bgrouplibrary.data.db.ScanEntry;
import eu.galdarex.bgrouplibrary.data.db.ScanProduct;
import eu.galdarex.bgrouplibrary.data.db.ScanProductCountEntry;
import eu.galdarex.bgrouplibrary.data.db.ScanProductEntry;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.database.Database_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

public final class ScanQueryCallable implements Callable {
    /**
     * 0 and 1 pick their own branches; every other value runs the queue entry branch.
     */
    public final int queryKind;
    /**
     * Its database field is cast to Database_Impl before each query, so any other database type
     * throws ClassCastException.
     */
    public final ScanDao database;
    /**
     * Run again on each call and released only in finalize, so call() can be repeated until then.
     */
    public final RoomSQLiteQuery query;

    public ScanQueryCallable(ScanDao dao, RoomSQLiteQuery query2, int i) {
        this.queryKind = i;
        this.database = dao;
        this.query = query2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.queryKind) {
            case 0: {
                // The finally block below closes the cursor even when reading a row throws.
                Cursor cursor = DBUtil.query((Database_Impl) this.database.database, this.query, false, null);
                try {
                    // Sized to the row count; an empty result gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ScanEntry scanEntry;
                        // Columns 0 to 4 hold the scan entry. When all five are NULL, the entry
                        // stays null instead of becoming an object of zeros and nulls.
                        if (cursor.isNull(0) && cursor.isNull(1) && cursor.isNull(2) && cursor.isNull(3)
                                && cursor.isNull(4)) {
                            scanEntry = null;
                        } else {
                            scanEntry = new ScanEntry();
                            scanEntry.setId(cursor.getLong(0));
                            // Date text goes through Converters.parseLocalDate. Time and amount
                            // are read with getLong and getInt once any entry column is non-null.
                            scanEntry.setDate(Converters.parseLocalDate(cursor.isNull(1) ? null : cursor.getString(1)));
                            scanEntry.setTime(cursor.getLong(2));
                            scanEntry.setEancode(cursor.isNull(3) ? null : cursor.getString(3));
                            scanEntry.setAmount(cursor.getInt(4));
                        }
                        // Column 5 is not read; the product columns start at 6.
                        ScanProduct scanProduct;
                        // All 17 product columns, 6 to 22, must be NULL for the product to be
                        // null; e.g. a row where only column 15, the sales unit, has a value still
                        // yields a ScanProduct whose string fields are all null.
                        if (cursor.isNull(6) && cursor.isNull(7) && cursor.isNull(8) && cursor.isNull(9)
                                && cursor.isNull(10) && cursor.isNull(11) && cursor.isNull(12) && cursor.isNull(13)
                                && cursor.isNull(14) && cursor.isNull(15) && cursor.isNull(16) && cursor.isNull(17)
                                && cursor.isNull(18) && cursor.isNull(19) && cursor.isNull(20) && cursor.isNull(21)
                                && cursor.isNull(22)) {
                            scanProduct = null;
                        } else {
                            scanProduct = new ScanProduct();
                            scanProduct.setEancode(cursor.isNull(6) ? null : cursor.getString(6));
                            scanProduct.setBaseProduct(cursor.isNull(7) ? null : cursor.getString(7));
                            scanProduct.setCompany(cursor.isNull(8) ? null : cursor.getString(8));
                            scanProduct.setUserid(cursor.isNull(9) ? null : cursor.getString(9));
                            // Time and sales unit are read as longs without a null check, like the
                            // other numeric product columns.
                            scanProduct.setTime(cursor.getLong(10));
                            scanProduct.setCode(cursor.isNull(11) ? null : cursor.getString(11));
                            scanProduct.setImage(cursor.isNull(12) ? null : cursor.getString(12));
                            scanProduct.setTitle(cursor.isNull(13) ? null : cursor.getString(13));
                            scanProduct.setSubtitle(cursor.isNull(14) ? null : cursor.getString(14));
                            scanProduct.setSalesUnit(cursor.getLong(15));
                            scanProduct.setContentUnit(cursor.isNull(16) ? null : cursor.getString(16));
                            scanProduct.setSalesStatus(cursor.isNull(17) ? null : cursor.getString(17));
                            // Flags are stored as integers: any non-zero value reads as true, and
                            // 0 reads as false.
                            scanProduct.setAboCapable(cursor.getInt(18) != 0);
                            scanProduct.setPlainCode(cursor.isNull(19) ? null : cursor.getString(19));
                            scanProduct.setShadowMaterial(cursor.getInt(20) != 0);
                            scanProduct.setB2bOnly(cursor.getInt(21) != 0);
                            scanProduct.setName(cursor.isNull(22) ? null : cursor.getString(22));
                        }
                        // Each row adds one wrapper, even when both the entry and the product are
                        // null.
                        ScanProductEntry scanProductEntry = new ScanProductEntry();
                        scanProductEntry.setEntry(scanEntry);
                        scanProductEntry.setProduct(scanProduct);
                        arrayList.add(scanProductEntry);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 1: {
                // Same cursor handling as kind 0: closed in finally, with the list sized to the
                // row count.
                Cursor cursor = DBUtil.query((Database_Impl) this.database.database, this.query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ScanProduct scanProduct;
                        // Here the product starts at column 2, after the EAN code and count at 0
                        // and 1, and still spans 17 columns, 2 to 18. It is null only when all 17
                        // are NULL.
                        if (cursor.isNull(2) && cursor.isNull(3) && cursor.isNull(4) && cursor.isNull(5)
                                && cursor.isNull(6) && cursor.isNull(7) && cursor.isNull(8) && cursor.isNull(9)
                                && cursor.isNull(10) && cursor.isNull(11) && cursor.isNull(12) && cursor.isNull(13)
                                && cursor.isNull(14) && cursor.isNull(15) && cursor.isNull(16) && cursor.isNull(17)
                                && cursor.isNull(18)) {
                            scanProduct = null;
                        } else {
                            scanProduct = new ScanProduct();
                            scanProduct.setEancode(cursor.isNull(2) ? null : cursor.getString(2));
                            scanProduct.setBaseProduct(cursor.isNull(3) ? null : cursor.getString(3));
                            scanProduct.setCompany(cursor.isNull(4) ? null : cursor.getString(4));
                            scanProduct.setUserid(cursor.isNull(5) ? null : cursor.getString(5));
                            // Column 6 is the product time here, not part of a scan entry as in
                            // kind 0.
                            scanProduct.setTime(cursor.getLong(6));
                            scanProduct.setCode(cursor.isNull(7) ? null : cursor.getString(7));
                            scanProduct.setImage(cursor.isNull(8) ? null : cursor.getString(8));
                            scanProduct.setTitle(cursor.isNull(9) ? null : cursor.getString(9));
                            scanProduct.setSubtitle(cursor.isNull(10) ? null : cursor.getString(10));
                            scanProduct.setSalesUnit(cursor.getLong(11));
                            scanProduct.setContentUnit(cursor.isNull(12) ? null : cursor.getString(12));
                            scanProduct.setSalesStatus(cursor.isNull(13) ? null : cursor.getString(13));
                            scanProduct.setAboCapable(cursor.getInt(14) != 0);
                            scanProduct.setPlainCode(cursor.isNull(15) ? null : cursor.getString(15));
                            scanProduct.setShadowMaterial(cursor.getInt(16) != 0);
                            scanProduct.setB2bOnly(cursor.getInt(17) != 0);
                            scanProduct.setName(cursor.isNull(18) ? null : cursor.getString(18));
                        }
                        ScanProductCountEntry scanProductCountEntry = new ScanProductCountEntry();
                        // The EAN code and count are read from every row, whether or not a product
                        // was built, so a row without product data still carries its code and
                        // count.
                        scanProductCountEntry.setEancode(cursor.isNull(0) ? null : cursor.getString(0));
                        // The count in column 1 is read as an int.
                        scanProductCountEntry.setScanCount(cursor.getInt(1));
                        scanProductCountEntry.setProduct(scanProduct);
                        arrayList.add(scanProductCountEntry);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            default: {
                // The cursor is again closed in the finally block.
                Cursor cursor = DBUtil.query((Database_Impl) this.database.database, this.query, false, null);
                try {
                    // This kind finds columns by name, so their order in the query does not
                    // matter. Each name must be present, or getColumnIndexOrThrow throws
                    // IllegalArgumentException before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int companyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                    int useridIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
                    int dateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateTime");
                    int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int synchronizeDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synchronizeDateTime");
                    // Product columns carry the product_ prefix and are looked up by these exact
                    // names, spelling included.
                    int productEancodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_eancode");
                    int productBaseProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_baseproduct");
                    int productCompanyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_company");
                    int productUseridIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_userid");
                    int productTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_time");
                    int productCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_code");
                    int productImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_image");
                    int productTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_title");
                    int productSubtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_subtitle");
                    int productSalesUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_salesunit");
                    int productContentUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_contentunit");
                    int productSalesStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_salesstatus");
                    int productAboCapableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_abocapble");
                    int productPlainCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_plaincode");
                    int productShadowMaterialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_shadowmaterial");
                    int productB2bOnlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_b2bonly");
                    int productNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_name");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Queue entry fields are set from every row; only the product may end up
                        // null.
                        ScanQueueEntry scanQueueEntry = new ScanQueueEntry();
                        scanQueueEntry.setId(cursor.getLong(idIndex));
                        scanQueueEntry.setCompany(cursor.isNull(companyIndex) ? null : cursor.getString(companyIndex));
                        scanQueueEntry.setUserid(cursor.isNull(useridIndex) ? null : cursor.getString(useridIndex));
                        scanQueueEntry.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                        scanQueueEntry.setQuantity(cursor.getInt(quantityIndex));
                        // Date-times are parsed by Converters.parseDateTime from the text column,
                        // or from null when the column is NULL.
                        scanQueueEntry.setDateTime(Converters.parseDateTime(cursor.isNull(dateTimeIndex) ? null : cursor.getString(dateTimeIndex)));
                        // Quantity and state are read as ints.
                        scanQueueEntry.setState(cursor.getInt(stateIndex));
                        scanQueueEntry.setSynchronizeDateTime(Converters.parseDateTime(cursor.isNull(synchronizeDateTimeIndex) ? null : cursor.getString(synchronizeDateTimeIndex)));
                        ScanProduct scanProduct;
                        // Same rule as the positional kinds: the product is null only when all 17
                        // product_ columns are NULL, so one non-null column builds the whole
                        // object.
                        if (cursor.isNull(productEancodeIndex) && cursor.isNull(productBaseProductIndex)
                                && cursor.isNull(productCompanyIndex) && cursor.isNull(productUseridIndex)
                                && cursor.isNull(productTimeIndex) && cursor.isNull(productCodeIndex)
                                && cursor.isNull(productImageIndex) && cursor.isNull(productTitleIndex)
                                && cursor.isNull(productSubtitleIndex) && cursor.isNull(productSalesUnitIndex)
                                && cursor.isNull(productContentUnitIndex) && cursor.isNull(productSalesStatusIndex)
                                && cursor.isNull(productAboCapableIndex) && cursor.isNull(productPlainCodeIndex)
                                && cursor.isNull(productShadowMaterialIndex) && cursor.isNull(productB2bOnlyIndex)
                                && cursor.isNull(productNameIndex)) {
                            scanProduct = null;
                        } else {
                            scanProduct = new ScanProduct();
                            scanProduct.setEancode(cursor.isNull(productEancodeIndex) ? null : cursor.getString(productEancodeIndex));
                            scanProduct.setBaseProduct(cursor.isNull(productBaseProductIndex) ? null : cursor.getString(productBaseProductIndex));
                            scanProduct.setCompany(cursor.isNull(productCompanyIndex) ? null : cursor.getString(productCompanyIndex));
                            scanProduct.setUserid(cursor.isNull(productUseridIndex) ? null : cursor.getString(productUseridIndex));
                            scanProduct.setTime(cursor.getLong(productTimeIndex));
                            scanProduct.setCode(cursor.isNull(productCodeIndex) ? null : cursor.getString(productCodeIndex));
                            scanProduct.setImage(cursor.isNull(productImageIndex) ? null : cursor.getString(productImageIndex));
                            scanProduct.setTitle(cursor.isNull(productTitleIndex) ? null : cursor.getString(productTitleIndex));
                            scanProduct.setSubtitle(cursor.isNull(productSubtitleIndex) ? null : cursor.getString(productSubtitleIndex));
                            scanProduct.setSalesUnit(cursor.getLong(productSalesUnitIndex));
                            scanProduct.setContentUnit(cursor.isNull(productContentUnitIndex) ? null : cursor.getString(productContentUnitIndex));
                            scanProduct.setSalesStatus(cursor.isNull(productSalesStatusIndex) ? null : cursor.getString(productSalesStatusIndex));
                            // Flags read as true for any non-zero integer.
                            scanProduct.setAboCapable(cursor.getInt(productAboCapableIndex) != 0);
                            scanProduct.setPlainCode(cursor.isNull(productPlainCodeIndex) ? null : cursor.getString(productPlainCodeIndex));
                            scanProduct.setShadowMaterial(cursor.getInt(productShadowMaterialIndex) != 0);
                            scanProduct.setB2bOnly(cursor.getInt(productB2bOnlyIndex) != 0);
                            scanProduct.setName(cursor.isNull(productNameIndex) ? null : cursor.getString(productNameIndex));
                        }
                        // One wrapper per row, so the returned list size equals the row count.
                        ScanQueueProductEntry scanQueueProductEntry = new ScanQueueProductEntry();
                        scanQueueProductEntry.setEntry(scanQueueEntry);
                        scanQueueProductEntry.setProduct(scanProduct);
                        arrayList.add(scanQueueProductEntry);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public final void finalize() {
        switch (this.queryKind) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
