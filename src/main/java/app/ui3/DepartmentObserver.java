/*
 * Observer that hands each emitted value to the department view as a Department.
 */
package app.ui3;

import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

public final class DepartmentObserver implements Observer {
    public final int kind;
    public final DepartmentView view;

    public DepartmentObserver(DepartmentView departmentView, int i) {
        this.kind = i;
        this.view = departmentView;
    }

    @Override
    public final void onChanged(Object obj) {
        // Every kind casts the value to Department and calls setDepartment, so kind does not
        // change behaviour; a value of another type fails the cast.
        switch (kind) {
            case 0:
                Department department = (Department) obj;
                view.setDepartment(department);
                return;
            default:
                Department user = (Department) obj;
                view.setDepartment(user);
                return;
        }
    }
}
