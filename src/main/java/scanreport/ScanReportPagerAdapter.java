/*
 * Supplies a three-page pager for the scan report screen. Page 0 is the queue fragment wired to
 * the activity's view model, page 1 the most-scanned fragment and page 2 the history fragment,
 * each titled by a localized string.
 */
package scanreport;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.galdarex.bgrouplibrary.activities.scanner.ScanReportActivity;
import eu.galdarex.bgrouplibrary.fragments.scanreport.AbstractScannerReportFragment;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerHistoryFragment;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerMostScannedFragment;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class ScanReportPagerAdapter extends FragmentPagerAdapter {
    public final ScanReportActivity activity;

    public ScanReportPagerAdapter(ScanReportActivity activity, FragmentManager fragmentManager) {
        // Behavior 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
        super(fragmentManager, 0);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 get an empty title.
        if (position == 0) {
            return LocalizationManager.localize("scan_report_offline_tab").toString();
        }
        if (position == 1) {
            return LocalizationManager.localize("scan_report_most_scanned_tab").toString();
        }
        if (position == 2) {
            return LocalizationManager.localize("scan_report_history_tab").toString();
        }
        return "";
    }

    @Override
    public final Fragment getItem(int position) {
        if (position == 0) {
            AbstractScannerReportFragment unofflinedFragment = ScannerQueueFragment.newInstance();
            // The view model is read from the activity when the page is created, so it must be set
            // before the pager asks for page 0.
            unofflinedFragment.setInventoryScannerViewModel(this.activity.viewModel);
            return unofflinedFragment;
        }
        if (position == 2) {
            return ScannerHistoryFragment.newInstance();
        }
        // Every position other than 0 and 2, including 1, gets the most-scanned fragment.
        return ScannerMostScannedFragment.newInstance();
    }
}
