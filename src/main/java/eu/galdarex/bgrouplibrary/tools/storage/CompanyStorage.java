/*
 * Persists a single SalesCompany as JSON in a file under the app's private files directory, using
 * LocalStorage's file-based load and store. Loading prefers the app-folder copy, then a bundled
 * asset at the same relative path, then an empty SalesCompany. Clearing deletes the app-folder
 * file only, so a bundled asset would still be returned afterwards.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import android.content.Context;

import androidx.annotation.Nullable;

import eu.galdarex.bgrouplibrary.data.company.SalesCompany;

import java.io.File;

public class CompanyStorage extends LocalStorage {

    private static final String BASE_DIR = "salescompany/";
    /**
     * Relative path, resolved against the files directory for writes and against the assets root
     * for the fallback read.
     */
    private static final String SALES_COMPANY_JSON = BASE_DIR + "salesCompany.json";

    public CompanyStorage(Context context) {
        super(context);
    }

    /**
     * Passing null makes the file-based store delete the file if it exists.
     */
    public void clearCompany(Context context) {
        store(context, new File(SALES_COMPANY_JSON), null);
    }

    @Nullable
    @Override
    public String[] getObservedKeys() {
        return null;
    }

    @Nullable
    @Override
    public String getPreferenceName() {
        return null;
    }

    public StorageEntity<SalesCompany> loadCompany(Context context) {
        return load(context, new File(SALES_COMPANY_JSON), SalesCompany.class, new SalesCompany());
    }

    public void storeCompany(Context context, SalesCompany company) {
        store(context, new File(SALES_COMPANY_JSON), company);
    }

}
