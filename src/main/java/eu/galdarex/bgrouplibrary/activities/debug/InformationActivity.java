/*
 * Builds a read-only diagnostic screen that lists configuration values as label/value rows under
 * section headers. onCreate collects every row into one list in display order. The sections are
 * the sales company settings, then the signed-in user's fields when there is a user, then every
 * localization key found in the current and fallback tables with its resolved text. The list is
 * handed to the adapter once at the end, and nothing here updates it later. The static helpers
 * turn each value into a ResultHolder row, so every value is shown as a string.
 */
package eu.galdarex.bgrouplibrary.activities.debug;

import app.binding.ListRefreshBinding;

import app.list.HeaderItem;

import app.ui4.ItemAdapter;
import app.ui4.ToolbarActivity;

import results.ResultHolder;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import androidx.core.content.ContextCompat;

import util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;

public class InformationActivity extends ToolbarActivity {
    /**
     * Created in onCreate before any rows are built, then filled by the single submitList call at
     * the end of that method.
     */
    public ItemAdapter adapter;

    /**
     * Adds the string as given, so a null value reaches the row unchanged, unlike
     * addSerializableEntry. This helper takes the list as its last argument, while the others take
     * it first.
     */
    public static void addEntry(String h, String r, ArrayList list) {
        list.add(new ResultHolder(h, r));
    }

    public static void addSerializableEntry(ArrayList list, String label, Serializable obj) {
        // A null object becomes the literal text "null", and any other object is shown through its
        // toString.
        list.add(new ResultHolder(label, obj != null ? obj.toString() : "null"));
    }

    public static void addBooleanEntry(ArrayList list, String label, boolean value) {
        // The boolean is shown as "true" or "false".
        list.add(new ResultHolder(label, String.valueOf(value)));
    }

    @Override
    public final String getScreenTitle() {
        return "Information";
    }

    @Override
    public final int getContainerId() {
        return 2131427687;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The binding is stored in backgroundHelper and installed as the content view before
        // super.onCreate runs, so the base class's onCreate already has both in place.
        ListRefreshBinding binding = ListRefreshBinding.inflate(this.getLayoutInflater());
        this.backgroundHelper = binding;
        this.setContentView(binding.root);
        super.onCreate(savedInstanceState);
        // The action bar and the binding's department view are tinted the same colour, and only
        // when the activity has an action bar.
        if (this.getSupportActionBar() != null) {
            int colorUserThemeBlue = ContextCompat.getColor(this, R.color.user_theme_blue);
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colorUserThemeBlue));
            binding.department.setBackgroundColor(colorUserThemeBlue);
        }

        RecyclerView recyclerView = (RecyclerView)this.findViewById(2131428473);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(2131428880);
        // One adapter instance is shared with the RecyclerView and later receives the finished
        // list.
        this.adapter = new ItemAdapter(1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Holds both HeaderItem and ResultHolder rows, so the order of the add calls below is
        // exactly the order shown on screen.
        ArrayList items = new ArrayList();

        // The company is used without a null check, so the Salescompany section is always built.
        SalesCompany company = CompanyRepository.getInstance(this.getApplicationContext()).getCompany();
        items.add(new HeaderItem("sheader", "Salescompany", null,false));
        addEntry("uid", company.getUid(),items);
        addBooleanEntry(items,"supportForB2C", company.hasSupportForB2C());
        addBooleanEntry(items,"alreadyCustomerOption", company.hasAlreadyCustomerOption());
        addBooleanEntry(items,"supportForAccountless", company.hasSupportForAccountless());
        int maxCustomerOrderNumberLength = company.getMaxCustomerOrderNumberLength();
        // This int is converted inline with String.valueOf; there is no helper for numbers, so 12
        // would show as "12".
        items.add(new ResultHolder("maxCustomerOrderNumberLength", String.valueOf(maxCustomerOrderNumberLength)));
        addBooleanEntry(items,"showPrivacyStatementInCart", company.isShowPrivacyStatementInCart());
        addEntry("currencySymbol", company.getCurrencySymbol(),items);
        addEntry("languageCode", company.getLanguageCode(),items);
        addEntry("displayPhone", company.getDisplayPhone(),items);
        addBooleanEntry(items,"showOrderCommentField", company.isShowOrderCommentField());
        addBooleanEntry(items,"showNetGrossToggle", company.hasShowNetGrossToggle());
        addBooleanEntry(items,"voucherDescriptionVisible", company.isVoucherDescriptionVisible());
        addBooleanEntry(items,"forceHiddenAvailability", company.forceHideStock());
        addBooleanEntry(items,"useAnonymousCart", company.isUseAnonymousCart());
        addBooleanEntry(items,"hideCustNoInLostPassword", company.isHideCustNoInLostPassword());
        addBooleanEntry(items,"dqsActive", company.isDqsActive());
        addEntry("displayEmail", company.getDisplayEmail(),items);
        addBooleanEntry(items,"showOtherPrices", company.isShowOtherPrices());
        addBooleanEntry(items,"showFullNameInHeader", company.isShowFullNameInHeader());

        // The User section is added only when currentUser is set, so a signed-out screen goes
        // straight from the company rows to the localization rows.
        if (this.currentUser != null) {
            items.add(new HeaderItem("uheader", "User", null,false));
            addEntry("firstName", this.currentUser.getFirstName(),items);
            addEntry("lastName", this.currentUser.getLastName(),items);
            addEntry("displayUid", this.currentUser.getDisplayUid(),items);
            addSerializableEntry(items,"currency", this.currentUser.getCurrency());
            addSerializableEntry(items,"language", this.currentUser.getLanguage());
            addEntry("title", this.currentUser.getTitle(),items);
            addEntry("titleCode", this.currentUser.getTitleCode(),items);
            addSerializableEntry(items,"defaultAddress", this.currentUser.getDefaultAddress());
            addEntry("email", this.currentUser.getEmail(),items);
            addEntry("gender", this.currentUser.getGender(), items);
            addSerializableEntry(items,"unit", this.currentUser.getUnit());
            addSerializableEntry(items,"defaultBillingAddress", this.currentUser.getDefaultBillingAddress(null));
            addBooleanEntry(items,"forbiddenToChangeDeliveryAddress", this.currentUser.isForbiddenToChangeDeliveryAddress());
            addBooleanEntry(items,"canOrderForDepartment", this.currentUser.canOrderForDepartment());
            addBooleanEntry(items,"useCart", this.currentUser.useCart());
            addEntry("priceSwitch", this.currentUser.getPriceSwitch(),items);
            addBooleanEntry(items,"voucherEnabled", this.currentUser.isVoucherEnabled());
            addBooleanEntry(items,"canBuyB2bProducts", this.currentUser.isCanBuyB2bProducts());
            addBooleanEntry(items,"canBuyShadowProducts", this.currentUser.canBuyShadowProducts());
            addBooleanEntry(items,"showTermsInCart", this.currentUser.showTermsInCart());
            addBooleanEntry(items,"showAvailability", this.currentUser.isShowAvailability());
            addBooleanEntry(items,"isShowProductAvailability", this.currentUser.isShowProductAvailability());
            addBooleanEntry(items,"showProductPosAvailability", this.currentUser.isShowProductPosAvailability());
            addEntry("customerType", this.currentUser.getCustomerType(),items);
            addBooleanEntry(items,"tempCustomer", this.currentUser.isTempCustomer());
            addBooleanEntry(items,"keyAccountManagementActivated", this.currentUser.isKeyAccountManagementActivated());
            addBooleanEntry(items,"keyAccountOnly", this.currentUser.isKeyAccountOnly());
            addEntry("keyAccountUID", this.currentUser.getKeyAccountUID(),items);
            addEntry("keyAccountName", this.currentUser.getKeyAccountName(),items);
            addBooleanEntry(items,"keyAccountSelected", this.currentUser.isKeyAccountSelected());
            addBooleanEntry(items,"customerDataAdministration", this.currentUser.isCustomerDataAdministration());
            addSerializableEntry(items,"checkoutMode", this.currentUser.getCheckoutMode());
            addBooleanEntry(items,"genderVisible", this.currentUser.isGenderVisible());
            addBooleanEntry(items,"chemicalDatabaseOnlyUser", this.currentUser.isChemicalDatabaseOnlyUser());
            addBooleanEntry(items,"cmRiskAssessmentsAllowed", this.currentUser.isCmRiskAssessmentsAllowed());
            addBooleanEntry(items,"userDataAdministration", this.currentUser.isUserDataAdministration());
        }

        ArrayList<LocalizedString> localizationEntries = new ArrayList<>();
        // A set removes duplicate keys, so a key found in both the current and the fallback table
        // gives only one row.
        HashSet<String> keys = new HashSet<>();

        // Any exception, such as a null names() result, ends collection of that key set early. A
        // failure while reading the current keys does not skip the fallback keys.
        try {
            JSONArray xKeys = LocalizationManager.instance.currentJson.names();
            int i = 0;

            // The length is read once before the loop. An exception partway through keeps the keys
            // already added.
            for(int count = xKeys.length(); i < count; ++i) {
                String x = xKeys.getString(i);
                keys.add(x);
            }
        } catch (Exception e) {
            // missing or unreadable localization data leaves the key set as collected so far
        }

        try {
            JSONArray yKeys = LocalizationManager.instance.fallbackJson.names();
            int j = 0;

            for (int count = yKeys.length(); j < count; ++j) {
                String y = yKeys.getString(j);
                keys.add(y);
            }
        } catch (Exception e) {
            // missing or unreadable localization data leaves the key set as collected so far
        }

        // The keys are copied into a list only so they can be iterated. The set's order is
        // arbitrary, which is why the entries are sorted afterwards.
        Iterator iterator = (new ArrayList(keys)).iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            // Each key is resolved through LocalizationManager.localize, and the resulting
            // LocalizedString supplies both the key and the text for its row.
            localizationEntries.add(LocalizationManager.localize(key));
        }

        // If neither table gave any keys, for example because both names() calls failed, no
        // Localization header is added at all.
        if (ListUtils.isNotEmpty(localizationEntries)) {
            // Keys are sorted with String.compareTo, which compares characters by code, so "Zeta"
            // sorts before "alpha".
            Collections.sort(localizationEntries, (a, b) ->  a.getKey().compareTo(b.getKey()));

            items.add(new HeaderItem("lheader", "Localization", null,false));

            for(LocalizedString entry : localizationEntries) {
                addEntry(entry.getKey(), entry.getText(), items);
            }
        }

        // Every section is submitted in one list, after all rows have been collected.
        this.adapter.submitList(items);
    }
}
