package app.results;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CategoryActivity;

import kotlin.jvm.functions.Function0;

/**
 * Opens what a CMS component links to.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    /**
     * Opens the category with this id in CategoryActivity, which loads it from the catalogue and
     * shows its own progress and errors. Without an id nothing opens and retry is not run; the
     * layout is the one the CMS row shows meanwhile and is not needed here.
     */
    public static void openCategory(String categoryId, Activity activity, int layoutId, Function0<?> retry) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        activity.startActivity(new Intent(activity, CategoryActivity.class).putExtra("CATEGORY_ID", categoryId));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left_resume);
    }
}
