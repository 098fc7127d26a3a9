/*
 * Runs a Room query over customer rows and turns them into CustomerArticleList results: a list of
 * all rows, or only the first row. call reads the cursor in two passes. The first pass stores each
 * customer id as a key in a LongSparseArray, each key holding an empty list, and then hands that
 * map to the binding's loadCustomerArticles. The second pass builds a Customer for each row and
 * pairs it with the list stored under its id. The cursor is closed on every path, and the
 * RoomSQLiteQuery is released only when the callable is finalized.
 */
package app.callbacks2;

import androidx.room.util.CursorUtil;
import android.database.Cursor;


import androidx.collection.LongSparseArray;

import androidx.room.util.DBUtil;

import eu.galdarex.bgrouplibrary.data.db.tss.Customer;
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

public final class CustomerArticleQueryCallable implements Callable {
    /**
     * 0 selects the list result; every other value selects the single result of the default
     * branch.
     */
    public final int queryKind;
    public final ActivityBinding database;
    /**
     * Run again on each call to call() and released only in finalize, so call() can be repeated
     * until then.
     */
    public final RoomSQLiteQuery query;

    public CustomerArticleQueryCallable(ActivityBinding binding, RoomSQLiteQuery roomSqlQuery, int i) {
        this.queryKind = i;
        this.database = binding;
        this.query = roomSqlQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.queryKind) {
            case 0: {
                // The try/finally closes the cursor whatever happens; a missing column makes
                // getColumnIndexOrThrow throw before any row is read.
                Cursor cursor = DBUtil.query(this.database.database, this.query, true, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    int updatedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedDate");
                    int transferredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transferred");
                    int transferredDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transferredDate");
                    int commentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                    LongSparseArray articlesByCustomer = new LongSparseArray();
                    // First pass: an id seen twice gets only one list, so rows sharing an id later
                    // share the same list instance; e.g. ids 7, 7, 9 leave two keys but yield
                    // three results.
                    while (cursor.moveToNext()) {
                        long customerId = cursor.getLong(idIndex);
                        boolean present = false;
                        if (articlesByCustomer.indexOfKey(customerId) >= 0) {
                            present = true;
                        }
                        if (!present) {
                            articlesByCustomer.put(customerId, new ArrayList());
                        }
                    }
                    // Rewinds to before the first row; without it the second loop would start past
                    // the last row and add nothing.
                    cursor.moveToPosition(-1);
                    this.database.loadCustomerArticles(articlesByCustomer);
                    // Sized to the row count, so an empty cursor gives an empty list rather than
                    // null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String string = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        // Nullable text columns become null when NULL, date columns pass their
                        // text or null to Converters.parseDateTime, and transferred is true for
                        // any non-zero integer.
                        Customer customer = new Customer(id, string, Converters.parseDateTime(cursor.isNull(creationDateIndex) ? null : cursor.getString(creationDateIndex)), Converters.parseDateTime(cursor.isNull(updatedDateIndex) ? null : cursor.getString(updatedDateIndex)), cursor.getInt(transferredIndex) != 0, Converters.parseDateTime(cursor.isNull(transferredDateIndex) ? null : cursor.getString(transferredDateIndex)), cursor.isNull(commentIndex) ? null : cursor.getString(commentIndex));
                        // Every id was put as a key in the first pass, so get finds the list held
                        // under that id after loadCustomerArticles.
                        arrayList.add(new CustomerArticleList(customer, (ArrayList) articlesByCustomer.get(cursor.getLong(idIndex))));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            default: {
                Cursor cursor = DBUtil.query(this.database.database, this.query, true, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
                    int updatedDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedDate");
                    int transferredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transferred");
                    int transferredDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transferredDate");
                    int commentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment");
                    LongSparseArray articlesByCustomer = new LongSparseArray();
                    while (cursor.moveToNext()) {
                        long customerId = cursor.getLong(idIndex);
                        boolean present = false;
                        if (articlesByCustomer.indexOfKey(customerId) >= 0) {
                            present = true;
                        }
                        if (!present) {
                            articlesByCustomer.put(customerId, new ArrayList());
                        }
                    }
                    cursor.moveToPosition(-1);
                    this.database.loadCustomerArticles(articlesByCustomer);
                    // Keys are gathered for all rows, but only the first row becomes a result; on
                    // an empty cursor moveToFirst is false and the call returns null.
                    Object obj = null;
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String string = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Customer customer = new Customer(id, string, Converters.parseDateTime(cursor.isNull(creationDateIndex) ? null : cursor.getString(creationDateIndex)), Converters.parseDateTime(cursor.isNull(updatedDateIndex) ? null : cursor.getString(updatedDateIndex)), cursor.getInt(transferredIndex) != 0, Converters.parseDateTime(cursor.isNull(transferredDateIndex) ? null : cursor.getString(transferredDateIndex)), cursor.isNull(commentIndex) ? null : cursor.getString(commentIndex));
                        obj = new CustomerArticleList(customer, (ArrayList) articlesByCustomer.get(cursor.getLong(idIndex)));
                    }
                    return obj;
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
            default:
                this.query.release();
                return;
        }
    }
}
