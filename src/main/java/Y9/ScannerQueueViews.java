package Y9;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of ScannerQueueFragment that it updates after inflating its layout.
 */
public final class ScannerQueueViews {
    public RecyclerView list;
    public SwipeRefreshLayout refreshLayout;
}
