/*
 * Supplies Room with the SQL text of a reusable delete statement, chosen once per instance by the
 * kind number given at construction. Kinds 0 through 9 each map to one statement, and any other
 * value falls through to the delete of a tss_scan_entry row by id. The caller binds the ?
 * placeholders in the order they appear.
 */
package app.callbacks2;

import eu.galdarex.bgrouplibrary.database.Database;

import androidx.room.SharedSQLiteStatement;

public final class DeleteQueryAdapter extends SharedSQLiteStatement {
    public final int kind;

    public DeleteQueryAdapter(Database database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM bookmarks WHERE userid = ? AND type = ?";
            case 1:
                return "DELETE FROM chemical_summaries";
            case 2:
                return "DELETE FROM chemical_documents WHERE userid = ? AND article_number = ?";
            case 3:
                return "DELETE FROM chemical_organization_entries";
            case 4:
                // Removes rows whose stored date text sorts before the bound value, so the bound
                // value must use the same text form that the insert writes.
                return "DELETE FROM scan_entries WHERE date < ?";
            case 5:
                // Removes only products whose eancode no scan table still references. If any of
                // the three subqueries yields a NULL code, NOT IN is never true and no product is
                // removed.
                return "DELETE FROM scan_product WHERE eancode NOT IN (SELECT DISTINCT eancode FROM scan_entries) AND eancode NOT IN (SELECT DISTINCT code FROM scan_queue_entries) AND eancode NOT IN (SELECT DISTINCT eanCode FROM tss_scan_entry)";
            case 6:
                return "DELETE FROM scan_queue_entries";
            case 7:
                return "DELETE FROM scan_entries WHERE eancode = ? AND company = ? AND userid = ?";
            case 8:
                return "DELETE FROM scan_entries WHERE eancode = ? and date = ? and amount = ? AND company = ? AND userid = ?";
            case 9:
                return "DELETE FROM customer WHERE ? = id";
            default:
                return "DELETE FROM tss_scan_entry WHERE ? = id";
        }
    }
}
