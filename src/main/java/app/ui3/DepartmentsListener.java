package app.ui3;

import java.util.List;

import eu.galdarex.bgrouplibrary.data.user.Department;

/**
 * Hears the departments that DepartmentsFragment loaded (null when loading failed).
 */
public interface DepartmentsListener {
    void onDepartmentsLoaded(List<Department> departments);
}
