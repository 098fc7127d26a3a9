/*
 * Runs the PIN entry screen. onCreate binds the activity_pin views and fails fast if a required
 * one is absent, then sets up the toolbar and number pad, and stores a cancelled result in
 * advance. showMessage and updateIndicators repaint the message and indicator dots from the shared
 * pin and showingError fields. When fingerprint is supported and chosen for the user, onStart
 * creates a keystore AES key, builds a cipher from it and starts fingerprint authentication;
 * onStop cancels that through the stored callback. createIntent builds the launching intent with
 * the extras these steps read.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.info.InfoBinding;

import app.util.AppUtils;

import app.callbacks2.ChemicalDao;

import app.bgroup.delegates.MultiCallbackHandler;

import biometrics.ResultUtils;

import app.handlers2.DelegatingCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.NumPadView;

import app.auth.FingerprintAuthCallback;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PinActivity
        extends BaseActivity {
    /**
     * Set in onStart when fingerprint is enabled; it is null if key or cipher setup failed. onStop
     * cancels it and clears it.
     */
    public FingerprintAuthCallback fingerprintCallback;
    /**
     * Created in onCreate, so every method that reads it needs onCreate to have completed.
     */
    public InfoBinding binding;
    public SecurityMeasuresRepository userRepository;
    /**
     * Written by showMessage and read by updateIndicators to choose between error and normal
     * colors.
     */
    public boolean showingError;
    public String pendingPin;
    /**
     * Digits entered so far; its length sets how many indicator dots are filled.
     */
    public String pin;
    public int enteredCount;

    public PinActivity() {
        super();
        this.enteredCount = 0;
        this.pendingPin = "";
        this.pin = "";
        this.showingError = false;
    }

    @Override
    public final int getContainerId() {
        return R.id.content;
    }

    @Override
    public final boolean showsBaseMenu() {
        return false;
    }

    @Override
    public final boolean showsCartMenu() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View rootView = this.getLayoutInflater().inflate(R.layout.activity_pin, null, false);
        // id of the first required view that is missing, reported below
        int missingId = 2131427460;
        // Each check first sets missingId to the id it is about to look up, so a failure at any
        // depth leaves missingId naming that view. For example, if every view but the number pad
        // exists, the nested ifs stop there and the exception reports the number pad's resource
        // name.
        if (AppUtils.findChildViewById(rootView, 2131427460) != null) {
            missingId = 2131427687;
            if (AppUtils.findChildViewById(rootView, 2131427687) != null) {
                missingId = 2131428405;
                AppCompatImageView fingerprintIcon = (AppCompatImageView) AppUtils.findChildViewById(rootView, 2131428405);
                if (fingerprintIcon != null) {
                    missingId = 2131428411;
                    ImageView indicator1 = (ImageView) AppUtils.findChildViewById(rootView, 2131428411);
                    if (indicator1 != null) {
                        missingId = 2131428412;
                        ImageView indicator2 = (ImageView) AppUtils.findChildViewById(rootView, 2131428412);
                        if (indicator2 != null) {
                            missingId = 2131428413;
                            ImageView indicator3 = (ImageView) AppUtils.findChildViewById(rootView, 2131428413);
                            if (indicator3 != null) {
                                missingId = 2131428414;
                                ImageView indicator4 = (ImageView) AppUtils.findChildViewById(rootView, 2131428414);
                                if (indicator4 != null) {
                                    missingId = 2131428611;
                                    NumPadView numPad = (NumPadView) AppUtils.findChildViewById(rootView, 2131428611);
                                    if (numPad != null) {
                                        missingId = 2131429192;
                                        AdvancedToolbar toolbar = (AdvancedToolbar) AppUtils.findChildViewById(rootView, 2131429192);
                                        if (toolbar != null) {
                                            missingId = 2131429193;
                                            if (AppUtils.findChildViewById(rootView, 2131429193) != null) {
                                                missingId = 2131429369;
                                                TextView messageView = (TextView) AppUtils.findChildViewById(rootView, 2131429369);
                                                if (messageView != null) {
                                                    // The layout's root must be a LinearLayout; any
                                                    // other root type makes this cast throw.
                                                    LinearLayout layout = (LinearLayout) rootView;
                                                    ChemicalDao viewHolder = new ChemicalDao(layout, fingerprintIcon, indicator1, indicator2,
                                                            indicator3, indicator4, numPad, toolbar, messageView, 2);
                                                    // backgroundHelper, a BaseActivity field, and the
                                                    // content view are both in place before
                                                    // BaseActivity's onCreate runs.
                                                    this.backgroundHelper = viewHolder;
                                                    this.setContentView(layout);
                                                    super.onCreate(savedInstanceState);

                                                    this.binding = new InfoBinding(viewHolder);
                                                    // The bound toolbar becomes the support action bar,
                                                    // so the getSupportActionBar call below is non-null.
                                                    this.setSupportActionBar((Toolbar) this.binding.toolbar);
                                                    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                    this.setTitle(LocalizationManager.localize("local_authentication_change_pin_title").toString());
                                                    // onStart uses this repository to read the PIN
                                                    // alternative stored for the user.
                                                    this.userRepository = SecurityMeasuresRepository.getInstance(this.getApplicationContext());
                                                    ((NumPadView) this.binding.numPad).setListener(new DelegatingCallback(this, 1));
                                                    // Leaving without finishing
                                                    // the PIN still reports back, carrying the request
                                                    // code.
                                                    this.setResult(RESULT_CANCELED, this.createResultIntent());
                                                    // If extra.title is missing, the value is null and
                                                    // the TextView shows empty text, drawn in the normal
                                                    // color.
                                                    String mainText = this.getIntent().getStringExtra("extra.title");
                                                    this.showMessage(mainText, false);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; the NullPointerException carries the missing view's
        // resource name.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Error messages use the error color. The flag stays set until the next call to showMessage.
     */
    public final void showMessage(String message, boolean isError) {
        ((TextView) this.binding.messageView).setText(message);
        ((TextView) this.binding.messageView).setTextColor(ContextCompat.getColor(this,
                isError ? R.color.tab_badge_background : R.color.pin_message_text));
        this.showingError = isError;
    }

    /**
     * Repaints every indicator. Background and tint follow showingError, and the dot appears in
     * the first pin.length() slots. For example, pin "12" with four indicators fills slots 0 and 1
     * and clears slots 2 and 3; a null pin clears them all.
     */
    public final void updateIndicators() {
        int indicatorColor = ContextCompat.getColor(this, !this.showingError ? R.color.tab_icon_selected : R.color.tab_badge_background);
        int background = !this.showingError ? R.drawable.pin_indicator_background : R.drawable.pin_indicator_background_error;
        // A single Drawable instance is set on every filled slot.
        Drawable indicatorImg = ContextCompat.getDrawable(this, R.drawable.pin_indicator_dot);

        for (int i = 0; i < ((ImageView[]) this.binding.indicators).length; ++i) {
            ((ImageView[]) this.binding.indicators)[i].setBackgroundResource(background);
            ((ImageView[]) this.binding.indicators)[i].setColorFilter(indicatorColor);
            ((ImageView[]) this.binding.indicators)[i].setImageDrawable(this.pin != null && this.pin.length() > i ? indicatorImg : null);
        }

        ((TextView) this.binding.messageView).setTextColor(ContextCompat.getColor(this, !this.showingError ? R.color.pin_message_text : R.color.tab_badge_background));
    }

    /**
     * Copies the request code from the launching intent, or -1 if it is absent, so the caller can
     * tell which request the result answers.
     */
    public final Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("extra.request.code", this.getIntent().getIntExtra("extra.request.code", -1));
        return intent;
    }


    @Override
    public final void onStart() {
        super.onStart();
        // Fingerprint is offered only when three things hold: the device supports it,
        // extra.alternative equals 2 (a missing extra counts as 1), and the stored measures for
        // extra.user choose FINGERPRINT.
        boolean isFingerPadSet = ResultUtils.isFingerprintSupported(this) && this.getIntent().getIntExtra("extra.alternative", 1) == 2 && this.userRepository.getMeasures((User) this.getIntent().getSerializableExtra("extra.user")).getAlternative() == SecurityMeasures.PinAlternative.FINGERPRINT;

        if (isFingerPadSet) {
            MultiCallbackHandler handler = new MultiCallbackHandler(this, 3);
            FingerprintAuthCallback callback = null;
            if (ResultUtils.isFingerprintSupported(this)) {
                KeyStore keyStore;
                try {
                    // Any key setup failure leaves keyStore null. No prompt starts then, although
                    // the fingerprint icon is still made visible below.
                    keyStore = KeyStore.getInstance("AndroidKeyStore");
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    keyStore.load(null);
                    // Purpose 3 combines encrypt and decrypt. The key is AES with CBC and PKCS7
                    // padding, and it can be used only after user authentication, which ties it to
                    // the fingerprint check.
                    keyGenerator.init(new KeyGenParameterSpec.Builder("clever-tanken.key", 3).setBlockModes("CBC")
                            .setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
                    // A key is generated on every qualifying onStart, always under the same alias.
                    keyGenerator.generateKey();
                } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                    keyStore = null;
                }
                if (keyStore != null) {
                    Cipher cipher;
                    try {
                        // A missing cipher transformation is rethrown unchecked, unlike the
                        // key-setup failures, which are absorbed.
                        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                        throw new RuntimeException("Failed to get Cipher", e);
                    }
                    try {
                        keyStore.load(null);
                        // Mode 1 is Cipher.ENCRYPT_MODE. The key is read back by its alias; if
                        // that fails, cipher becomes null and no prompt starts.
                        cipher.init(1, (SecretKey) keyStore.getKey("clever-tanken.key", null));
                    } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                        cipher = null;
                    }
                    if (cipher != null) {
                        // Wrapping the cipher in a CryptoObject makes successful authentication
                        // unlock the key for this cipher.
                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        callback = new FingerprintAuthCallback();
                        callback.listener = handler;
                        FingerprintManager fingerprintManager = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
                        // The CancellationSignal is kept on the callback so onStop can stop the
                        // scan.
                        callback.cancellationSignal = new CancellationSignal();
                        // Without the USE_FINGERPRINT permission, authentication is skipped, but
                        // the callback is still stored and later cancelled.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.USE_FINGERPRINT") == 0) {
                            fingerprintManager.authenticate(cryptoObject, callback.cancellationSignal, 0, callback, null);
                        }
                    }
                }
            }
            this.fingerprintCallback = callback;
        }
        ((ImageView) this.binding.fingerprintIcon).setVisibility(isFingerPadSet ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStop() {
        // Cancels before super.onStop so no scan outlives the visible screen. Clearing the field
        // makes a repeated onStop do nothing.
        if (this.fingerprintCallback != null) {
            this.fingerprintCallback.cancellationSignal.cancel();
            this.fingerprintCallback = null;
        }
        super.onStop();
    }

    /**
     * Puts the extras read elsewhere: user and alternative are read in onStart, title in onCreate,
     * and mode is stored as well. The request code is not added here, so createResultIntent yields
     * -1 unless the caller puts extra.request.code itself.
     */
    public static Intent createIntent(Context context, User user, String title, int mode, int alternative) {
        Intent intent = new Intent(context, PinActivity.class);
        intent.putExtra("extra.user", user);
        intent.putExtra("extra.title", title);
        intent.putExtra("extra.mode", mode);
        intent.putExtra("extra.alternative", alternative);
        return intent;
    }
}
