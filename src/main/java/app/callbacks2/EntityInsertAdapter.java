/*
 * Turns entity objects into rows for Room insert calls. createQuery gives the INSERT text for the
 * table chosen by kind, and bind copies one entity's fields into that statement's placeholders.
 * The two switches must stay in step, because bind's branch for a kind fills exactly the columns,
 * in the same order, that createQuery's text for that kind lists. Null strings are bound as SQL
 * NULL, booleans as 1 or 0, enums by constant name, and lists as Gson JSON or joined text.
 * QueryCallable reads bookmark rows back with the inverse of these conversions.
 */
package app.callbacks2;

import com.google.gson.Gson;

import eu.galdarex.bgrouplibrary.data.db.ScanEntry;
import eu.galdarex.bgrouplibrary.data.db.ScanProduct;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry;
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark;
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType;
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList;
import eu.galdarex.bgrouplibrary.data.db.chemical.Category;
import eu.galdarex.bgrouplibrary.data.db.chemical.ChemicalDocument;
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList;
import eu.galdarex.bgrouplibrary.data.db.chemical.OrganizationEntry;
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary;
import eu.galdarex.bgrouplibrary.data.db.chemical.UidList;
import eu.galdarex.bgrouplibrary.data.db.tss.Customer;
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry;
import eu.galdarex.bgrouplibrary.database.Database;

import org.joda.time.LocalDate;

import androidx.room.EntityInsertionAdapter;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityInsertAdapter extends EntityInsertionAdapter {
    /**
     * Set at construction and used by both createQuery and bind, so one instance serves a single
     * table. Kinds 0 to 7 each pick a table, and every other value, negatives included, means
     * tss_scan_entry.
     */
    public final int kind;

    public EntityInsertAdapter(Database database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Room takes this text once and compiles the statement for reuse. OR ABORT makes a key or
     * constraint clash fail the insert, while OR REPLACE deletes the clashing row and writes the
     * new one, so the chemical tables and scan_product behave as upserts.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // A bookmark that clashes with an existing row's key or unique column makes the
                // insert fail with a constraint error instead of overwriting that row.
                return "INSERT OR ABORT INTO `bookmarks` (`id`,`userid`,`type`,`name`,`creator`,`count`,`price`,`shared`,`order`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `chemical_summaries` (`article_number`,`article_number_display`,`userid`,`article_title`,`base_product_number`,`preview_picture`,`assignees`,`assigneesUids`,`hazards`) VALUES (?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `chemical_documents` (`did`,`article_number`,`userid`,`article_description`,`type_id`,`type`,`title`,`url`,`language_code`,`country_code`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `chemical_organization_entries` (`level`,`tuid`,`parent`,`uid`,`name`,`role`,`category`,`count`) VALUES (?,?,?,?,?,?,?,?)";
            case 4:
                return "INSERT OR ABORT INTO `scan_queue_entries` (`id`,`company`,`userid`,`code`,`quantity`,`dateTime`,`state`,`synchronizeDateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR ABORT INTO `scan_entries` (`id`,`company`,`userid`,`date`,`time`,`eancode`,`amount`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 6:
                // A product whose key is already stored overwrites that row instead of failing.
                return "INSERT OR REPLACE INTO `scan_product` (`eancode`,`company`,`userid`,`time`,`baseproduct`,`code`,`image`,`name`,`title`,`subtitle`,`salesunit`,`contentunit`,`salesstatus`,`abocapble`,`plaincode`,`shadowmaterial`,`b2bonly`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 7:
                return "INSERT OR ABORT INTO `customer` (`id`,`name`,`creationDate`,`updatedDate`,`transferred`,`transferredDate`,`comment`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `tss_scan_entry` (`id`,`date`,`eanCode`,`amount`,`customerListID`,`resolvedState`,`resolvedEANProductCode`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    /**
     * Placeholder indices start at 1 and follow the column list of the same kind in createQuery,
     * so inserting or moving a column means renumbering every later bind call. The cast at the top
     * of each branch needs the entity class that matches kind; otherwise a ClassCastException is
     * thrown before anything is bound.
     */
    @Override
    public final void bind(SupportSQLiteStatement stmt, Object value) {
        // Declared before the switch because all its cases share one scope. Each variable holds a
        // converted value only within the branch that assigns it.
        String _tmpCategory;
        String _tmp;
        String _tmp_a;
        String _tmp_b;
        switch (this.kind) {
            case 0:
                Bookmark entity = (Bookmark) value;
                // bindString does not accept null on Android's SQLite, so every nullable string
                // goes through a null check like this one and is bound with bindNull instead.
                if (entity.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getId());
                }
                if (entity.getUserid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getUserid());
                }
                BookmarkType _tmpType = entity.getType();
                Gson _gson = Converters.gson;
                // Stores the enum constant's name, which the bookmark reader turns back with
                // BookmarkType.valueOf. Renaming a constant makes older rows fail to load.
                String _tmp2 = _tmpType == null ? null : _tmpType.name();
                if (_tmp2 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp2);
                }
                if (entity.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getName());
                }
                if (entity.getCreator() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getCreator());
                }
                // Primitive ints need no null check and are widened to long, the only integer
                // width SupportSQLiteStatement binds.
                stmt.bindLong(6, entity.getCount());
                if (entity.getPrice() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getPrice());
                }
                // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
                stmt.bindLong(8, (long) (entity.getShared() ? 1 : 0));
                stmt.bindLong(9, entity.getOrder());
                // Each branch returns on its own, so no branch falls through into the next kind's
                // cast.
                return;
            case 1:
                Summary entity2 = (Summary) value;
                if (entity2.getArticleNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity2.getArticleNumber());
                }
                if (entity2.getArticleNumberDisplay() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity2.getArticleNumberDisplay());
                }
                if (entity2.getUserid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity2.getUserid());
                }
                if (entity2.getArticleTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity2.getArticleTitle());
                }
                if (entity2.getBaseProductNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity2.getBaseProductNumber());
                }
                if (entity2.getPreviewPicture() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity2.getPreviewPicture());
                }
                // The assignee list is written as one Gson JSON string, and a missing list as
                // NULL.
                AssigneeList _tmpAssignees = entity2.getAssignees();
                if (_tmpAssignees == null) {
                    Gson _gson_a = Converters.gson;
                    _tmp = null;
                } else {
                    _tmp = Converters.gson.toJson(_tmpAssignees);
                }
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                UidList _tmpAssigneesUids = entity2.getAssigneesUids();
                // A null list and an empty list are both written as the empty string, so once
                // stored the two cannot be told apart.
                if (_tmpAssigneesUids == null || _tmpAssigneesUids.getData().size() == 0) {
                    _tmp_a = "";
                } else {
                    // every uid is followed by "::", including the last one
                    StringBuilder builder = new StringBuilder();
                    // The loop keeps the list's iteration order, so uids are stored in the order
                    // getData returns them.
                    for (String value2 : _tmpAssigneesUids.getData()) {
                        builder.append(value2);
                        builder.append("::");
                    }
                    // For uids a and b the loop yields the text a::b::, so the number of ::
                    // separators equals the number of uids.
                    _tmp_a = builder.toString();
                }
                if (_tmp_a == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_a);
                }
                // Hazards follow the same rule as the assignees: JSON text, or NULL when absent.
                HazardList _tmpHazards = entity2.getHazards();
                if (_tmpHazards == null) {
                    Gson _gson_b = Converters.gson;
                    _tmp_b = null;
                } else {
                    _tmp_b = Converters.gson.toJson(_tmpHazards);
                }
                if (_tmp_b == null) {
                    stmt.bindNull(9);
                    return;
                } else {
                    stmt.bindString(9, _tmp_b);
                    return;
                }
            case 2:
                ChemicalDocument entity3 = (ChemicalDocument) value;
                // The document id is bound as a number. With OR REPLACE, an insert that clashes on
                // a key or unique column replaces the stored document.
                stmt.bindLong(1, entity3.getId());
                if (entity3.getArticleNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity3.getArticleNumber());
                }
                if (entity3.getUserid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity3.getUserid());
                }
                if (entity3.getArticleDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity3.getArticleDescription());
                }
                if (entity3.getTypeID() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity3.getTypeID());
                }
                if (entity3.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity3.getType());
                }
                if (entity3.getTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity3.getTitle());
                }
                if (entity3.getUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity3.getUrl());
                }
                if (entity3.getLanguageCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity3.getLanguageCode());
                }
                if (entity3.getCountryCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity3.getCountryCode());
                }
                if (entity3.getName() == null) {
                    stmt.bindNull(11);
                    return;
                } else {
                    stmt.bindString(11, entity3.getName());
                    return;
                }
            case 3:
                OrganizationEntry entity4 = (OrganizationEntry) value;
                // level is a primitive int and is always bound as a number.
                stmt.bindLong(1, entity4.getLevel());
                if (entity4.getTuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity4.getTuid());
                }
                if (entity4.getParent() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity4.getParent());
                }
                if (entity4.getUid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity4.getUid());
                }
                if (entity4.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity4.getName());
                }
                if (entity4.getRole() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity4.getRole());
                }
                // The category, like the bookmark type, is stored by enum constant name, and a
                // null category becomes NULL.
                Category _tmpCategory2 = entity4.getCategory();
                Gson _gson2 = Converters.gson;
                if (_tmpCategory2 == null) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _tmpCategory2.name();
                }
                if (_tmpCategory == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmpCategory);
                }
                // count is a boxed Integer, so a missing count stays NULL rather than becoming 0.
                // Otherwise its int value is widened to long.
                if (entity4.getCount() == null) {
                    stmt.bindNull(8);
                    return;
                } else {
                    stmt.bindLong(8, entity4.getCount().intValue());
                    return;
                }
            case 4:
                ScanQueueEntry entity5 = (ScanQueueEntry) value;
                stmt.bindLong(1, entity5.getId());
                if (entity5.getCompany() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity5.getCompany());
                }
                if (entity5.getUserid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity5.getUserid());
                }
                if (entity5.getCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity5.getCode());
                }
                // quantity and state are primitive ints, so they are always bound as numbers and
                // never as NULL.
                stmt.bindLong(5, entity5.getQuantity());
                // Both timestamps go through Converters.formatDateTime and are bound as text, or
                // as NULL when it returns null.
                String _tmp3 = Converters.formatDateTime(entity5.getDateTime());
                if (_tmp3 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp3);
                }
                stmt.bindLong(7, entity5.getState());
                String _tmp4 = Converters.formatDateTime(entity5.getSynchronizeDateTime());
                if (_tmp4 == null) {
                    stmt.bindNull(8);
                    return;
                } else {
                    stmt.bindString(8, _tmp4);
                    return;
                }
            case 5:
                ScanEntry entity6 = (ScanEntry) value;
                // A ScanEntry id of 0 reaches the table as NULL through nullif, as with the other
                // auto-keyed tables.
                stmt.bindLong(1, entity6.getId());
                if (entity6.getCompany() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity6.getCompany());
                }
                if (entity6.getUserid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity6.getUserid());
                }
                // The date is stored as ISO year-month-day text, the format that the deletes
                // comparing date as text use.
                LocalDate _tmpDate = entity6.getDate();
                Gson _gson3 = Converters.gson;
                String _tmp5 = null;
                if (_tmpDate != null) {
                    // falls back to LocalDate.toString() when no formatter is set
                    DateTimeFormatter formatter = ISODateTimeFormat.date();
                    // ISODateTimeFormat.date() prints a four-digit year, then month and day each
                    // padded to two digits, joined by dashes. The fixed widths make text order
                    // match calendar order, which the date < ? delete depends on.
                    _tmp5 = formatter == null ? _tmpDate.toString() : formatter.print(_tmpDate);
                }
                if (_tmp5 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp5);
                }
                stmt.bindLong(5, entity6.getTime());
                if (entity6.getEancode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity6.getEancode());
                }
                // amount, together with eancode, date, company and userid, is what the kind 8
                // delete in DeleteQueryAdapter matches on. The caller's bound values must
                // therefore equal what is written here exactly.
                stmt.bindLong(7, entity6.getAmount());
                return;
            case 6:
                // Of the seventeen columns, time at 4, salesunit at 11 and the flags at 14, 16 and
                // 17 are bound as numbers; the rest are bound as text or NULL.
                ScanProduct entity7 = (ScanProduct) value;
                if (entity7.getEancode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity7.getEancode());
                }
                if (entity7.getCompany() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity7.getCompany());
                }
                if (entity7.getUserid() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity7.getUserid());
                }
                stmt.bindLong(4, entity7.getTime());
                if (entity7.getBaseProduct() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity7.getBaseProduct());
                }
                if (entity7.getCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity7.getCode());
                }
                if (entity7.getImage() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity7.getImage());
                }
                if (entity7.getName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity7.getName());
                }
                if (entity7.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity7.getTitle());
                }
                if (entity7.getSubtitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity7.getSubtitle());
                }
                stmt.bindLong(11, entity7.getSalesUnit());
                if (entity7.getContentUnit() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity7.getContentUnit());
                }
                if (entity7.getSalesStatus() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity7.getSalesStatus());
                }
                // The column is spelled abocapble in the insert text; the binding depends only on
                // its position, 14.
                stmt.bindLong(14, (long) (entity7.isAboCapable() ? 1 : 0));
                if (entity7.getPlainCode() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity7.getPlainCode());
                }
                stmt.bindLong(16, (long) (entity7.isShadowMaterial() ? 1 : 0));
                stmt.bindLong(17, (long) (entity7.isB2bOnly() ? 1 : 0));
                return;
            case 7:
                // Three of the customer's seven columns are timestamps. Each is converted by
                // Converters.formatDateTime and bound as NULL when that yields null.
                Customer entity8 = (Customer) value;
                stmt.bindLong(1, entity8.getId());
                if (entity8.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity8.getName());
                }
                String _tmp6 = Converters.formatDateTime(entity8.getCreationDate());
                if (_tmp6 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp6);
                }
                String _tmp7 = Converters.formatDateTime(entity8.getUpdatedDate());
                if (_tmp7 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp7);
                }
                stmt.bindLong(5, (long) (entity8.getTransferred() ? 1 : 0));
                String _tmp8 = Converters.formatDateTime(entity8.getTransferredDate());
                if (_tmp8 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp8);
                }
                if (entity8.getComment() == null) {
                    stmt.bindNull(7);
                    return;
                } else {
                    stmt.bindString(7, entity8.getComment());
                    return;
                }
            // Reached for every kind other than 0 to 7, so an unexpected kind is treated as a
            // TssScanEntry, and the cast fails if the value is anything else.
            default:
                TssScanEntry entity9 = (TssScanEntry) value;
                stmt.bindLong(1, entity9.getId());
                // The scan date uses Converters.formatDateTime, unlike the scan_entries date,
                // which uses ISODateTimeFormat.date() directly.
                String _tmp9 = Converters.formatDateTime(entity9.getDate());
                if (_tmp9 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp9);
                }
                if (entity9.getEanCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity9.getEanCode());
                }
                stmt.bindLong(4, entity9.getAmount());
                stmt.bindLong(5, entity9.getCustomerListID());
                // The resolved state is stored as its toString text, so changing that text changes
                // what is written for new rows.
                String _tmpResolvedState = entity9.getResolvedState().toString();
                if (_tmpResolvedState == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpResolvedState);
                }
                if (entity9.getResolvedEANProductCode() == null) {
                    stmt.bindNull(7);
                    return;
                } else {
                    stmt.bindString(7, entity9.getResolvedEANProductCode());
                    return;
                }
        }
    }
}
