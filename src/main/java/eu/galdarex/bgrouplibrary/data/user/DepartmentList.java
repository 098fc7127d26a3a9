/*
 * Wraps a department list behind a getter; there is no setter, so the list is null unless filled
 * reflectively.
 */
package eu.galdarex.bgrouplibrary.data.user;

import java.util.List;

public class DepartmentList {

    private List<Department> departments;

    public DepartmentList() {
    }

    public List<Department> getDepartments() {
        return departments;
    }
}
