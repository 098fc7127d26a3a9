/*
 * Shows departments in a spinner using the platform's simple spinner rows. Each row view that
 * ArrayAdapter builds gets its text overwritten with the department's name, in place of the text
 * ArrayAdapter would set on its own.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import eu.galdarex.bgrouplibrary.data.user.Department;

/**
 * The department spinner of DepartmentsFragment: its departments, each shown by name.
 */
public final class DepartmentAdapter extends ArrayAdapter<Department> {
    public final List<Department> items;

    public DepartmentAdapter(Context context, Department[] departments) {
        super(context, android.R.layout.simple_spinner_item, departments);
        // items is a fixed-size list backed by the same array, so both view methods read each
        // position's department from it. A null department in the array would throw when its row
        // is drawn.
        items = Arrays.asList(departments);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(items.get(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(items.get(position).getName());
        return view;
    }
}
