/*
 * Gives Room the SQL text and parameter binding for deleting or fully updating scan queue entries,
 * scan entries, customers and TSS scan entries, each matched by its id. Room's
 * EntityDeletionOrUpdateAdapter compiles the text from createQuery, and for each entity it
 * handles, it calls bind to fill the placeholders before running the statement. Both methods
 * switch on the same statementKind, so the SQL and the bound values always come from the same
 * branch.
 */
package app.callbacks2;

import eu.galdarex.bgrouplibrary.data.db.ScanEntry;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry;
import eu.galdarex.bgrouplibrary.data.db.tss.Customer;
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry;
import eu.galdarex.bgrouplibrary.database.Database;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Supplies one of five statements chosen by statementKind. Kinds 0 and 1 delete by id, and kinds 2
 * to 4 overwrite every column of the row matched by id. bind casts to the entity type of its
 * kind, so passing any other type throws ClassCastException.
 */
public final class ScanEntityUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Fixed at construction. Values 0 to 3 each pick their own statement, and any other value,
     * negative ones included, falls to the tss_scan_entry update.
     */
    public final int statementKind;

    public ScanEntityUpdateAdapter(Database database, int i) {
        // Room uses this database to compile and run the statement returned by createQuery.
        super(database);
        this.statementKind = i;
    }

    @Override
    public final String createQuery() {
        // Placeholders are 1-based, and bind fills them in the same order as the column
        // lists here.
        switch (this.statementKind) {
            case 0:
                return "DELETE FROM `scan_queue_entries` WHERE `id` = ?";
            case 1:
                return "DELETE FROM `scan_entries` WHERE `id` = ?";
            case 2:
                // With UPDATE OR ABORT, SQLite stops this statement on a constraint conflict,
                // backs out its changes and raises an error instead of ignoring or replacing rows.
                return "UPDATE OR ABORT `scan_queue_entries` SET `id` = ?,`company` = ?,`userid` = ?,`code` = ?,`quantity` = ?,`dateTime` = ?,`state` = ?,`synchronizeDateTime` = ? WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `customer` SET `id` = ?,`name` = ?,`creationDate` = ?,`updatedDate` = ?,`transferred` = ?,`transferredDate` = ?,`comment` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `tss_scan_entry` SET `id` = ?,`date` = ?,`eanCode` = ?,`amount` = ?,`customerListID` = ?,`resolvedState` = ?,`resolvedEANProductCode` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // Only the customer branch reads this flag.
        boolean transferred = false;
        switch (this.statementKind) {
            case 0:
                // Delete kinds bind just the id, to the only placeholder.
                statement.bindLong(1, ((ScanQueueEntry) obj).getId());
                return;
            case 1:
                statement.bindLong(1, ((ScanEntry) obj).getId());
                return;
            case 2:
                ScanQueueEntry scanQueueEntry = (ScanQueueEntry) obj;
                // The id is bound twice, at 1 for SET and at 9 for WHERE, so the row keeps its id;
                // e.g. an entry with id 42 runs SET id = 42, ... WHERE id = 42.
                statement.bindLong(1, scanQueueEntry.getId());
                // The framework statement does not accept a null string in bindString, so null
                // strings go through bindNull.
                if (scanQueueEntry.getCompany() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, scanQueueEntry.getCompany());
                }
                if (scanQueueEntry.getUserid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, scanQueueEntry.getUserid());
                }
                if (scanQueueEntry.getCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, scanQueueEntry.getCode());
                }
                // Ints are widened to long for bindLong.
                statement.bindLong(5, (long) scanQueueEntry.getQuantity());
                // Dates are stored as the text from Converters.formatDateTime, and a null result
                // is written as NULL.
                String formatDateTime = Converters.formatDateTime(scanQueueEntry.getDateTime());
                if (formatDateTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, formatDateTime);
                }
                // State is stored as its int value.
                statement.bindLong(7, (long) scanQueueEntry.getState());
                String formatDateTime2 = Converters.formatDateTime(scanQueueEntry.getSynchronizeDateTime());
                if (formatDateTime2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, formatDateTime2);
                }
                statement.bindLong(9, scanQueueEntry.getId());
                return;
            case 3:
                Customer customer = (Customer) obj;
                // Placeholder 1 sets the id and placeholder 8 matches it in WHERE.
                statement.bindLong(1, customer.getId());
                if (customer.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, customer.getName());
                }
                String formatDateTime3 = Converters.formatDateTime(customer.getCreationDate());
                if (formatDateTime3 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, formatDateTime3);
                }
                String formatDateTime4 = Converters.formatDateTime(customer.getUpdatedDate());
                if (formatDateTime4 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, formatDateTime4);
                }
                // The boolean is stored as 1 or 0 in the transferred column.
                if (customer.getTransferred()) {
                    transferred = true;
                }
                statement.bindLong(5, (long) (transferred ? 1 : 0));
                String formatDateTime5 = Converters.formatDateTime(customer.getTransferredDate());
                if (formatDateTime5 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, formatDateTime5);
                }
                if (customer.getComment() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, customer.getComment());
                }
                statement.bindLong(8, customer.getId());
                return;
            default:
                TssScanEntry tssScanEntry = (TssScanEntry) obj;
                // Placeholder 1 sets the id; placeholder 8 repeats it for WHERE.
                statement.bindLong(1, tssScanEntry.getId());
                String formatDateTime6 = Converters.formatDateTime(tssScanEntry.getDate());
                if (formatDateTime6 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, formatDateTime6);
                }
                if (tssScanEntry.getEanCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, tssScanEntry.getEanCode());
                }
                // Amount is widened to long; customerListID is bound as a long as well.
                statement.bindLong(4, (long) tssScanEntry.getAmount());
                statement.bindLong(5, tssScanEntry.getCustomerListID());
                // The resolved state is stored as the text of its toString in column 6.
                String enumName = tssScanEntry.getResolvedState().toString();
                if (enumName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, enumName);
                }
                // A null product code is written as NULL, since bindString takes no null.
                if (tssScanEntry.getResolvedEANProductCode() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, tssScanEntry.getResolvedEANProductCode());
                }
                // WHERE id, matching the value bound at placeholder 1.
                statement.bindLong(8, tssScanEntry.getId());
                return;
        }
    }
}
