/*
 * Handles the response to a category request made for a product-information screen. On success it
 * shows the fragment's category container, fills its message with the category's name through a
 * localized template, and gives the category button a ClickDispatcher2 holding this callback, the
 * loaded category and the stored categoryCode. On any error the container is hidden.
 */
package eu.galdarex.bgrouplibrary.fragments;

import androidx.fragment.app.Fragment;

import app.common.FragmentErrorReceiver;
import app.consent.ui.ClickDispatcher2;

import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.view.util.ViewHelpers;

import api.ApiResult;

public class CategoryInformationCallback extends FragmentErrorReceiver {
    public final ProductInformationFragment fragment;
    /**
     * Passed on to the category intent when the category button is tapped.
     */
    public final String categoryCode;

    public CategoryInformationCallback(ProductInformationFragment fragment, String categoryCode) {
        this.fragment = fragment;
        this.categoryCode = categoryCode;
    }

    @Override
    public void onResponseReceived(ApiResult response) {
        // The body is cast without a check, so a successful response must carry a
        // CategoryHierarchy.
        CategoryHierarchy body = (CategoryHierarchy) response.body;
        ViewHelpers.setVisible(fragment.categoryContainer);
        fragment.tvCategoryMessage.setText(LocalizationManager.localizeWithArgs(
                "outphased_article_category_message", body.getName()));

        fragment.categoryButton.setOnClickListener(new ClickDispatcher2(this, body, categoryCode, 3));

    }

    @Override
    public void onErrorFinished(ApiResult response, boolean forbiddenOrInternalServerError, boolean areFeaturesDisabled) {
        // The dialog appears only when neither flag is set, but the container is hidden in every
        // error case.
        if (!(forbiddenOrInternalServerError || areFeaturesDisabled)) {
            fragment.showErrorDialog(response);
        }

        ViewHelpers.setGone(fragment.categoryContainer);
    }

    @Override
    public void onErrorHandled(ApiResult response) {
        ViewHelpers.setGone(fragment.categoryContainer);
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

}
