/*
 * Runs one Room read as a Callable and returns the rows as an ArrayList. The query object, and the
 * DAO or holder that supplies the database, are fixed at construction; call() runs the query, maps
 * each cursor row to an entity and closes the cursor. Bookmark rows are mapped inline with the
 * inverse of EntityInsertAdapter's bookmark bindings, while summary rows are handed to
 * ChemicalDao.readSummary. finalize returns a kind 0 query to Room's pool once the callable is
 * collected.
 */
package app.callbacks2;

import androidx.room.util.CursorUtil;
import android.database.Cursor;

import com.google.gson.Gson;

import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark;
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType;
import eu.galdarex.bgrouplibrary.database.Database_Impl;
import eu.galdarex.bgrouplibrary.tools.RequestParams;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * kind 0 reads bookmarks and any other kind reads chemical summaries. Which casts in call()
 * succeed depends on the constructor used. The ML Kit detector run the shrinker merged in here is in
 * LibraryQueryCallable, which no job goes through.
 */
public final class QueryCallable implements Callable {
    public final int kind;
    /**
     * Holds the query to run. For kind 0 it is also released in finalize, so it must not be reused
     * after this callable is collected.
     */
    public final Object source;
    public final Object extra;

    /**
     * For kind 0, extra must be a BookmarkDaoHolder and source a RoomSQLiteQuery. For kind 1, extra
     * must be a ChemicalDao and source a RequestParams.
     */
    public QueryCallable(Object extra, SupportSQLiteQuery source, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.source = source;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0:
                {
                    // Passing false skips copying the cursor, and null gives no cancellation
                    // signal, so the query runs to completion on the calling thread.
                    Cursor _cursor = androidx.room.util.DBUtil.query(
                            ((BookmarkDaoHolder) this.extra).database, (RoomSQLiteQuery) this.source,
                            false, null);
                    ArrayList list;
                    try {
                        // Column indices are looked up once by name before the loop. A missing
                        // column throws IllegalArgumentException rather than reading the wrong
                        // column.
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
                        int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
                        int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                        int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                        int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
                        int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                        // Sized to the row count so the list does not grow while it fills.
                        list = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            String _tmpPrice = null;
                            String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                            String _tmpUserid = _cursor.isNull(_cursorIndexOfUserid) ? null
                                    : _cursor.getString(_cursorIndexOfUserid);
                            String _tmpTypeName;
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmpTypeName = null;
                            } else {
                                _tmpTypeName = _cursor.getString(_cursorIndexOfType);
                            }
                            Gson _gson = Converters.gson;
                            // valueOf needs the exact constant name that the insert stored. An
                            // unknown name throws IllegalArgumentException and the whole read
                            // fails.
                            BookmarkType _tmpType = _tmpTypeName == null ? null : BookmarkType.valueOf(_tmpTypeName);
                            String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null
                                    : _cursor.getString(_cursorIndexOfName);
                            String _tmpCreator = _cursor.isNull(_cursorIndexOfCreator) ? null
                                    : _cursor.getString(_cursorIndexOfCreator);
                            int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                            if (!_cursor.isNull(_cursorIndexOfPrice)) {
                                _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                            }
                            // Any non-zero value reads as true, matching the 1 or 0 written on
                            // insert.
                            boolean _tmpShared = _cursor.getInt(_cursorIndexOfShared) != 0;
                            int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                            // Constructor arguments follow the bookmarks column order: id, userid,
                            // type, name, creator, count, price, shared, order.
                            list.add(new Bookmark(_tmpId, _tmpUserid, _tmpType, _tmpName, _tmpCreator, _tmpCount,
                                    _tmpPrice, _tmpShared, _tmpOrder));
                        }
                    } finally {
                        // The cursor is closed in finally, so it is released even when mapping a
                        // row throws.
                        _cursor.close();
                    }
                    return list;
                }
            default:
                {
                    ChemicalDao dao = (ChemicalDao) this.extra;
                    RequestParams params = (RequestParams) this.source;
                    Cursor query = androidx.room.util.DBUtil.query((Database_Impl) dao.database, params, false, null);
                    ArrayList arrayList22;
                    try {
                        arrayList22 = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            // Summary row mapping lives in readSummary, which receives the DAO and
                            // the cursor positioned on the current row.
                            arrayList22.add(ChemicalDao.readSummary(dao, query));
                        }
                    } finally {
                        query.close();
                    }
                    return arrayList22;
                }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery) this.source).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
