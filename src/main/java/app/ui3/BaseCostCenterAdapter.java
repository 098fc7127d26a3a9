/*
 * Base spinner adapter for cost center data. Subclasses fill it in populate and pick the current
 * entry in selectCurrent, while this class renders each item's name into a TextView for both the
 * closed spinner and its dropdown. Setting the management data stores it and then triggers
 * populate, so subclasses can read the stored data there. Selection changes are pushed to a weakly
 * held CostCenterItemListener.
 */
package app.ui3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagementItem;

import java.lang.ref.WeakReference;

public abstract class BaseCostCenterAdapter extends ArrayAdapter {
    public final int itemLayout;
    public CostCenterManagement costCenterManagement;
    /**
     * Held weakly so the adapter does not keep the listener alive. Once it is collected,
     * setSelectedItem does nothing.
     */
    public WeakReference listenerReference;

    public BaseCostCenterAdapter(Context context) {
        super(context, R.layout.item_base_cost_center_2);
        this.itemLayout = R.layout.item_base_cost_center_2;
    }

    /**
     * Called with the newly chosen item; forwards it only when a listener reference exists and
     * still resolves.
     */
    public final void setSelectedItem(CostCenterManagementItem costCenterManagementItem) {
        if (this.listenerReference != null) {
            CostCenterItemListener costCenterItemListener = (CostCenterItemListener) this.listenerReference.get();
            if (costCenterItemListener != null) {
                costCenterItemListener.onCostCenterManagementItemChanged(costCenterManagementItem);
            }
        }
    }

    public abstract void populate(CostCenterManagement costCenterManagement);

    public abstract void selectCurrent(AppCompatSpinner costCenterSpinner);

    /**
     * Dropdown rows always use itemLayout, whereas the closed view goes through the overridable
     * getViewLayoutId.
     */
    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        View textView;
        ItemViewHolder itemViewHolder;
        // A recycled row already carries its ItemViewHolder as its tag, so only a fresh row is
        // inflated; each item must be a CostCenterManagementItem for the name lookup to work.
        if (view == null) {
            itemViewHolder = new ItemViewHolder();
            textView = (TextView) LayoutInflater.from(getContext()).inflate(this.itemLayout, viewGroup, false);
            itemViewHolder.view = (TextView) textView;
            textView.setTag(itemViewHolder);
        } else {
            textView = view;
            itemViewHolder = (ItemViewHolder) view.getTag();
        }
        itemViewHolder.view.setText(((CostCenterManagementItem) getItem(i)).getName());
        return textView;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View textView;
        ItemViewHolder itemViewHolder;
        if (view == null) {
            itemViewHolder = new ItemViewHolder();
            textView = (TextView) LayoutInflater.from(getContext()).inflate(getViewLayoutId(), viewGroup, false);
            itemViewHolder.view = (TextView) textView;
            textView.setTag(itemViewHolder);
        } else {
            textView = view;
            itemViewHolder = (ItemViewHolder) view.getTag();
        }
        itemViewHolder.view.setText(((CostCenterManagementItem) getItem(i)).getName());
        return textView;
    }

    public int getViewLayoutId() {
        return R.layout.item_base_cost_center;
    }

    /**
     * The field is assigned before populate runs, so populate implementations and later
     * selectCurrent calls can read it.
     */
    public void setCostCenterManagement(CostCenterManagement costCenterManagement) {
        this.costCenterManagement = costCenterManagement;
        populate(costCenterManagement);
    }
}
