/*
 * Writes a chemical Detail as one row of chemical_details through Room's insertion adapter. Room
 * prepares the SQL from createQuery and calls bind to fill its 28 placeholders for each entity.
 * Scalar fields are bound as text or integers. List fields are stored as JSON through the shared
 * Gson or Converters. The videos column goes through the converter held by the owning DAO, so the
 * adapter must belong to a DAO built from the database, whose converter field is set.
 */
package app.callbacks2;

import eu.galdarex.bgrouplibrary.data.db.chemical.ApplicationAreaList;
import eu.galdarex.bgrouplibrary.data.db.chemical.CMVideoDatasDataConverter;
import eu.galdarex.bgrouplibrary.data.db.chemical.Detail;
import eu.galdarex.bgrouplibrary.data.db.chemical.DocumentList;
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList;
import eu.galdarex.bgrouplibrary.database.Database_Impl;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DetailInsertionAdapter extends EntityInsertionAdapter {
    /**
     * Read only in bind, for its converter field.
     */
    public final ChemicalDao dao;

    public DetailInsertionAdapter(ChemicalDao chemicalDao, Database_Impl database_Impl) {
        // Room prepares the insert statement once and reuses it for each entity inserted through
        // this adapter.
        super(database_Impl);
        this.dao = chemicalDao;
    }

    @Override
    public final String createQuery() {
        // The column order here fixes the bind indexes used in bind, 1 through 28. Adding, removing
        // or reordering a column means renumbering every later bind, and column names must match
        // the table exactly as spelled. OR REPLACE makes SQLite delete a row that conflicts on a
        // unique key and insert this one, so a repeat save overwrites every column instead of
        // failing.
        return "INSERT OR REPLACE INTO `chemical_details` (`article_number`,`userid`,`prodcut_image`,`title`,`brand`,`packaging_unit`,`application_areas`,`link_to_shop`,`container`,`content`,`flashPoint`,`waterHazardClass`,`storageClass`,`firstAidMeasuresInhale`,`firstAidMeasuresSkin`,`firstAidMeasuresEye`,`firstAidMeasuresChoke`,`documents`,`hazards`,`hazards_b`,`euh_hazard_notes`,`h_hazard_notes`,`p_hazards_notes`,`euh_hazard_notes_b`,`h_hazard_notes_b`,`p_hazards_notes_b`,`cmVideos`,`productPDFDownloadLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement sqliteStatement, Object value) {
        // Every index is bound on every call, with bindNull for missing values, because a reused
        // statement otherwise keeps the previous row's values.
        Detail detail = (Detail) value;
        if (detail.getArticleNumber() == null) {
            sqliteStatement.bindNull(1);
        } else {
            sqliteStatement.bindString(1, detail.getArticleNumber());
        }
        if (detail.getUserid() == null) {
            sqliteStatement.bindNull(2);
        } else {
            sqliteStatement.bindString(2, detail.getUserid());
        }
        if (detail.getProductImage() == null) {
            sqliteStatement.bindNull(3);
        } else {
            sqliteStatement.bindString(3, detail.getProductImage());
        }
        if (detail.getTitle() == null) {
            sqliteStatement.bindNull(4);
        } else {
            sqliteStatement.bindString(4, detail.getTitle());
        }
        if (detail.getBrand() == null) {
            sqliteStatement.bindNull(5);
        } else {
            sqliteStatement.bindString(5, detail.getBrand());
        }
        if (detail.getPackagingUnit() == null) {
            sqliteStatement.bindNull(6);
        } else {
            // The packaging unit is a boxed number stored as an INTEGER column.
            sqliteStatement.bindLong(6, detail.getPackagingUnit().intValue());
        }
        ApplicationAreaList applicationAreas = detail.getApplicationAreas();
        String json = null;
        // Gson runs only for a non-null list, so a missing list is stored as NULL rather than the
        // JSON text "null".
        if (applicationAreas != null) {
            json = Converters.gson.toJson(applicationAreas);
        }
        if (json == null) {
            sqliteStatement.bindNull(7);
        } else {
            sqliteStatement.bindString(7, json);
        }
        if (detail.getLinkToShopPDS() == null) {
            sqliteStatement.bindNull(8);
        } else {
            sqliteStatement.bindString(8, detail.getLinkToShopPDS());
        }
        if (detail.getContainer() == null) {
            sqliteStatement.bindNull(9);
        } else {
            sqliteStatement.bindString(9, detail.getContainer());
        }
        if (detail.getContent() == null) {
            sqliteStatement.bindNull(10);
        } else {
            sqliteStatement.bindString(10, detail.getContent());
        }
        if (detail.getFlashPoint() == null) {
            sqliteStatement.bindNull(11);
        } else {
            sqliteStatement.bindString(11, detail.getFlashPoint());
        }
        if (detail.getWaterHazardClass() == null) {
            sqliteStatement.bindNull(12);
        } else {
            sqliteStatement.bindString(12, detail.getWaterHazardClass());
        }
        if (detail.getStorageClass() == null) {
            sqliteStatement.bindNull(13);
        } else {
            sqliteStatement.bindString(13, detail.getStorageClass());
        }
        if (detail.getFirstAidMeasuresInhale() == null) {
            sqliteStatement.bindNull(14);
        } else {
            sqliteStatement.bindString(14, detail.getFirstAidMeasuresInhale());
        }
        if (detail.getFirstAidMeasuresSkin() == null) {
            sqliteStatement.bindNull(15);
        } else {
            sqliteStatement.bindString(15, detail.getFirstAidMeasuresSkin());
        }
        if (detail.getFirstAidMeasuresEye() == null) {
            sqliteStatement.bindNull(16);
        } else {
            sqliteStatement.bindString(16, detail.getFirstAidMeasuresEye());
        }
        if (detail.getFirstAidMeasuresChoke() == null) {
            sqliteStatement.bindNull(17);
        } else {
            sqliteStatement.bindString(17, detail.getFirstAidMeasuresChoke());
        }
        DocumentList availableDocuments = detail.getAvailableDocuments();
        String documentsJson;
        if (availableDocuments == null) {
            documentsJson = null;
        } else {
            documentsJson = Converters.gson.toJson(availableDocuments);
        }
        if (documentsJson == null) {
            sqliteStatement.bindNull(18);
        } else {
            sqliteStatement.bindString(18, documentsJson);
        }
        HazardList hazards = detail.getHazards();
        String hazardsJson;
        if (hazards == null) {
            hazardsJson = null;
        } else {
            hazardsJson = Converters.gson.toJson(hazards);
        }
        if (hazardsJson == null) {
            sqliteStatement.bindNull(19);
        } else {
            sqliteStatement.bindString(19, hazardsJson);
        }
        // The second hazard list goes to the hazards_b column, with the same NULL handling as the
        // first.
        HazardList hazardsB = detail.getHazardsB();
        String hazardsBJson = null;
        if (hazardsB != null) {
            hazardsBJson = Converters.gson.toJson(hazardsB);
        }
        if (hazardsBJson == null) {
            sqliteStatement.bindNull(20);
        } else {
            sqliteStatement.bindString(20, hazardsBJson);
        }
        // hazardNotesToJson maps null to null itself, so each of the six note lists needs only the
        // null check on the result.
        String hazardNotesToJson = Converters.hazardNotesToJson(detail.getEuhHazardNotes());
        if (hazardNotesToJson == null) {
            sqliteStatement.bindNull(21);
        } else {
            sqliteStatement.bindString(21, hazardNotesToJson);
        }
        String hazardNotesToJson2 = Converters.hazardNotesToJson(detail.getHHazardNotes());
        if (hazardNotesToJson2 == null) {
            sqliteStatement.bindNull(22);
        } else {
            sqliteStatement.bindString(22, hazardNotesToJson2);
        }
        String hazardNotesToJson3 = Converters.hazardNotesToJson(detail.getPHazardNotes());
        if (hazardNotesToJson3 == null) {
            sqliteStatement.bindNull(23);
        } else {
            sqliteStatement.bindString(23, hazardNotesToJson3);
        }
        String hazardNotesToJson4 = Converters.hazardNotesToJson(detail.getEuhHazardNotesB());
        if (hazardNotesToJson4 == null) {
            sqliteStatement.bindNull(24);
        } else {
            sqliteStatement.bindString(24, hazardNotesToJson4);
        }
        String hazardNotesToJson5 = Converters.hazardNotesToJson(detail.getHHazardNotesB());
        if (hazardNotesToJson5 == null) {
            sqliteStatement.bindNull(25);
        } else {
            sqliteStatement.bindString(25, hazardNotesToJson5);
        }
        String hazardNotesToJson6 = Converters.hazardNotesToJson(detail.getPHazardNotesB());
        if (hazardNotesToJson6 == null) {
            sqliteStatement.bindNull(26);
        } else {
            sqliteStatement.bindString(26, hazardNotesToJson6);
        }
        // The videos value is serialised by the DAO's converter; a null result is stored as NULL.
        String cmVideos = ((CMVideoDatasDataConverter) this.dao.converter).setCmVideos(detail.getCmVideos());
        if (cmVideos == null) {
            sqliteStatement.bindNull(27);
        } else {
            sqliteStatement.bindString(27, cmVideos);
        }
        if (detail.getProductPDFDownloadLink() == null) {
            sqliteStatement.bindNull(28);
        } else {
            sqliteStatement.bindString(28, detail.getProductPDFDownloadLink());
        }
    }
}
