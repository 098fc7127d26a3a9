/*
 * Drives a RecyclerView list of ListItem rows in three steps. getItemViewType maps each item's
 * class to a number, onCreateViewHolder inflates a layout and holder for that number, and
 * onBindViewHolder copies the item's fields into the holder, choosing the branch by holder class.
 * Whole-list updates go through a FIFO queue: enqueueList adds a list, processNextList takes the
 * oldest, and submitList applies it directly or through a DiffTask. On the direct paths,
 * submitList then pulls the next queued list. The items list, the queue and the isProcessing flag
 * are shared state, and the queue methods synchronize on the adapter.
 */
package app.list;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import recycler.BaseViewHolder;
import recycler.RefreshableAdapter;

import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.common.ViewUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.galdarex.bgrouplibrary.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class ListItemAdapter extends RefreshableAdapter {

    /**
     * Current rows in display order. Counting, view types and binding all read it by position, so
     * each change must be followed by the matching notify call.
     */
    public final ArrayList items;
    /**
     * True while queued lists are being applied; enqueueList only starts a run when this is false.
     */
    public boolean isProcessing;
    /**
     * Lists waiting to be applied, oldest first.
     */
    public final LinkedList pendingLists;
    /**
     * Host callbacks; the no-argument constructor leaves this null.
     */
    public AdapterHost listener;



    public ListItemAdapter() {
        this.items = new ArrayList();
        this.isProcessing = false;
        this.pendingLists = new LinkedList();
    }


    public ListItemAdapter(AdapterHost host) {
        this.items = new ArrayList();
        this.isProcessing = false;
        this.pendingLists = new LinkedList();
        this.listener = host;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * The first matching instanceof check wins, so if one item class extends another, the subclass
     * check must come first. Each number returned here needs a case in onCreateViewHolder. An item
     * of any other class throws IllegalArgumentException naming its class.
     */
    @Override
    public int getItemViewType(int i) {
        if (items.get(i) instanceof HeaderItem) {
            return 210;
        } else if (items.get(i) instanceof TextHeaderItem) {
            return 217;
        } else if (items.get(i) instanceof ActionButtonItem) {
            return 213;
        } else if (items.get(i) instanceof SpacerItem) {
            return 215;
        } else if (items.get(i) instanceof EmptyTextItem) {
            return 216;
        } else if (items.get(i) instanceof DividerItem) {
            return 218;
        } else if (items.get(i) instanceof TextButtonItem) {
            return 219;
        } else if (items.get(i) instanceof EmptyItem) {
            return 220;
        }
        throw new IllegalArgumentException("No viewtype found for: ".concat(((ListItem) items.get(i)).getClass().getName()));
    }

    /**
     * Dispatches on the holder's class and casts the item at the same position to the class whose
     * view type created that holder. For example, a TwoLineViewHolder comes only from type 210,
     * which only a HeaderItem yields. Changing one side of that pairing alone makes the cast here
     * fail.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TwoLineViewHolder) {
            TwoLineViewHolder twoLineViewHolder = (TwoLineViewHolder) holder;
            HeaderItem item = (HeaderItem) items.get(position);
            // Localizable items pass their text through LocalizationManager; others show the raw
            // string.
            String title = item.isLocalizable ? LocalizationManager.localize(item.title).toString() : item.title;
            TextView titleView = twoLineViewHolder.titleView;
            titleView.setText(title);
            titleView.setTextAppearance(item.textAppearance);
            String subtitle = item.isLocalizable ? LocalizationManager.localize(item.subtitle).toString() : item.subtitle;
            TextView subtitleView = twoLineViewHolder.subtitleView;
            subtitleView.setText(subtitle);
            // Visibility follows the raw subtitle, not the localized one: a null or empty raw
            // subtitle hides the second line.
            subtitleView.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            TextHeaderItem item = (TextHeaderItem) items.get(position);
            headerViewHolder.titleView.setText(item.text);
        } else if (holder instanceof ProgressButtonViewHolder) {
            ProgressButtonViewHolder progressButtonViewHolder = (ProgressButtonViewHolder) holder;
            ActionButtonItem actionButtonItem = (ActionButtonItem) items.get(position);
            // The holder keeps the bound item so code on the holder can read it after binding.
            progressButtonViewHolder.item = actionButtonItem;
            String text = actionButtonItem.isLocalizable ? LocalizationManager.localize(actionButtonItem.text).toString() : actionButtonItem.text;
            final SimpleProgressButton simpleProgressButton = progressButtonViewHolder.button;
            simpleProgressButton.setText(text);
            simpleProgressButton.setEnabled(actionButtonItem.isEnabled);
            simpleProgressButton.setLoading(actionButtonItem.isLoading);
            simpleProgressButton.setButtonColor(actionButtonItem.buttonColor);
            View view = progressButtonViewHolder.itemView;
            // -1 means no background override; any other value is a color resource id resolved
            // against the row's context.
            if (actionButtonItem.backgroundColor != -1) {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), actionButtonItem.backgroundColor));
            }
            Integer textAppearance = actionButtonItem.textAppearance;
            // A null textAppearance leaves the button's current appearance as it is.
            if (textAppearance != null) {
                simpleProgressButton.getButton().setTextAppearance(textAppearance.intValue());
            }
            // Same -1 convention as backgroundColor.
            if (actionButtonItem.textColor != -1) {
                simpleProgressButton.getButton().setTextColor(ContextCompat.getColor(view.getContext(), actionButtonItem.textColor));
            }
        } else if (holder instanceof LabelViewHolder) {
            LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
            EmptyTextItem emptyTextItem = (EmptyTextItem) items.get(position);
            String labelText = emptyTextItem.isLocalizable ? LocalizationManager.localize(emptyTextItem.text).toString() : emptyTextItem.text;
            labelViewHolder.labelView.setText(labelText);
        } else if (holder instanceof SpacerViewHolder) {
        } else if (holder instanceof DividerViewHolder) {
            DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
            DividerItem dividerItem = (DividerItem) items.get(position);
            View dividerView = dividerViewHolder.dividerView;
            RecyclerView.LayoutParams viewLayoutParams = (RecyclerView.LayoutParams) dividerView.getLayoutParams();
            // The height is held in dp and converted to pixels here. The divider's layout params
            // must be RecyclerView.LayoutParams or the cast fails.
            viewLayoutParams.height = ViewUtils.dpToPxInt(dividerViewHolder.itemView.getContext(), dividerItem.height);
            dividerView.setLayoutParams(viewLayoutParams);
            dividerView.setBackgroundResource(dividerItem.backgroundResource);
        } else if (holder instanceof TextButtonViewHolder) {
            TextButtonViewHolder textButtonViewHolder = (TextButtonViewHolder) holder;
            TextButtonItem textButtonItem = (TextButtonItem) items.get(position);

            // Stored for the same reason as in the progress-button branch.
            textButtonViewHolder.item = textButtonItem;

            // Both the whole row and the inner button receive the enabled flag.
            textButtonViewHolder.itemView.setEnabled(textButtonItem.isEnabled);

            String buttonTitle = textButtonItem.title;
            if (textButtonItem.isLocalizable) {
                buttonTitle = LocalizationManager.localize(buttonTitle).toString();
            }
            // The underline span runs from index 0 to the title's length, covering all of it.
            if (textButtonItem.underlineText) {
                SpannableString content = new SpannableString(buttonTitle);
                content.setSpan(new UnderlineSpan(), 0, buttonTitle.length(), 0);
                textButtonViewHolder.button.setText(content);
            } else {
                textButtonViewHolder.button.setText(buttonTitle);
            }
            textButtonViewHolder.button.setEnabled(textButtonItem.isEnabled);
            textButtonViewHolder.button.setImageResource(textButtonItem.icon);
            textButtonViewHolder.button.setIconPosition(textButtonItem.iconPosition);
            textButtonViewHolder.button.setIconSize(textButtonItem.iconSize);
            textButtonViewHolder.button.setTextAppearance(textButtonItem.textAppearance);
            textButtonViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(textButtonViewHolder.itemView.getContext(), textButtonItem.backgroundColor));
            // When enabled, the icon is tinted with the item's tintColor; when disabled, a fixed
            // gray color resource is used whatever tintColor holds.
            textButtonViewHolder.button.setColorFilter(textButtonItem.isEnabled ? ContextCompat.getColor(textButtonViewHolder.itemView.getContext(), textButtonItem.tintColor) : ContextCompat.getColor(textButtonViewHolder.itemView.getContext(), R.color.wfa_gray_d7d7d7));
            textButtonViewHolder.button.setCenterHorizontal(textButtonItem.centerHorizontal);
        } else if (holder instanceof SubtitleViewHolder) {
            SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) holder;
            EmptyItem emptyItem = (EmptyItem) items.get(position);
            String subtitleText = emptyItem.isLocalizable ? LocalizationManager.localize(emptyItem.text).toString() : emptyItem.text;
            subtitleViewHolder.textView.setText(subtitleText);
        }
    }

    /**
     * Layouts are inflated with attachToRoot false because the RecyclerView attaches each row
     * itself. Type 221 builds a SpacerViewHolder from the smaller spacer layout, and binding
     * treats it like any spacer. A number without a case returns null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 213:
                return new ProgressButtonViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transparent_button, viewGroup, false));
            case 216:
                // Child views for these holders are looked up and stored on the holder right after
                // construction.
                LabelViewHolder labelViewHolder = new LabelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_label, viewGroup, false));
                labelViewHolder.labelView = labelViewHolder.itemView.findViewById(R.id.labelView);
                return labelViewHolder;
            case 210:
                TwoLineViewHolder twoLineViewHolder = new TwoLineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_header_1, viewGroup, false));
                View view = twoLineViewHolder.itemView;
                twoLineViewHolder.titleView = view.findViewById(R.id.titleView);
                twoLineViewHolder.subtitleView = view.findViewById(R.id.subtitleView);
                return twoLineViewHolder;
            case 217:
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_header_2, viewGroup, false));
                headerViewHolder.titleView = headerViewHolder.itemView.findViewById(R.id.titleView);
                return headerViewHolder;
            case 218:
                return new DividerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_divider, viewGroup, false));
            case 215:
                return new SpacerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_spacer_view, viewGroup, false));
            case 221:
                return new SpacerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_spacer_view_small, viewGroup, false));
            case 219:
                return new TextButtonViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_text_button, viewGroup, false));
            case 220:
                SubtitleViewHolder subtitleViewHolder = new SubtitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subtitle, viewGroup, false));
                // The subtitle holder reads the labelView id, here from the item_subtitle layout.
                subtitleViewHolder.textView = subtitleViewHolder.itemView.findViewById(R.id.labelView);
                return subtitleViewHolder;
            default:
                return null;
        }
    }

    /**
     * Applies one list in one of three ways. If the adapter is empty and the list is non-null, the
     * rows are copied in. Otherwise a null or empty list clears the adapter, and any other list
     * starts a DiffTask. The first two paths notify and then call processNextList, which calls
     * back into submitList. Both methods are synchronized, and Java monitors are reentrant, so one
     * thread drains the queue recursively. The diff path does not advance the queue itself.
     */
    public final synchronized void submitList(List list) {
        // Example: with items empty and queue [[A, B]], processNextList polls [A, B], this branch
        // adds both rows and notifies, and the nested processNextList finds the queue empty and
        // sets isProcessing to false. A null list on an empty adapter falls through to the
        // clearing branch.
        if (items.size() == 0 && list != null) {
            items.addAll(list);
            notifyDataChanged();
            processNextList();
        } else if (list == null || list.size() == 0) {
            items.clear();
            notifyDataChanged();
            processNextList();
        } else {
            // The live items list, not a copy, is handed to the diff input together with the new
            // list.
            new DiffTask(this, list).execute(new DiffInput(items, list));
        }
    }

    /**
     * Leaves the queue and isProcessing untouched.
     */
    public final void clearItems() {
        items.clear();
        notifyDataChanged();
    }

    /**
     * Implemented by subclasses; this class itself never calls it.
     */
    public abstract void onLoadFailed(String s);

    /**
     * The lookup uses equals, and a missing item is ignored. remove(Object) drops the first equal
     * element, which is the one at pos, so the single-row removal is reported at that index.
     */
    public final void removeItem(ListItem item) {
        int pos = items.indexOf(item);
        if (pos < 0) return;
        items.remove(item);
        notifyItemRangeRemoved(pos, 1);
    }

    /**
     * Replaces the first element equal to item with item itself and reports that one row as
     * changed. ListItem's equals decides which row matches, and an item not found is ignored.
     */
    public final void updateItem(ListItem item) {
        int pos = items.indexOf(item);
        if (pos < 0) return;
        items.set(pos, item);
        notifyItemChanged(pos);
    }

    /**
     * The parameter shadows the items field; only the queue is touched here. A run starts only
     * when none is in progress, so a list queued while a diff is pending waits in pendingLists.
     */
    public synchronized void enqueueList(List items) {
        pendingLists.add(items);
        if (!isProcessing) {
            processNextList();
        }
    }

    /**
     * isProcessing is set before submitList runs, so enqueue calls made meanwhile only add to the
     * queue. An empty queue ends the run by clearing the flag.
     */
    public final synchronized void processNextList() {
        if (pendingLists.size() == 0) {
            isProcessing = false;
            return;
        }
        isProcessing = true;
        List nextItems = (List) pendingLists.poll();
        submitList(nextItems);
    }
}
