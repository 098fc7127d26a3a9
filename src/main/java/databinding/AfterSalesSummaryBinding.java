package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/**
 * Binding of after_sales_summary: the after-sales summary: a button back to each step, the send button and the article list.
 */
public final class AfterSalesSummaryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ButtonLocalizable firstStepButton;
    @NonNull
    public final ButtonLocalizable secondStepButton;
    @NonNull
    public final RecyclerView articleList;
    @NonNull
    public final SimpleProgressButton thirdStepButton;

    private AfterSalesSummaryBinding(@NonNull LinearLayout root) {
        this.root = root;
        firstStepButton = RequiredView.find(root, R.id.first_step_button);
        secondStepButton = RequiredView.find(root, R.id.second_step_button);
        articleList = RequiredView.find(root, R.id.article_list);
        thirdStepButton = RequiredView.find(root, R.id.third_step_button);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static AfterSalesSummaryBinding bind(@NonNull View rootView) {
        return new AfterSalesSummaryBinding((LinearLayout) rootView);
    }
}
