/*
 * Shows the user consent screen in the company's language. On create it reads the language code
 * from the company repository and has the lazily built consent view model load consents for that
 * language into a fresh live data. It then observes that live data with a callback action that
 * also receives the language. The cart and base menus are hidden, content goes into the window's
 * root content view, and the back key is swallowed.
 */
package eu.galdarex.bgrouplibrary.activities.userconsent;

import kotlin.Lazy;

import app.listeners.FunctionDelegateAdapter;

import app.view.util.ViewHelpers;

import consent.ConsentLanguageChanger;
import consent.ConsentViewModel;

import filter.FilterFactory;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;

import androidx.core.content.ContextCompat;

import app.coroutines.CoroutineLauncher;

public final class UserConsentActivity extends BaseActivity {

  public static final int DEFAULT_MODE = 0;

  /** The tag of this screen's log messages. */
  public final String logTag = "UserConsentActivity";

  /**
   * Resolved on the first getValue() in onCreate and cast to ConsentViewModel there, so the
   * factory must yield that type.
   */
  public final Lazy viewModel =
      ViewHelpers.createUnsafeLazy(
          new FilterFactory(
              this,
              25));

  @Override
  public final boolean showsCartMenu() {
    return false;
  }

  @Override
  public final boolean showsBaseMenu() {
    return false;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String lang = CompanyRepository.getInstance(this).getCompany().getLanguageCode();

    // Load the consents for the company language into the observed live data
    ConsentViewModel consentViewModel = (ConsentViewModel) this.viewModel.getValue();
    // A new live data object is made on each onCreate. The language change fills it, and the
    // observer below reacts to it.
    MutableLiveData consents = new MutableLiveData();
    new ConsentLanguageChanger(consentViewModel, lang, consents).run();

    // Observing after the load has started still works, because LiveData hands its latest value to
    // an observer once the activity is active.
    consents
        .observe(
            this,
            new FunctionDelegateAdapter(
                new AddressCallbackAction(
                    5,
                    this,
                    lang),
                27));
  }

  /**
   * The empty body skips the superclass call, so pressing back neither finishes nor leaves this
   * screen.
   */
  @Override
  public final void onBackPressed() {
  }

  @Override
  public final int getContainerId() {
    return android.R.id.content;
  }

  @Override
  public final int getErrorDialogCode() {
    return R.string.ga_screen_name_user_consent;
  }

  public static final int getColorOf(
      UserConsentActivity activity,
      int id) {
    return ContextCompat.getColor(activity, id);
  }
}
