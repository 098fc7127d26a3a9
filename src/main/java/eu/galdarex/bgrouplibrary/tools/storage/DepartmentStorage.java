/*
 * Keeps the current Department as a Gson JSON string in the private "department" preferences file
 * and listens for changes to that single key. Loading returns null data with NO_SOURCE when
 * nothing is stored or the JSON cannot be parsed.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import android.content.Context;

import androidx.annotation.Nullable;

import eu.galdarex.bgrouplibrary.data.user.Department;

public class DepartmentStorage extends LocalStorage {

    private static final String PREF = "department";
    private static final String PREF_DEPARTMENT = "pref.department";

    public DepartmentStorage(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public String[] getObservedKeys() {
        return new String[]{
                PREF_DEPARTMENT,
        };
    }

    @Nullable
    @Override
    public String getPreferenceName() {
        return PREF;
    }

    public StorageEntity<Department> loadDepartment(Context context) {
        return load(context, PREF_DEPARTMENT, Department.class, null);
    }

    public void storeDepartment(Context context, Department department) {
        // Storing null removes the key instead of writing a value.
        store(context, PREF_DEPARTMENT, department);
    }

}
