/*
 * One class plays several roles, chosen by the kind field, and its untyped Object fields are cast
 * back to whatever that role needs at the point of use. Built from a Database_Impl (kind 0), it is
 * a Room data-access object whose fields hold insert adapters, delete adapters and a converter.
 * Built by bind (kind 6), it is a view binding whose fields hold the root and eight child views.
 * The kind 9 constructor stores repository, user and department objects plus three fresh maps. A
 * method works only on an instance made by the matching constructor. Queries return LiveData that
 * Room's invalidation tracker re-runs, and every write runs inside a transaction.
 */
package app.callbacks2;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.R;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.List;
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList;
import eu.galdarex.bgrouplibrary.data.db.chemical.CMVideoDatasDataConverter;
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList;
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary;
import eu.galdarex.bgrouplibrary.data.db.chemical.UidList;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.database.Database_Impl;
import eu.galdarex.bgrouplibrary.repository.AddressSets;
import eu.galdarex.bgrouplibrary.repository.UserDepartmentKey;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;
import eu.galdarex.bgrouplibrary.views.TableLayoutBgroup;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

import java.util.HashMap;

import databinding.HazardNotesSectionBinding;

public class ChemicalDao implements ViewBinding {
    /**
     * Picks the role: 0 for the database constructor, 6 from bind, 9 from the repository
     * constructor. It also picks the cast in getRoot.
     */
    public final int kind;
    /**
     * Holds the Database_Impl in the database role, the root view in the binding role, and a
     * HashMap in kind 9.
     */
    public Object database;
    public Object firstAdapter;
    public Object detailAdapter;
    public Object converter;
    public Object secondAdapter;
    public Object thirdAdapter;
    public Object holder;
    public Object resultRef;
    public Object taskRef;
    // Views of the screens that fill this holder field by field (security settings, product
    // layout).
    public Object callbackHolder;
    public Object client;
    public Object service;
    public Object repository;
    public Object cache;
    public Object settings;
    public Object fileStore;

    /**
     * Every Object field starts null, so a caller must assign the fields that getRoot or its own
     * code reads before using them.
     */
    public ChemicalDao(int kind) {
        this.kind = kind;
    }

    /**
     * root1 becomes the root that getRoot returns; the nine views fill the fields in declaration
     * order.
     */
    public ChemicalDao(ViewGroup root1, View root2, View root3, View root4, View root5, View root6, View root7, View root8, View root9, int kind) {
        this.kind = kind;
        this.database = root1;
        this.firstAdapter = root2;
        this.detailAdapter = root3;
        this.converter = root4;
        this.secondAdapter = root5;
        this.thirdAdapter = root6;
        this.holder = root7;
        this.resultRef = root8;
        this.taskRef = root9;
    }

    public ChemicalDao(UserDataRepository userDataRepository, AddressSets addressSets, User user, Department department, UserDepartmentKey userDepartmentMapDao, MutableLiveData liveData) {
        this.kind = 9;
        this.taskRef = userDataRepository;
        this.converter = addressSets;
        this.secondAdapter = user;
        this.thirdAdapter = department;
        this.holder = userDepartmentMapDao;
        this.resultRef = liveData;
        // Three empty maps sit in the fields that hold the database and adapters in the other
        // roles.
        this.database = new HashMap();
        this.firstAdapter = new HashMap();
        this.detailAdapter = new HashMap();
    }

    public ChemicalDao(Database_Impl database_Impl) {
        this.kind = 0;
        // The detail adapter reads this converter through its dao reference each time it binds a
        // row, to serialise the videos column.
        this.converter = new CMVideoDatasDataConverter();
        this.database = database_Impl;
        this.firstAdapter = new EntityInsertAdapter(database_Impl, 1);
        // Gets this DAO itself, not the database alone, so it can reach the converter above.
        this.detailAdapter = new DetailInsertionAdapter(this, database_Impl);
        this.secondAdapter = new EntityInsertAdapter(database_Impl, 2);
        this.thirdAdapter = new EntityInsertAdapter(database_Impl, 3);
        // Delete adapters 1, 2 and 3 pair with insert adapters 1, 2 and 3 in the replace methods:
        // summaries, documents and organisation entries.
        this.holder = new DeleteQueryAdapter(database_Impl, 1);
        this.resultRef = new DeleteQueryAdapter(database_Impl, 2);
        this.taskRef = new DeleteQueryAdapter(database_Impl, 3);
    }

    /**
     * Builds a Summary from the cursor's current row without moving the cursor.
     */
    public static final Summary readSummary(ChemicalDao dao, Cursor cursor) {
        String articleNumber;
        String articleNumberDisplay;
        String userid;
        String title;
        String baseProductNumber;
        String previewPicture;
        AssigneeList assigneeList;
        UidList uidList;
        HazardList hazardList;
        // Looks each column up by name; -1 means the query did not select it, and that field is
        // then left null, so narrower projections still work.
        int c_ArticleNumber = CursorUtil.getColumnIndex(cursor, "article_number");
        int c_ArticleNumberId = CursorUtil.getColumnIndex(cursor, "article_number_display");
        int c_Userid = CursorUtil.getColumnIndex(cursor, "userid");
        int c_ArticleTitle = CursorUtil.getColumnIndex(cursor, "article_title");
        int c_BasePrductNumber = CursorUtil.getColumnIndex(cursor, "base_product_number");
        int c_PreviewPicture = CursorUtil.getColumnIndex(cursor, "preview_picture");
        int c_Assignees = CursorUtil.getColumnIndex(cursor, "assignees");
        int c_assigneesUids = CursorUtil.getColumnIndex(cursor, "assigneesUids");
        int c_hazards = CursorUtil.getColumnIndex(cursor, "hazards");
        String hazardsJson = null;
        if (c_ArticleNumber == -1 || cursor.isNull(c_ArticleNumber)) {
            articleNumber = null;
        } else {
            articleNumber = cursor.getString(c_ArticleNumber);
        }
        if (c_ArticleNumberId == -1 || cursor.isNull(c_ArticleNumberId)) {
            articleNumberDisplay = null;
        } else {
            articleNumberDisplay = cursor.getString(c_ArticleNumberId);
        }
        if (c_Userid == -1 || cursor.isNull(c_Userid)) {
            userid = null;
        } else {
            userid = cursor.getString(c_Userid);
        }
        if (c_ArticleTitle == -1 || cursor.isNull(c_ArticleTitle)) {
            title = null;
        } else {
            title = cursor.getString(c_ArticleTitle);
        }
        if (c_BasePrductNumber == -1 || cursor.isNull(c_BasePrductNumber)) {
            baseProductNumber = null;
        } else {
            baseProductNumber = cursor.getString(c_BasePrductNumber);
        }
        if (c_PreviewPicture == -1 || cursor.isNull(c_PreviewPicture)) {
            previewPicture = null;
        } else {
            previewPicture = cursor.getString(c_PreviewPicture);
        }
        if (c_Assignees == -1) {
            assigneeList = null;
        } else {
            String assigneesJson;
            if (cursor.isNull(c_Assignees)) {
                assigneesJson = null;
            } else {
                assigneesJson = cursor.getString(c_Assignees);
            }
            if (assigneesJson == null) {
                assigneeList = null;
            } else {
                // The assignees column holds JSON, decoded with the shared Gson; a NULL column
                // gives a null list.
                assigneeList = Converters.gson.fromJson(assigneesJson, AssigneeList.class);
            }
        }
        if (c_assigneesUids == -1) {
            uidList = null;
        } else {
            String uidsText;
            if (cursor.isNull(c_assigneesUids)) {
                uidsText = null;
            } else {
                uidsText = cursor.getString(c_assigneesUids);
            }
            // An absent column gives null, but a present column that is NULL or empty gives an
            // empty UidList. For example, "a::b" gives a and b.
            uidList = Converters.parseUidList(uidsText);
        }
        if (c_hazards != -1) {
            if (!cursor.isNull(c_hazards)) {
                hazardsJson = cursor.getString(c_hazards);
            }
            // A NULL hazards column reaches parseHazards as null and yields null.
            hazardList = Converters.parseHazards(hazardsJson);
        } else {
            hazardList = null;
        }
        return new Summary(articleNumber, articleNumberDisplay, userid, title, baseProductNumber, previewPicture, assigneeList, uidList, hazardList);
    }

    /**
     * All eight children must exist, and view must be a LinearLayout or the cast throws. id always
     * holds the id last looked up, so the exception names the first missing view. For example, it
     * names chemicalColumn3 when the five views before it are found.
     */
    public static final ChemicalDao bind(View view) {
        int id = R.id.chemicalDetail1;
        TableLayoutBgroup tableLayoutBgroup = (TableLayoutBgroup) ViewBindings.findChildViewById(view, R.id.chemicalDetail1);
        if (tableLayoutBgroup != null) {
            id = R.id.chemicalDetail2;
            TableLayoutBgroup tableLayoutBgroup2 = (TableLayoutBgroup) ViewBindings.findChildViewById(view, R.id.chemicalDetail2);
            if (tableLayoutBgroup2 != null) {
                id = R.id.chemicalDetail3;
                TableLayoutBgroup tableLayoutBgroup3 = (TableLayoutBgroup) ViewBindings.findChildViewById(view, R.id.chemicalDetail3);
                if (tableLayoutBgroup3 != null) {
                    id = R.id.chemicalColumn1;
                    TextViewFont textViewFont = (TextViewFont) ViewBindings.findChildViewById(view, R.id.chemicalColumn1);
                    if (textViewFont != null) {
                        id = R.id.chemicalColumn2;
                        TextViewFont textViewFont2 = (TextViewFont) ViewBindings.findChildViewById(view, R.id.chemicalColumn2);
                        if (textViewFont2 != null) {
                            id = R.id.chemicalColumn3;
                            TextViewFont textViewFont3 = (TextViewFont) ViewBindings.findChildViewById(view, R.id.chemicalColumn3);
                            if (textViewFont3 != null) {
                                id = R.id.chemicalColumn4;
                                TextViewFont textViewFont4 = (TextViewFont) ViewBindings.findChildViewById(view, R.id.chemicalColumn4);
                                if (textViewFont4 != null) {
                                    id = R.id.chemicalColumn5;
                                    TextViewFont textViewFont5 = (TextViewFont) ViewBindings.findChildViewById(view, R.id.chemicalColumn5);
                                    if (textViewFont5 != null) {
                                        // Kind 6 with a LinearLayout root; chemicalDetail1 lands
                                        // in firstAdapter, and each later view takes the next
                                        // field, ending with chemicalColumn5 in taskRef.
                                        return new ChemicalDao((LinearLayout) view, tableLayoutBgroup, tableLayoutBgroup2, tableLayoutBgroup3, textViewFont, textViewFont2, textViewFont3, textViewFont4, textViewFont5, 6);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its full resource name so the message says which view is
        // missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** Binds one component's hazard notes section of the chemical detail screen. */
    public static HazardNotesSectionBinding bindHazardNotesSection(View view) {
        return HazardNotesSectionBinding.bind(view);
    }

    @Override
    public final View getRoot() {
        // Every case returns the database field. Only kind 5 expects it to be a FrameLayout; the
        // other kinds, including 6 from bind, cast it to LinearLayout, and the cast throws if it
        // is not one.
        switch (this.kind) {
            case 1:
                return (LinearLayout) this.database;
            case 2:
                return (LinearLayout) this.database;
            case 3:
                return (LinearLayout) this.database;
            case 4:
                return (LinearLayout) this.database;
            case 5:
                return (FrameLayout) this.database;
            default:
                return (LinearLayout) this.database;
        }
    }

    public final LiveData querySummaries(String userid, String filterTerm) {
        // One term fills placeholders 2 to 4. A null term makes "? IS NULL" true, so all of the
        // user's rows come back. Otherwise a row matches when the term is a substring of its
        // article number or title, so "12" matches "A123". Percent and underscore in the term act
        // as LIKE wildcards.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chemical_summaries WHERE userid = ? AND (? IS NULL OR article_number like '%' || ? || '%' OR article_title like '%' || ? || '%') ORDER BY article_number", 4);
        query.bindString(1, userid);
        if (filterTerm == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, filterTerm);
        }
        if (filterTerm == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, filterTerm);
        }
        if (filterTerm == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, filterTerm);
        }
        // Room re-runs the query whenever chemical_summaries changes. The false flag means it is
        // not run in a transaction, and the last argument is the Callable that computes each
        // value.
        return ((Database_Impl) this.database).getInvalidationTracker().createLiveData(new String[]{"chemical_summaries"}, false, new ListItem(this, query, 5));
    }

    /** Stores a chemical's details, replacing the stored ones of the same article and user. */
    public final void insert(Object detail) {
        Database_Impl db = (Database_Impl) this.database;
        // Throws if called from inside a suspending Room transaction. endTransaction in finally
        // rolls back unless setTransactionSuccessful was reached, so a failed insert leaves
        // nothing behind.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((DetailInsertionAdapter) this.detailAdapter).insert(detail);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The organisation entries of a tree, updated whenever the entries table changes. */
    public final LiveData observeEntries(String tuid) {
        // Results are sorted by level and then by name, so the entries of one level come out
        // together.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chemical_organization_entries WHERE tuid = ? ORDER BY level, name", 1);
        query.bindString(1, tuid);
        return ((Database_Impl) this.database).getInvalidationTracker().createLiveData(new String[]{"chemical_organization_entries"}, false, new ListItem(this, query, 2));
    }

    /** The organisation entries of a tree whose name contains the term. */
    public final LiveData searchEntries(String tuid, String term) {
        // The term is bound as given, with no null case, unlike querySummaries.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chemical_organization_entries WHERE tuid = ? AND name LIKE '%' || ? || '%' ORDER BY level, name", 2);
        query.bindString(1, tuid);
        query.bindString(2, term);
        return ((Database_Impl) this.database).getInvalidationTracker().createLiveData(new String[]{"chemical_organization_entries"}, false, new ListItem(this, query, 3));
    }

    /** Replaces the stored chemical summaries with these, in one transaction. */
    public final void replaceSummaries(List<?> summaries) {
        // Null arguments leave the delete statement unbound, so it must take no parameters.
        replace((DeleteQueryAdapter) this.holder, null, null, (EntityInsertAdapter) this.firstAdapter, summaries);
    }

    /** Replaces the stored documents of this user's article with these, in one transaction. */
    public final void replaceDocuments(String userid, String articleNumber, List<?> documents) {
        // userid is bound to parameter 1 and articleNumber to parameter 2, so the delete statement
        // must use them in that order.
        replace((DeleteQueryAdapter) this.resultRef, userid, articleNumber, (EntityInsertAdapter) this.secondAdapter, documents);
    }

    /** Replaces the stored organisation entries with these, in one transaction. */
    public final void replaceOrganizationEntries(List<?> entries) {
        replace((DeleteQueryAdapter) this.taskRef, null, null, (EntityInsertAdapter) this.thirdAdapter, entries);
    }

    /**
     * The delete and the insert share one transaction, so observers never see the table empty
     * between them. On an exception the rollback keeps the old rows. An empty rows list simply
     * clears them.
     */
    private void replace(DeleteQueryAdapter delete, String first, String second, EntityInsertAdapter insert, List<?> rows) {
        Database_Impl db = (Database_Impl) this.database;
        db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, after endTransaction, so the
        // adapter gets its statement back even when the delete or insert throws.
        SupportSQLiteStatement statement = delete.acquire();
        // Only first is checked; a non-null first means both parameters are bound.
        if (first != null) {
            statement.bindString(1, first);
            statement.bindString(2, second);
        }
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            insert.insert(rows);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            delete.release(statement);
        }
    }
}
