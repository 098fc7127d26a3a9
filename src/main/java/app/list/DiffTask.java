package app.list;

import android.os.AsyncTask;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Works out off the main thread how the shown rows change into a new list, then applies the
 * list, hands the changes to the adapter and goes on with the next queued list.
 * Rows are the same when their ids are equal; their content when isSameItem says so.
 */
public final class DiffTask extends AsyncTask<DiffInput, Void, DiffUtil.DiffResult> {

    private final ListItemAdapter adapter;
    private final List newItems;

    public DiffTask(ListItemAdapter adapter, List newItems) {
        this.adapter = adapter;
        this.newItems = newItems;
    }

    @Override
    protected DiffUtil.DiffResult doInBackground(DiffInput... inputs) {
        final DiffInput input = inputs[0];
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return input.oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return input.newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                ListItem oldItem = (ListItem) input.oldItems.get(oldPosition);
                ListItem newItem = (ListItem) input.newItems.get(newPosition);
                return oldItem.getClass() == newItem.getClass() && java.util.Objects.equals(oldItem.id, newItem.id);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return ((ListItem) input.oldItems.get(oldPosition)).isSameItem((ListItem) input.newItems.get(newPosition));
            }
        });
    }

    @Override
    protected void onPostExecute(DiffUtil.DiffResult result) {
        synchronized (adapter) {
            adapter.items.clear();
            adapter.items.addAll(newItems);
            result.dispatchUpdatesTo(adapter);
            adapter.processNextList();
        }
    }
}
