/*
 * Runs one prepared Room query against the chemical DAO's database and maps the result rows into
 * chemical model objects, with the row shape chosen by a numeric id fixed at construction. A
 * caller builds the object with a DAO, a query and an id, then invokes call. Each call opens a
 * cursor, looks up every expected column by name, reads the rows, closes the cursor in a finally
 * block and returns the result as a plain Object. Ids 0 and 4 give one Detail or Summary from the
 * first row, or null if there are no rows; ids 1, 2 and 3 and any other id give lists. The query
 * is released only when the object is finalized, so call can run more than once before then.
 */
package app.callbacks2;

import androidx.room.util.CursorUtil;
import android.database.Cursor;

import com.google.gson.Gson;

import eu.galdarex.bgrouplibrary.data.db.chemical.ApplicationAreaList;
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList;
import eu.galdarex.bgrouplibrary.data.db.chemical.CMVideoDatasDataConverter;
import eu.galdarex.bgrouplibrary.data.db.chemical.Category;
import eu.galdarex.bgrouplibrary.data.db.chemical.ChemicalDocument;
import eu.galdarex.bgrouplibrary.data.db.chemical.Detail;
import eu.galdarex.bgrouplibrary.data.db.chemical.DocumentList;
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList;
import eu.galdarex.bgrouplibrary.data.db.chemical.OrganizationEntry;
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary;
import eu.galdarex.bgrouplibrary.data.db.chemical.UidList;
import eu.galdarex.bgrouplibrary.database.Database_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

/**
 * A Callable whose call runs the stored query. The id decides the returned type, so callers must
 * cast to Detail, Summary, or an ArrayList of ChemicalDocument, OrganizationEntry or Summary to
 * match the id they passed.
 */
public final class ListItem implements Callable {
   /**
    * Chooses the branch in call: 0 gives a detail, 1 documents, 2 and 3 organization entries, 4 a
    * single summary, and any other value a summary list. It is set once in the constructor and
    * only read afterwards.
    */
   public final int _statementId;
   /**
    * Supplies the database handed to Room's query helper, and for id 0 the converter used on the
    * cmVideos column. The casts in call assume these concrete types.
    */
   public final ChemicalDao dao;
   /**
    * The bound query, which every call runs again. Finalize releases it, so it must not be
    * released elsewhere while this object can still be called.
    */
   public final RoomSQLiteQuery statement;

   /**
    * Only stores the three parts; no query runs until call.
    */
   public ListItem(ChemicalDao dao, RoomSQLiteQuery statement, int statementId) {
      this._statementId = statementId;
      this.dao = dao;
      this.statement = statement;
   }

   /**
    * Reads only the first row of the query as a Summary and returns null if the query yields no
    * rows; any extra rows are ignored. The column layout matches the default branch of call, which
    * reads every row instead.
    */
   private final Object loadSummary() {
      ChemicalDao dao = this.dao;
      RoomSQLiteQuery statement = this.statement;
      // With maybeCopy false and no cancellation signal, the cursor reads the query result
      // directly and cannot be cancelled from here.
      Cursor cursor = androidx.room.util.DBUtil.query((Database_Impl) dao.database, statement, false, null);
      Object result;
      try {
         // Every column is looked up before any row is read, so a result lacking one of these nine
         // names throws at once. The finally block still closes the cursor.
         int articleNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_number");
         int articleNumberDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_number_display");
         int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid");
         int articleTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_title");
         int baseProductNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "base_product_number");
         int previewPictureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preview_picture");
         int assigneesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignees");
         int assigneesUidsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assigneesUids");
         int hazardsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hazards");
         // On an empty result moveToFirst returns false, result keeps its null, and null is
         // returned.
         boolean moveToFirst = cursor.moveToFirst();
         String hazardsJson = null;
         result = null;
         if (moveToFirst) {
            // Each text column maps SQL NULL to Java null through isNull, instead of leaving nulls
            // to getString.
            String articleNumber = cursor.isNull(articleNumberIndex) ? null : cursor.getString(articleNumberIndex);
            String articleNumberDisplay = cursor.isNull(articleNumberDisplayIndex) ? null : cursor.getString(articleNumberDisplayIndex);
            String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
            String articleTitle = cursor.isNull(articleTitleIndex) ? null : cursor.getString(articleTitleIndex);
            String baseProductNumber = cursor.isNull(baseProductNumberIndex) ? null : cursor.getString(baseProductNumberIndex);
            String previewPicture = cursor.isNull(previewPictureIndex) ? null : cursor.getString(previewPictureIndex);
            String assigneesJson;
            // Assignees are stored as JSON text. Gson runs only when the column holds a value, so
            // a NULL column yields a null AssigneeList.
            if (cursor.isNull(assigneesIndex)) {
               assigneesJson = null;
            } else {
               assigneesJson = cursor.getString(assigneesIndex);
            }
            AssigneeList assignees;
            if (assigneesJson == null) {
               assignees = null;
            } else {
               assignees = Converters.gson.fromJson(assigneesJson, AssigneeList.class);
            }
            // The uid list and the hazards go through Converters helpers, which receive null when
            // their column is NULL. What they return for null is decided in those helpers.
            UidList assigneesUids = Converters.parseUidList(cursor.isNull(assigneesUidsIndex) ? null : cursor.getString(assigneesUidsIndex));
            // hazardsJson stays null unless the column holds text. Whatever result holds here is
            // replaced by the Summary built below.
            if (!cursor.isNull(hazardsIndex)) {
               hazardsJson = cursor.getString(hazardsIndex);
               result = hazardsJson;
            }
            HazardList hazards = Converters.parseHazards(hazardsJson);
            // Example: a query matching three rows still returns one Summary, built from the first
            // row.
            result = new Summary(articleNumber, articleNumberDisplay, userId, articleTitle, baseProductNumber, previewPicture, assignees, assigneesUids, hazards);
         }
      } finally {
         // Closing in finally frees the cursor even when a column lookup or JSON parse throws; the
         // exception then reaches the caller of call.
         cursor.close();
      }
      return result;
   }

   /**
    * Runs the stored query once per invocation and maps it according to _statementId. Each branch
    * opens its own cursor and closes it before returning, so no cursor outlives the call.
    * Exceptions from Room, column lookup, Gson or enum parsing propagate to the caller.
    */
   @Override
   public final Object call() {
      RoomSQLiteQuery statement = this.statement;
      ChemicalDao dao = this.dao;
      switch (this._statementId) {
         // Id 0 builds one Detail from the first row, or returns null when nothing matches.
         case 0:
            {
               Cursor cursor = androidx.room.util.DBUtil.query((Database_Impl) dao.database, statement, false, null);
               Detail detail;
               try {
                  // These names must match the result columns exactly, prodcut_image included. A
                  // missing one makes getColumnIndexOrThrow throw IllegalArgumentException before
                  // the row is read.
                  int articleNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_number");
                  int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid");
                  int productImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prodcut_image");
                  int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                  int brandIndex = CursorUtil.getColumnIndexOrThrow(cursor, "brand");
                  int packagingUnitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packaging_unit");
                  int applicationAreasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "application_areas");
                  int linkToShopIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_to_shop");
                  int containerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container");
                  int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                  int flashPointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flashPoint");
                  int waterHazardClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "waterHazardClass");
                  int storageClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storageClass");
                  int firstAidInhaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAidMeasuresInhale");
                  int firstAidSkinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAidMeasuresSkin");
                  int firstAidEyeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAidMeasuresEye");
                  int firstAidChokeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAidMeasuresChoke");
                  int documentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "documents");
                  int hazardsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hazards");
                  int hazardsBIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hazards_b");
                  int euhHazardNotesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "euh_hazard_notes");
                  int hHazardNotesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "h_hazard_notes");
                  int pHazardNotesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "p_hazards_notes");
                  int euhHazardNotesBIndex = CursorUtil.getColumnIndexOrThrow(cursor, "euh_hazard_notes_b");
                  int hHazardNotesBIndex = CursorUtil.getColumnIndexOrThrow(cursor, "h_hazard_notes_b");
                  int pHazardNotesBIndex = CursorUtil.getColumnIndexOrThrow(cursor, "p_hazards_notes_b");
                  int cmVideosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cmVideos");
                  int pdfDownloadLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productPDFDownloadLink");
                  // Only the first row is mapped. Example: two matching rows give a Detail built
                  // from the first one.
                  if (cursor.moveToFirst()) {
                     // Detail is default-constructed and then filled field by field. A NULL column
                     // passes null to its setter rather than skipping it.
                     detail = new Detail();
                     detail.setArticleNumber(cursor.isNull(articleNumberIndex) ? null : cursor.getString(articleNumberIndex));
                     detail.setUserid(cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex));
                     detail.setProductImage(cursor.isNull(productImageIndex) ? null : cursor.getString(productImageIndex));
                     detail.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                     detail.setBrand(cursor.isNull(brandIndex) ? null : cursor.getString(brandIndex));
                     // Packaging unit is boxed, so a NULL column stays null instead of becoming 0.
                     detail.setPackagingUnit(cursor.isNull(packagingUnitIndex) ? null : Integer.valueOf(cursor.getInt(packagingUnitIndex)));
                     String applicationAreasJson;
                     if (cursor.isNull(applicationAreasIndex)) {
                        applicationAreasJson = null;
                     } else {
                        applicationAreasJson = cursor.getString(applicationAreasIndex);
                     }
                     ApplicationAreaList applicationAreas;
                     if (applicationAreasJson == null) {
                        applicationAreas = null;
                     } else {
                        // Application areas are JSON text parsed by Gson only when the column is
                        // non-NULL; otherwise the setter receives null.
                        applicationAreas = Converters.gson.fromJson(applicationAreasJson, ApplicationAreaList.class);
                     }
                     detail.setApplicationAreas(applicationAreas);
                     detail.setLinkToShopPDS(cursor.isNull(linkToShopIndex) ? null : cursor.getString(linkToShopIndex));
                     detail.setContainer(cursor.isNull(containerIndex) ? null : cursor.getString(containerIndex));
                     detail.setContent(cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex));
                     detail.setFlashPoint(cursor.isNull(flashPointIndex) ? null : cursor.getString(flashPointIndex));
                     detail.setWaterHazardClass(cursor.isNull(waterHazardClassIndex) ? null : cursor.getString(waterHazardClassIndex));
                     detail.setStorageClass(cursor.isNull(storageClassIndex) ? null : cursor.getString(storageClassIndex));
                     detail.setFirstAidMeasuresInhale(cursor.isNull(firstAidInhaleIndex) ? null : cursor.getString(firstAidInhaleIndex));
                     detail.setFirstAidMeasuresSkin(cursor.isNull(firstAidSkinIndex) ? null : cursor.getString(firstAidSkinIndex));
                     detail.setFirstAidMeasuresEye(cursor.isNull(firstAidEyeIndex) ? null : cursor.getString(firstAidEyeIndex));
                     detail.setFirstAidMeasuresChoke(cursor.isNull(firstAidChokeIndex) ? null : cursor.getString(firstAidChokeIndex));
                     String documentsJson;
                     if (cursor.isNull(documentsIndex)) {
                        documentsJson = null;
                     } else {
                        documentsJson = cursor.getString(documentsIndex);
                     }
                     // Documents follow the same rule: parsed by Gson into a DocumentList only
                     // when the column holds text.
                     detail.setAvailableDocuments(documentsJson == null ? null : Converters.gson.fromJson(documentsJson, DocumentList.class));
                     // hazards and hazards_b share one parser, and the six hazard-note columns
                     // (euh, h and p, each plain and _b) share another. The _b columns are
                     // separate columns read the same way.
                     detail.setHazards(Converters.parseHazards(cursor.isNull(hazardsIndex) ? null : cursor.getString(hazardsIndex)));
                     detail.setHazardsB(Converters.parseHazards(cursor.isNull(hazardsBIndex) ? null : cursor.getString(hazardsBIndex)));
                     detail.setEuhHazardNotes(Converters.parseHazardNotes(cursor.isNull(euhHazardNotesIndex) ? null : cursor.getString(euhHazardNotesIndex)));
                     detail.setHHazardNotes(Converters.parseHazardNotes(cursor.isNull(hHazardNotesIndex) ? null : cursor.getString(hHazardNotesIndex)));
                     detail.setPHazardNotes(Converters.parseHazardNotes(cursor.isNull(pHazardNotesIndex) ? null : cursor.getString(pHazardNotesIndex)));
                     detail.setEuhHazardNotesB(Converters.parseHazardNotes(cursor.isNull(euhHazardNotesBIndex) ? null : cursor.getString(euhHazardNotesBIndex)));
                     detail.setHHazardNotesB(Converters.parseHazardNotes(cursor.isNull(hHazardNotesBIndex) ? null : cursor.getString(hHazardNotesBIndex)));
                     detail.setPHazardNotesB(Converters.parseHazardNotes(cursor.isNull(pHazardNotesBIndex) ? null : cursor.getString(pHazardNotesBIndex)));
                     String cmVideosJson;
                     if (cursor.isNull(cmVideosIndex)) {
                        cmVideosJson = null;
                     } else {
                        cmVideosJson = cursor.getString(cmVideosIndex);
                     }
                     // The cmVideos text goes to the DAO's converter even when it is null, so that
                     // converter decides the value for a NULL column. If dao.converter is not a
                     // CMVideoDatasDataConverter, the cast throws ClassCastException.
                     detail.setCmVideos(((CMVideoDatasDataConverter) dao.converter).getCmVideos(cmVideosJson));
                     detail.setProductPDFDownloadLink(cursor.isNull(pdfDownloadLinkIndex) ? null : cursor.getString(pdfDownloadLinkIndex));
                  } else {
                     // With no rows, detail is null and the finally block still closes the cursor.
                     detail = null;
                  }
               } finally {
                  cursor.close();
               }
               return detail;
            }
         // Id 1 turns every row into a ChemicalDocument. An empty result gives an empty list,
         // never null.
         case 1:
            {
               Cursor cursor = androidx.room.util.DBUtil.query((Database_Impl) dao.database, statement, false, null);
               ArrayList<ChemicalDocument> documents;
               try {
                  int didIndex = CursorUtil.getColumnIndexOrThrow(cursor, "did");
                  int articleNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_number");
                  int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid");
                  int articleDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_description");
                  int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type_id");
                  int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                  int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                  int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                  int languageCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language_code");
                  int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country_code");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  // getCount presizes the list to the row count; for example, 12 rows reserve room
                  // for 12 entries.
                  documents = new ArrayList<>(cursor.getCount());
                  // The cursor starts before the first row, so the first moveToNext lands on row 0
                  // and the loop stops after the last row.
                  while (cursor.moveToNext()) {
                     // did is read as a primitive long with no isNull check, unlike the text
                     // columns.
                     long did = cursor.getLong(didIndex);
                     String articleNumber = cursor.isNull(articleNumberIndex) ? null : cursor.getString(articleNumberIndex);
                     String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                     String articleDescription = cursor.isNull(articleDescriptionIndex) ? null : cursor.getString(articleDescriptionIndex);
                     String typeId = cursor.isNull(typeIdIndex) ? null : cursor.getString(typeIdIndex);
                     String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                     String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                     String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                     String languageCode = cursor.isNull(languageCodeIndex) ? null : cursor.getString(languageCodeIndex);
                     String countryCode = cursor.isNull(countryCodeIndex) ? null : cursor.getString(countryCodeIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     documents.add(new ChemicalDocument(did, articleNumber, userId, articleDescription, typeId, type, title, url, languageCode, countryCode, name));
                  }
               } finally {
                  cursor.close();
               }
               return documents;
            }
         // Id 2 maps rows to OrganizationEntry objects with the same columns and conversions as id
         // 3.
         case 2:
            {
               Cursor cursor = androidx.room.util.DBUtil.query((Database_Impl) dao.database, statement, false, null);
               ArrayList<OrganizationEntry> entries;
               try {
                  int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                  int tuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tuid");
                  int parentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                  int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int roleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                  int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                  int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count");
                  // As in id 1, the list is presized, and no matching rows give an empty list
                  // rather than null.
                  entries = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     // level is read as a primitive int with no null check, while count below is
                     // boxed and may be null.
                     int level = cursor.getInt(levelIndex);
                     String tuid = cursor.isNull(tuidIndex) ? null : cursor.getString(tuidIndex);
                     String parent = cursor.isNull(parentIndex) ? null : cursor.getString(parentIndex);
                     String uid = cursor.isNull(uidIndex) ? null : cursor.getString(uidIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
                     String categoryName;
                     if (cursor.isNull(categoryIndex)) {
                        categoryName = null;
                     } else {
                        categoryName = cursor.getString(categoryIndex);
                     }
                     // Category is rebuilt from its stored name with valueOf, so the text must
                     // match a constant name exactly, case included. Otherwise valueOf throws and
                     // the whole call fails after the cursor is closed.
                     Category category = categoryName == null ? null : Category.valueOf(categoryName);
                     // A NULL count stays null instead of reading as 0.
                     Integer count = cursor.isNull(countIndex) ? null : Integer.valueOf(cursor.getInt(countIndex));
                     entries.add(new OrganizationEntry(level, tuid, parent, uid, name, role, category, count));
                  }
               } finally {
                  cursor.close();
               }
               return entries;
            }
         // Id 3 maps rows exactly as id 2 does; the two differ only in the statement supplied at
         // construction.
         case 3:
            {
               Cursor cursor = androidx.room.util.DBUtil.query((Database_Impl) dao.database, statement, false, null);
               ArrayList<OrganizationEntry> entries;
               try {
                  int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                  int tuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tuid");
                  int parentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
                  int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                  int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                  int roleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                  int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                  int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count");
                  entries = new ArrayList<>(cursor.getCount());
                  while (cursor.moveToNext()) {
                     int level = cursor.getInt(levelIndex);
                     String tuid = cursor.isNull(tuidIndex) ? null : cursor.getString(tuidIndex);
                     String parent = cursor.isNull(parentIndex) ? null : cursor.getString(parentIndex);
                     String uid = cursor.isNull(uidIndex) ? null : cursor.getString(uidIndex);
                     String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                     String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
                     String categoryName;
                     if (cursor.isNull(categoryIndex)) {
                        categoryName = null;
                     } else {
                        categoryName = cursor.getString(categoryIndex);
                     }
                     // The same exact-name rule as in id 2 applies: an unknown category name
                     // aborts the call.
                     Category category = categoryName == null ? null : Category.valueOf(categoryName);
                     Integer count = cursor.isNull(countIndex) ? null : Integer.valueOf(cursor.getInt(countIndex));
                     entries.add(new OrganizationEntry(level, tuid, parent, uid, name, role, category, count));
                  }
               } finally {
                  cursor.close();
               }
               return entries;
            }
         // Id 4 delegates to loadSummary, which returns one Summary or null.
         case 4:
            return this.loadSummary();
         // Any id other than 0 to 4 returns every row as a Summary, using the same columns and
         // conversions as loadSummary. An empty result gives an empty list.
         default:
            {
               Cursor cursor = androidx.room.util.DBUtil.query((Database_Impl) dao.database, statement, false, null);
               ArrayList<Summary> summaries;
               try {
                  int articleNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_number");
                  int articleNumberDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_number_display");
                  int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid");
                  int articleTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_title");
                  int baseProductNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "base_product_number");
                  int previewPictureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "preview_picture");
                  int assigneesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignees");
                  int assigneesUidsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assigneesUids");
                  int hazardsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hazards");
                  // Presized like the other list branches, from the cursor's row count.
                  summaries = new ArrayList<>(cursor.getCount());
                  // Every row is read in cursor order, so the list keeps the order the query
                  // returns.
                  while (cursor.moveToNext()) {
                     String articleNumber = cursor.isNull(articleNumberIndex) ? null : cursor.getString(articleNumberIndex);
                     String articleNumberDisplay = cursor.isNull(articleNumberDisplayIndex) ? null : cursor.getString(articleNumberDisplayIndex);
                     String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                     String articleTitle = cursor.isNull(articleTitleIndex) ? null : cursor.getString(articleTitleIndex);
                     String baseProductNumber = cursor.isNull(baseProductNumberIndex) ? null : cursor.getString(baseProductNumberIndex);
                     String previewPicture = cursor.isNull(previewPictureIndex) ? null : cursor.getString(previewPictureIndex);
                     String assigneesJson;
                     if (cursor.isNull(assigneesIndex)) {
                        assigneesJson = null;
                     } else {
                        assigneesJson = cursor.getString(assigneesIndex);
                     }
                     AssigneeList assignees;
                     if (assigneesJson == null) {
                        assignees = null;
                     } else {
                        // Assignees JSON is parsed per row, only when the column is non-NULL.
                        assignees = Converters.gson.fromJson(assigneesJson, AssigneeList.class);
                     }
                     UidList assigneesUids = Converters.parseUidList(cursor.isNull(assigneesUidsIndex) ? null : cursor.getString(assigneesUidsIndex));
                     // The hazards text goes straight into parseHazards for each row, so no value
                     // carries over from one row to the next.
                     HazardList hazards = Converters.parseHazards(cursor.isNull(hazardsIndex) ? null : cursor.getString(hazardsIndex));
                     summaries.add(new Summary(articleNumber, articleNumberDisplay, userId, articleTitle, baseProductNumber, previewPicture, assignees, assigneesUids, hazards));
                  }
               } finally {
                  cursor.close();
               }
               // The list is returned after the finally block has closed the cursor.
               return summaries;
            }
      }
   }

   // Every query variant releases its statement when collected.
   @Override
   public final void finalize() {
      // No case in the switch has a statement, so every id falls through to the release below.
      switch (this._statementId) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         default:
      }
      // This runs only once the object is unreachable, so the statement stays usable for every
      // call made before then.
      this.statement.release();
   }
}
