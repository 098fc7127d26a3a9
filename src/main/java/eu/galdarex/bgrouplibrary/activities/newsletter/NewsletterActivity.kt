/*
 * Drives the newsletter subscription and preferences screen. onCreate calls super first, then
 * inflates the binding, keeps it in backgroundHelper and copies its views into lateinit fields. It
 * gets the ListItem and UserDataViewModel instances through CallbackAdapter and observes user
 * data. It then wires the interests list, the subscribe and update buttons and the read-only
 * salutation field, shows the progress layout, and finally observes loadInitialState. Results flow
 * through FunctionObserver into NewsletterResultHandler, and clicks go to NewsletterClickListener,
 * each told apart by the int it is built with.
 */
package eu.galdarex.bgrouplibrary.activities.newsletter

import app.address.adapter.CallbackAdapter
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui4.NotificationActivity
import app.ui3.FunctionObserver
import app.ui3.GenderAdapter as ListBackedAdapter
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.databinding.ActivityNewsletterBinding
import eu.galdarex.bgrouplibrary.views.EditTextFont
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import filter.FilterFactory
import app.ui5.DefaultValueFactory
import app.ui5.NewsletterClickListener
import app.ui5.NewsletterResultHandler
import app.ui5.SpinnerItemClickListener
import app.view.util.ViewHelpers
import app.newsletter.InterestsAdapter
import newsletter.ListItem
import app.viewmodel.UserDataViewModel

open class NewsletterActivity : NotificationActivity() {
    /**
     * Built on first read in onCreate and cast there to InterestsAdapter, so the supplier must
     * yield that type.
     */
    val interestAdapter by lazy(DefaultValueFactory.viewModelSupplier)
    val subscriptionAdapter = lazy(DefaultValueFactory.gendersSupplier)
    /**
     * Created with this activity on first access through the salutationAdapter getter.
     */
    private val salutationAdapterLazy = lazy(FilterFactory(this, 6))

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * These lateinit views are all assigned in onCreate from the binding. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var progressLayout: View
    lateinit var optionsLayout: View
    lateinit var rvInterest: RecyclerView
    lateinit var scrollView: ScrollView
    lateinit var preferencesLayout: View

    lateinit var btnSubscribeNewsletter: SimpleProgressButton
    lateinit var btnUpdateNewsletterPreferences: SimpleProgressButton
    lateinit var consentCheckBox: AppCompatCheckBox

    lateinit var etSalutation: AppCompatAutoCompleteTextView

    lateinit var firstNameField: EditTextFont

    lateinit var lastNameField: EditTextFont

    lateinit var emailField: EditTextFont

    lateinit var streetField: EditTextFont

    lateinit var cityField: EditTextFont

    lateinit var titleText: TextViewFont

    lateinit var titleLabel: TextViewLocalizable

    lateinit var headerText: TextViewFont

    lateinit var footerLabel: TextViewLocalizable

    lateinit var statusText: TextViewFont

    /**
     * Assigned in onCreate before loadInitialState is called on it.
     */
    lateinit var viewModel: ListItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityNewsletterBinding.inflate(layoutInflater)
        backgroundHelper = binding

        setContentView(binding.root)
        titleText = binding.titleText
        optionsLayout = binding.optionsLayout.root
        preferencesLayout = binding.preferencesLayout.root
        rvInterest = binding.rvInterest
        btnSubscribeNewsletter = binding.btnSubscribeNewsletter
        btnUpdateNewsletterPreferences = binding.btnUpdateNewsletterPreferences
        consentCheckBox = binding.consentCheckBox
        titleLabel = binding.titleLabel
        progressLayout = binding.progressLayout.root

        headerText = binding.headerText
        etSalutation = binding.etSalutation
        statusText = binding.statusText

        firstNameField = binding.firstNameField

        lastNameField = binding.lastNameField

        emailField = binding.emailField

        streetField = binding.streetField

        cityField = binding.cityField

        footerLabel = binding.footerLabel
        scrollView = binding.scrollView

        // View models for the newsletter and for the user data
        viewModel = CallbackAdapter(this).getViewModel(ListItem::class.java)
        // Each call builds its own CallbackAdapter. The user data model is kept only as a local,
        // and its userData is observed for this activity's lifecycle by the handler built with 0.
        val viewModel2 = CallbackAdapter(this).getViewModel(UserDataViewModel::class.java)
        viewModel2.userData.observe(this, FunctionObserver(12, NewsletterResultHandler(this, 0)))

        rvInterest
            .run {
                layoutManager = LinearLayoutManager(this@NewsletterActivity)
                adapter = this@NewsletterActivity.interestAdapter as InterestsAdapter
            }

        ViewHelpers.applyWindowInsets(scrollView)
        // Both buttons share one listener class, and the int passed (0 or 1) selects the action.
        // The salutation field below uses 2 in the same way.
        btnSubscribeNewsletter.setOnClickListener(NewsletterClickListener(this, 0))
        btnUpdateNewsletterPreferences.setOnClickListener(NewsletterClickListener(this, 1))
        // The salutation field acts as a drop-down and is not editable
        etSalutation.run {
            // Not focusable, so tapping it opens no keyboard. A tap goes to the click listener,
            // and a choice from the list goes to SpinnerItemClickListener.
            isFocusable = false
            isClickable = true
            onItemClickListener = SpinnerItemClickListener(this@NewsletterActivity, 0)
            val bl = NewsletterClickListener(this@NewsletterActivity, 2)
            setOnClickListener(bl)
        }
        // This is the first read of the getter, which builds the adapter from
        // salutationAdapterLazy.
        etSalutation.setAdapter(salutationAdapter)
        // The progress layout is shown before the initial load starts.
        progressLayout.visibility = View.VISIBLE

        viewModel
            .loadInitialState()
            .observe(this, FunctionObserver(12, NewsletterResultHandler(this, 3)))
    }

    override fun getContainerId() = R.id.content

    /**
     * Each read returns the single lazily built instance, cast to ListBackedAdapter. A value of
     * any other type would throw ClassCastException.
     */
    val salutationAdapter: ListBackedAdapter get() = salutationAdapterLazy.value as ListBackedAdapter
}
