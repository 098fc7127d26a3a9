/*
 * ArrayAdapter that renders each item as the text returned by the subclass's toLabel. The closed
 * view uses item_base_cost_center and the drop-down list uses item_base_cost_center_2. Both
 * getView and getDropDownView inflate a bare TextView once, store it in a TextViewHolder set as
 * the view's tag, and on recycled views only reset the text.
 */
package app.addresses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import eu.galdarex.bgrouplibrary.R;

public abstract class LabelArrayAdapter extends ArrayAdapter {
    public final int dropDownResource;
    public final List items;
    public final int resource;

    public LabelArrayAdapter(Context context, Object... objects) {
        super(context, R.layout.item_base_cost_center_2, objects);
        // Arrays.asList wraps the varargs array as a fixed-size list backed by that same array.
        this.items = Arrays.asList(objects);
        this.dropDownResource = R.layout.item_base_cost_center_2;
        this.resource = R.layout.item_base_cost_center;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        TextViewHolder textViewHolder;
        // A null convertView means a fresh inflate. The layout's root must itself be a TextView,
        // or the cast fails.
        if (view == null) {
            textViewHolder = new TextViewHolder();
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(this.dropDownResource, viewGroup, false);
            view = textView;
            textViewHolder.textView = textView;
            view.setTag(textViewHolder);
        } else {
            // Recycled views carry the holder tagged at inflate time, so no view lookup is
            // repeated.
            textViewHolder = (TextViewHolder) view.getTag();
        }
        textViewHolder.textView.setText(toLabel(getItem(i)));
        return view;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TextViewHolder textViewHolder;
        if (view == null) {
            textViewHolder = new TextViewHolder();
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(this.resource, viewGroup, false);
            view = textView;
            textViewHolder.textView = textView;
            view.setTag(textViewHolder);
        } else {
            textViewHolder = (TextViewHolder) view.getTag();
        }
        textViewHolder.textView.setText(toLabel(getItem(i)));
        return view;
    }

    public abstract String toLabel(Object obj);
}
