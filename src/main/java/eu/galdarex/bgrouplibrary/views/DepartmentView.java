package eu.galdarex.bgrouplibrary.views;

import localizable.LocalizableView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.common.MainApplication;

import androidx.core.content.ContextCompat;

import text.StringUtils;

import org.json.JSONObject;

import app.dispatch.ViewStringHelpers;

import ui.attrs.ThemeAttributeIds;

/**
 * Displays the selected department and implements basic listeners for localizable via {@link LocalizableView}
 */

public class DepartmentView extends FrameLayout implements LocalizableView {

    public final TextView departmentTextView;
    public Department department;

    public DepartmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true puts the layout inside this frame, which lets
        // findViewById below find departmentLabel.
        LayoutInflater.from(context).inflate(R.layout.department_labelview, this, true);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.departmentView, 0, 0);

        this.departmentTextView = (TextView) findViewById(R.id.departmentLabel);

        // Index 1 of the departmentView attribute array. When that attribute is not set, the label
        // falls back to the bg_inner0 color.
        Drawable backgroundDrawable = ta.getDrawable(1);
        ta.recycle();
        Drawable defaultBackground = new ColorDrawable(ContextCompat.getColor(context, R.color.bg_inner0));
        departmentTextView.setBackground(backgroundDrawable != null ? backgroundDrawable : defaultBackground);

        // The layout editor gets a sample department so that the preview is not collapsed to GONE.
        if (isInEditMode()) {
            this.setDepartment(new Department("uid", "Berlin", false));
        }
        // This runs even when no department is set, so a fresh view starts GONE with an empty
        // label.
        this.refreshVisibility();
    }

    /**
     * @see LocalizableView#refreshLocalization()
     */
    @Override
    public final void refreshLocalization() {
        Object[] objArray = new Object[1];
        // With no department the argument is "", so the format still receives exactly one
        // argument.
        objArray[0] = this.getDepartmentLabel(LocalizationManager.localize("settings_own_department").toString());
        ViewStringHelpers.setFormattedText("department_selected_department", objArray, this.departmentTextView);
    }

    /**
     * Changes background color of {@link #departmentTextView}
     *
     * @param color The color the background should be set to.
     */
    @Override
    public void setBackgroundColor(int color) {
        // The color goes to the label, not the frame. super is not called, so the frame's own
        // background stays as it was.
        this.departmentTextView.setBackgroundColor(color);
    }

    /**
     * Sets {@link #department} and calls {@link #refreshVisibility()}.
     */
    public void setDepartment(Department department) {
        this.department = department;
        this.refreshVisibility();
    }

    /**
     * @see LocalizableView#updateLocale(String, String)
     */
    @Override
    public final void updateLocale(String langCode, String regionCode) {
        Object[] objArray = new Object[1];
        objArray[0] = this.getDepartmentLabel(LocalizationManager.localizeFromCache("settings_own_department", langCode, regionCode).toString());
        // the localization of a language and region is loaded once and then taken from the cache
        String cacheKey = ViewStringHelpers.concatPair(langCode, regionCode);
        // Whatever is cached under this key is cast to JSONObject, so a value of any other type
        // fails here with ClassCastException.
        JSONObject localization = LocalizationManager.instance.localizationCache.get(cacheKey);
        if (localization == null) {
            LocalizationManager manager = LocalizationManager.instance;
            MainApplication application = MainApplication.appInstance;
            localization = LocalizationManager.parseLocalization(langCode, regionCode, manager.localizationStorage.loadLocalizationData(application, langCode, regionCode).getData());
            LocalizationManager.instance.localizationCache.put(cacheKey, localization);
        }
        this.departmentTextView.setText(LocalizationManager.localizeWithFallback(localization, "department_selected_department", objArray).toString());
    }

    /**
     * Builds the label of {@link #department}: for the own department the localized text followed by the uid in brackets,
     * otherwise uid and name.
     *
     * @param localizedOwnDepartment Localized text for the own department.
     * @return The label as string, empty if no department is set.
     */
    public final String getDepartmentLabel(String localizedOwnDepartment) {

        if (this.department == null) {
            return "";
        }

        if (this.department.isOwnDepartment()) {

            // An empty localized text leaves a leading space, e.g. " (B12)". Otherwise "My
            // department" and uid "B12" give "My department (B12)".
            String prefix = StringUtils.isNotEmpty(localizedOwnDepartment) ? localizedOwnDepartment : "";

            return prefix + " (" + this.department.getUid() + ")";
        }

        // For a department that is not the own one, uid, " - " and name are passed to concatTriple
        // in that order.
        return ViewStringHelpers.concatTriple(this.department.getUid(), " - ", this.department.getName());
    }

    /**
     * Sets visibility and calls {@link #refreshLocalization()}.
     * Visible: {@link #department} is not null. <br /> Gone: {@link #department} is null.<br />
     */
    public final void refreshVisibility() {
        // GONE rather than INVISIBLE, so a view without a department gives up its layout space.
        setVisibility(this.department != null ? View.VISIBLE : View.GONE);
        refreshLocalization();
    }

}
