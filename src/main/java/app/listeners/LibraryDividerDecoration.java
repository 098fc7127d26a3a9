package app.listeners;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

/**
 * The calendar marker role (mode 1) that the shrinker merged into DividerDecoration: Material's own
 * MaterialCalendar decoration, reading the calendar's private state. No job goes through it, and
 * the public Material API cannot express it, so it stays out of the build.
 */
public final class LibraryDividerDecoration extends c1.T_2 {
    public final int mode;
    public final Object payload;

    /**
     * Mode 1: payload is the calendar. The mode fixes how payload is cast, so a mismatch throws
     * ClassCastException.
     */
    public LibraryDividerDecoration(MaterialCalendar calendar) {
        super();
        this.mode = 1;
        this.payload = calendar;
        com.google.android.material.datepicker.u_2.d(null);
        com.google.android.material.datepicker.u_2.d(null);
    }

    @Override
    public void g(Canvas canvas, RecyclerView recyclerView) {
        switch (this.mode) {
            case 1:
                if (recyclerView.getAdapter() instanceof com.google.android.material.datepicker.w_2
                        && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    com.google.android.material.datepicker.w_2 calendarAdapter = (com.google.android.material.datepicker.w_2) recyclerView.getAdapter();
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    MaterialCalendar.access$200((MaterialCalendar) this.payload);
                    throw null;
                }
                return;
            default:
                return;
        }
    }

}
