/*
 * One object plays a different role depending on kind, and target holds what that role reads or
 * changes. Each interface method assumes one role and casts target to match, so calling it with
 * another role's target throws a ClassCastException. The constructors choose the target: a given
 * object, a suggestion adapter around an edit text (kind 27), a copy of a list (kind 8), or, from
 * a bare kind, a JSON object of player options (kind 6), nothing (kind 21) or an empty HashSet.
 * The future callbacks switch on kind to close an image, run a task or complete a list completer.
 * The image-reader methods forward to a wrapped reader, perform either dismisses by swipe or
 * closes a drawer, and dismissPopup tears down a consent dialog and resets the static Registry
 * fields.
 */
package app.scope;

import app.addresses.adapter.SuggestionAdapter;
import android.widget.EditText;

import app.dispatch.CallbackDispatcher;
import app.dispatch.ImageProxy;
import app.dispatch.ImageWrapper;
import app.dispatch.ListItem;
import app.consent.ConsentDialog;
import app.consent.ConsentResult;
import app.consent.ConsentState;
import app.listeners.ConfirmCallback;
import app.ui2.Panel;
import app.common.ViewUtils;
import app.price.tasks.PriceTask;
import app.account.AccountResultCallbacks;
import app.actions.CallbackAction;
import app.handlers2.DelegatingCallback;
import app.overlay.TransitionContainer;
import app.setup.ConsentSetupParams;
import app.crypto.ItemListener;
import app.crypto.KeyHelper;
import app.imaging.Dispatcher;
import app.imaging.Event;
import app.imaging.Component;
import app.imaging.ImageDefaults;
import app.pricing.Mapper;
import app.pricing.PricingRequestParams;
import app.pricing.PriceFormatter;
import app.pricing.ResultCallback;
import app.progress.ProgressListener;
import app.processing.Processor;
import app.capture.ImageRequest;
import app.appinfo.AppInfoItem;
import app.appinfo.AppInfoViewHolder;
import app.platform.Platform;
import app.tasks.Task;
import kotlin.Unit;
import app.async.Disposable;
import app.mapping.Mapper2;
import app.registry.Registry;
import app.registry.Defaults;
import app.state.States;
import app.checks.Checks;
import app.search.Labeled;
import android.app.Activity;
import android.content.Context;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo;
import com.google.android.gms.internal.mlkit_vision_barcode.zzws;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.usercentrics.sdk.ui.components.UCImageView;
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;
import app.viewcompat.ViewCompatCache;
import app.viewcompat.WindowInsets;
import app.viewcompat.InsetsListener;
import app.accessibility.BaseViewHolder;

/**
 * The roles of the shrunk build's MultiDelegate that are library internals: CameraX's image reader and
 * futures, an ML Kit options builder, collapsing toolbar insets, the YouTube player's options, component
 * lookups, swipe-dismiss and drawer accessibility actions and the consent layer's popup dismissal. The
 * app constructs none of them, and their shrunk types are not in this build, so this file stays out.
 */
public final class LibraryMultiDelegate implements Mapper, InsetsListener, ItemListener, Event, BaseViewHolder, ResultCallback, AppInfoViewHolder, ProgressListener, zzwo, ConfirmCallback, Labeled {
    /**
     * kind selects the branch in onFailure, onSuccess and perform. target is the only state the
     * roles share, and it is public and mutable.
     */
    public final int kind;
    public Object target;

    public LibraryMultiDelegate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public LibraryMultiDelegate(EditText editText) {
        this.kind = 27;
        this.target = new SuggestionAdapter(editText);
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach target.
     */
    public LibraryMultiDelegate(List list) {
        this.kind = 8;
        this.target = new ArrayList(list);
    }
    private final void handleError(Throwable th) {
    }

    private final void setFirstFlag(boolean z) {
    }

    private final void setSecondFlag(boolean z) {
    }

    private final void resetFirst() {
    }

    private final void resetSecond() {
    }
    /**
     * Kind 6 builds a JSON object of integer options plus an origin, kind 21 leaves target null,
     * and every other kind gets an empty HashSet. target is assigned before the putJsonOption
     * calls because they write into it.
     */
    public LibraryMultiDelegate(int i) {
        this.kind = i;
        if (i != 6) {
            if (i != 21) {
                this.target = new HashSet();
                return;
            }
            return;
        }
        JSONObject jSONObject = new JSONObject();
        this.target = jSONObject;
        putJsonOption(0, "autoplay");
        putJsonOption(0, "mute");
        putJsonOption(0, "controls");
        // After these calls, enablejsapi holds 1 and iv_load_policy holds 3, while the other
        // options listed hold 0.
        putJsonOption(1, "enablejsapi");
        putJsonOption(0, "fs");
        try {
            jSONObject.put("origin", "https://www.youtube.com");
            putJsonOption(0, "rel");
            putJsonOption(3, "iv_load_policy");
            putJsonOption(0, "cc_load_policy");
        } catch (JSONException unused) {
            // A failed put surfaces as an unchecked exception naming the origin, so the
            // constructor declares no checked exception.
            throw new RuntimeException("Illegal JSON value origin: https://www.youtube.com");
        }
    }

    public static void joinClassNames(LibraryMultiDelegate delegate) {
        ArrayList arrayList = new ArrayList();
        for (Component component : (ArrayList<Component>) delegate.target) {
            arrayList.add(component.getClass().getSimpleName());
        }
        String.join(" | ", arrayList);
    }

    @Override
    public WindowInsets applyInsets(View view, WindowInsets windowInsets) {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
        WeakHashMap cache = ViewCompatCache.cache;
        // Insets are stored only when the toolbar layout fits system windows; otherwise null is
        // stored.
        WindowInsets windowInsets2 = collapsingToolbarLayout.getFitsSystemWindows() ? windowInsets : null;
        // A new layout pass is requested only when the stored value actually changes, so repeated
        // identical insets do not trigger relayouts.
        if (!Objects.equals(collapsingToolbarLayout.N, windowInsets2)) {
            collapsingToolbarLayout.N = windowInsets2;
            collapsingToolbarLayout.requestLayout();
        }
        return windowInsets.impl.consume();
    }

    @Override
    public zzwe zza() {
        zzrd builder = new zzrd();
        // The builder's type follows Platform.isThick(), and target must be the details object
        // that is handed to zzrs.
        builder.zze(Platform.isThick() ? zzra.TYPE_THICK : zzra.TYPE_THIN);
        zzrs details = new zzrs();
        details.zzb((zzrb) this.target);
        builder.zzh(details.zzc());
        return zzws.zzf(builder);
    }

    @Override
    public void onFailure(Throwable th) {
        // Kind 1 closes the image even on failure, so it is released, and kind 2 ignores the
        // failure. For other kinds, a TimeoutException fails the completer, and any other
        // throwable completes it with an empty list. Anything thrown here is rethrown unchecked
        // through sneakyThrow.
        try {
            switch (this.kind) {
                case 1:
                    ((ImageProxy) this.target).close();
                    return;
                case 2:
                    return;
                default:
                    boolean z = th instanceof TimeoutException;
                    AppInfoItem completer = (AppInfoItem) this.target;
                    if (z) {
                        completer.setException(th);
                        return;
                    }
                    completer.set(Collections.emptyList());
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Kind 1 ignores the result and kind 2 runs its task. For other kinds the list is copied
        // before being set, so later changes to the source list do not show in the completed
        // value.
        switch (this.kind) {
            case 1: {
                Void ignored = (Void) obj;
                return;
            }
            case 2: {
                Void ignored = (Void) obj;
                ((Task) this.target).run();
                return;
            }
            default: {
                List list = (List) obj;
                ArrayList listCopy = new ArrayList(list);
                ((AppInfoItem) this.target).set(listCopy);
                return;
            }
        }
    }

    @Override
    public PriceTask apply(Object obj) {
        // Maps through the wrapped mapper and wraps the result for the price formatter.
        return PriceFormatter.wrap(((Mapper2) this.target).applyTo(obj));
    }

    @Override
    public Object convert(String str) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return ((KeyHelper) this.target).convert(str, null);
    }

    @Override
    public void onStateReset() {
        int currentKind = this.kind;
    }
    @Override
    public Object attach(AppInfoItem completer) {
        // The check makes a second attach fail, because the result slot may be set only once. The
        // returned string only labels the future.
        PricingRequestParams params = (PricingRequestParams) this.target;
        Checks.require("The result can only set once!", params.result == null);
        params.result = completer;
        return "ListFuture[" + this + "]";
    }
    @Override
    public void onQueryTextChange(String str) {
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // The keyboard is hidden and focus cleared before filtering. Returning true reports the
        // submitted query as handled.
        AfterSalesSelectArticleFragment afterSalesSelectArticleFragment = (AfterSalesSelectArticleFragment) this.target;
        ViewUtils.hideKeyboard(afterSalesSelectArticleFragment.getBinding().searchInput);
        afterSalesSelectArticleFragment.getBinding().searchInput.clearFocus();
        afterSalesSelectArticleFragment.applySearchFilter(str);
        return true;
    }
    @Override
    public int getWidth() {
        // This and the following reader methods forward unchanged to the wrapped reader in target.
        return ((ListItem) this.target).getWidth();
    }

    @Override
    public int getHeight() {
        return ((ListItem) this.target).getHeight();
    }

    @Override
    public int getImageFormat() {
        return ((ListItem) this.target).getImageFormat();
    }

    @Override
    public int getMaxImages() {
        return ((ListItem) this.target).getMaxImages();
    }

    @Override
    public void close() {
        ((ListItem) this.target).close();
    }

    @Override
    public void setListener(Dispatcher listener, Executor executor) {
        // The caller's listener is wrapped in a dispatcher that also holds this delegate, so the
        // reader's callbacks pass through it.
        CallbackDispatcher dispatcher = new CallbackDispatcher(3, this, listener);
        ((ListItem) this.target).setListener(dispatcher, executor);
    }

    @Override
    public void clearListener() {
        ((ListItem) this.target).clearListener();
    }

    @Override
    public Surface getSurface() {
        return ((ListItem) this.target).getSurface();
    }

    @Override
    public ImageProxy acquireLatestImage() {
        // Both acquire methods pass the reader's image through wrapImage, so a null image stays
        // null.
        return wrapImage(((ListItem) this.target).acquireLatestImage());
    }

    @Override
    public ImageProxy acquireNextImage() {
        return wrapImage(((ListItem) this.target).acquireNextImage());
    }

    /**
     * The wrapper records the image's width and height, plus a processor built from the default
     * settings and the image's timestamp.
     */
    public static ImageWrapper wrapImage(ImageProxy imageProxy) {
        if (imageProxy == null) {
            return null;
        }
        ImageDefaults defaults = ImageDefaults.DEFAULT;
        return new ImageWrapper(imageProxy, new Size(imageProxy.getWidth(), imageProxy.getHeight()), new ImageRequest(new Processor(null, defaults, imageProxy.getImageInfo().getTimestamp())));
    }

    /**
     * target must be the JSON object built for kind 6. A failed put becomes a RuntimeException
     * that names the key and value.
     */
    public void putJsonOption(int i, String key) {
        try {
            ((JSONObject) this.target).put(key, i);
        } catch (JSONException e) {
            throw new RuntimeException("Illegal JSON value " + key + ": " + i);
        }
    }

    /**
     * volatile, so a value written on one thread is seen by readers on any other thread.
     */
    public static volatile LibraryMultiDelegate instance;
    /**
     * The result callback is invoked and then cleared, so it fires at most once per registration.
     * The dialog teardown runs only when a dialog is present. The params and Registry reset at the
     * end run in every case.
     */
    public void dismissPopup(ConsentResult result) {
        ConsentSetupParams params = (ConsentSetupParams) this.target;
        AccountResultCallbacks eventCallback = (AccountResultCallbacks) params.resultCallback;
        if (eventCallback != null) {
            eventCallback.invoke(result);
        }
        params.resultCallback = null;
        ConsentDialog view = (ConsentDialog) params.dialog;
        if (view != null) {
            TransitionContainer container = view.container;
            if (container != null) {
                ViewGroup layer = container.layer;
                // An empty layer throws here, and the logo's disposable is released only when the
                // first child is a Panel.
                if (layer.getChildCount() <= 0) {
                    throw new NoSuchElementException("Sequence is empty.");
                }
                View childAt = layer.getChildAt(0);
                if (childAt == null) {
                    throw new IndexOutOfBoundsException();
                }
                if (childAt instanceof Panel) {
                    UCImageView logoView = (UCImageView) ((LinearLayoutCompat) childAt).findViewById(2131429437);
                    if (logoView != null) {
                        Disposable disposable = logoView.s;
                        if (disposable != null) {
                            disposable.dispose(null);
                        }
                    }
                }
            }
            Unit unit2;
            // The dismiss action path is used when the dialog has one; otherwise the dialog's
            // plain dismiss runs.
            if (view.dismissAction != null) {
                new CallbackAction(0, view, ConsentDialog.class, "dismissDialogEffectively", "dismissDialogEffectively()V", 0, 2).invoke();
                unit2 = Unit.INSTANCE;
            } else {
                unit2 = null;
            }
            if (unit2 == null) {
                view.dismiss();
            }
            ConsentState state = view.options.state;
            // The saved status bar color is restored only when the state has a config and the
            // dialog's context is an activity with a window.
            if ((state != null ? state.config : null) != null) {
                Context context = view.context;
                Activity activity = context instanceof Activity ? (Activity) context : null;
                Window window = activity != null ? activity.getWindow() : null;
                if (window != null) {
                    Integer statusBarColor = view.statusBarColor;
                    if (statusBarColor != null) {
                        window.setStatusBarColor(statusBarColor.intValue());
                    }
                }
            }
        }
        params.dialog = null;
        params.resultCallback = null;
        Registry.callback = null;
        // Resetting Registry leaves no callback, options or dialog state behind for the next
        // consent popup.
        Registry.state = States.of(Defaults.INITIAL);
        Registry.options = null;
    }

    @Override
    public void onStateChanged(boolean z) {
        int currentKind = this.kind;
    }
    /**
     * isAssignableFrom also matches subclasses, while findInstance requires the exact class. A
     * subclass of the requested type is therefore found here but not by findInstance.
     */
    public boolean hasInstanceOf(Class type) {
        for (Component component : (ArrayList<Component>) this.target) {
            if (type.isAssignableFrom(component.getClass())) {
                return true;
            }
        }
        return false;
    }

    public Component findInstance(Class type) {
        for (Component component : (ArrayList<Component>) this.target) {
            if (component.getClass() == type) {
                return component;
            }
        }
        return null;
    }

    /**
     * For kind 9, the view is pushed one full width sideways and made transparent before the
     * callback hears of the dismissal. It moves by minus its width when e is 0 and the layout is
     * right-to-left, or when e is 1 and the layout is left-to-right; otherwise it moves by plus
     * its width. For example, a 300 px view with e 0 in a left-to-right layout moves 300 px right.
     */
    @Override
    public boolean perform(View view) {
        boolean z = false;
        switch (this.kind) {
            case 9:
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
                if (behavior.s(view)) {
                    WeakHashMap cache = ViewCompatCache.cache;
                    if (view.getLayoutDirection() == 1) {
                        z = true;
                    }
                    int i = behavior.e;
                    view.offsetLeftAndRight((i == 0 && z) || (i == 1 && !z) ? -view.getWidth() : view.getWidth());
                    view.setAlpha(0.0f);
                    DelegatingCallback delegatingCallback = behavior.b;
                    if (delegatingCallback != null) {
                        delegatingCallback.onDismiss(view);
                    }
                    return true;
                }
                return false;
            default:
                // Every other kind treats target as a drawer and calls c on the view only when o
                // accepts it and j does not return 2. The return value reports whether that
                // happened.
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                if (DrawerLayout.o(view) && drawerLayout.j(view) != 2) {
                    drawerLayout.c(view);
                    return true;
                }
                return false;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
