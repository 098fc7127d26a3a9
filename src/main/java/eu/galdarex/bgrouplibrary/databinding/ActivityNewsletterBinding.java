/*
 * Binds the newsletter screen: a scroll view with title, header and status texts, a salutation
 * autocomplete, the name, email and address fields, a list of interests, a consent box, the
 * subscribe and update buttons, a footer and three parts shown or hidden as a whole. inflate
 * passes the new tree to bind, which casts the root to LinearLayout and calls the private
 * constructor; there every view is resolved by id once, in field order. The three parts share the
 * Part wrapper, so only the field name tells options, preferences and progress apart.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.EditTextFont;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of activity_newsletter: the newsletter form, its interests and the subscribe and update buttons.
 */
public final class ActivityNewsletterBinding implements ViewBinding {

    /** An included part that the screen shows or hides as a whole. */
    public static final class Part {
        @NonNull
        public final LinearLayout root;

        /**
         * Package-private; only this package creates Parts, and each one keeps the same
         * LinearLayout for its lifetime.
         */
        Part(@NonNull LinearLayout root) {
            this.root = root;
        }
    }

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextViewLocalizable titleLabel;
    @NonNull
    public final TextViewFont titleText;
    @NonNull
    public final TextViewFont headerText;
    @NonNull
    public final TextViewFont statusText;
    @NonNull
    public final AppCompatAutoCompleteTextView etSalutation;
    @NonNull
    public final EditTextFont firstNameField;
    @NonNull
    public final EditTextFont lastNameField;
    @NonNull
    public final EditTextFont emailField;
    @NonNull
    public final EditTextFont streetField;
    @NonNull
    public final EditTextFont cityField;
    @NonNull
    public final RecyclerView rvInterest;
    @NonNull
    public final AppCompatCheckBox consentCheckBox;
    @NonNull
    public final SimpleProgressButton btnSubscribeNewsletter;
    @NonNull
    public final SimpleProgressButton btnUpdateNewsletterPreferences;
    @NonNull
    public final TextViewLocalizable footerLabel;
    @NonNull
    public final Part optionsLayout;
    @NonNull
    public final Part preferencesLayout;
    @NonNull
    public final Part progressLayout;

    /**
     * All nineteen lookups are made against the root in declaration order; each result goes into a
     * final field, so a view cannot be swapped after construction.
     */
    private ActivityNewsletterBinding(@NonNull LinearLayout root) {
        this.root = root;
        scrollView = RequiredView.find(root, R.id.activity_newsletter_scroll_view);
        titleLabel = RequiredView.find(root, R.id.activity_newsletter_title_label);
        titleText = RequiredView.find(root, R.id.activity_newsletter_title_text);
        headerText = RequiredView.find(root, R.id.activity_newsletter_header_text);
        statusText = RequiredView.find(root, R.id.activity_newsletter_status_text);
        // The salutation is an AppCompatAutoCompleteTextView, not an EditTextFont like the fields
        // that follow.
        etSalutation = RequiredView.find(root, R.id.activity_newsletter_et_salutation);
        firstNameField = RequiredView.find(root, R.id.activity_newsletter_first_name_field);
        lastNameField = RequiredView.find(root, R.id.activity_newsletter_last_name_field);
        emailField = RequiredView.find(root, R.id.activity_newsletter_email_field);
        streetField = RequiredView.find(root, R.id.activity_newsletter_street_field);
        cityField = RequiredView.find(root, R.id.activity_newsletter_city_field);
        // The interests list is only bound here; its adapter and layout manager are set by the
        // caller.
        rvInterest = RequiredView.find(root, R.id.activity_newsletter_rv_interest);
        consentCheckBox = RequiredView.find(root, R.id.activity_newsletter_consent_check_box);
        // Both buttons are SimpleProgressButton views, each under its own id, so the screen can
        // enable or show one without affecting the other.
        btnSubscribeNewsletter = RequiredView.find(root, R.id.activity_newsletter_btn_subscribe_newsletter);
        btnUpdateNewsletterPreferences = RequiredView.find(root, R.id.activity_newsletter_btn_update_newsletter_preferences);
        footerLabel = RequiredView.find(root, R.id.activity_newsletter_footer_label);
        // The explicit type argument fixes the lookup to LinearLayout, matching Part's constructor
        // parameter; the same pattern repeats for the next two parts.
        optionsLayout = new Part(RequiredView.<LinearLayout>find(root, R.id.activity_newsletter_options_layout));
        preferencesLayout = new Part(RequiredView.<LinearLayout>find(root, R.id.activity_newsletter_preferences_layout));
        progressLayout = new Part(RequiredView.<LinearLayout>find(root, R.id.activity_newsletter_progress_layout));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityNewsletterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the root is returned detached and
        // its layout_ attributes are not applied.
        return bind(inflater.inflate(R.layout.activity_newsletter, null, false));
    }

    @NonNull
    public static ActivityNewsletterBinding bind(@NonNull View rootView) {
        // Fails with ClassCastException when the root is not a LinearLayout.
        return new ActivityNewsletterBinding((LinearLayout) rootView);
    }
}
