package eu.galdarex.bgrouplibrary.views;

import app.dispatch.ArticlesBinding;
import app.dispatch.MultiHandler;

import app.listeners.FragmentEditorActionListener;
import app.listeners.SearchCallback;

import app.util3.CommonUtils;

import app.ui4.ResultHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import app.core2.ServiceRepository;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.order.SummaryData;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;
import eu.galdarex.bgrouplibrary.data.voucher.VoucherList;
import eu.galdarex.bgrouplibrary.fragments.VoucherFragment;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.bgrouplibrary.tools.CartChangeObserver;
import eu.galdarex.bgrouplibrary.tools.CartViewHolder;
import eu.galdarex.bgrouplibrary.tools.ViewModelSource;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.common.FragmentErrorReceiver;
import app.common.MainApplication;

import java.util.List;

import text.StringUtils;

import util.ListUtils;

/**
 * View class for the voucher screen containing a title, an input for new voucher code and a list
 * of already redeemed voucher codes.
 * The complete screen state is connected to the cart controller as the data source, it is bound by
 * calling bindController().
 */
public class VoucherView extends FrameLayout
{
    /**
     * Declared here but not read by any code in this class.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * reference to the container for the complete voucher view containing all the elements of the
     * voucher screen.
     */
    public final ViewGroup voucherContainer;

    /**
     * reference to the voucher code input element.
     */
    public final EditText voucherInput;

    /**
     * reference to the title and progress indicator to show when loading the list of vouchers.
     */
    public final TitleContentProgress titleProgress;

    /**
     * reference to list of redeemable vouchers.
     */
    public final VoucherListView voucherList;

    /**
     * reference to a callback handling input of the voucher input element.
     */
    public SearchCallback listener;

    /**
     * Controller class of the cart shown in this view.
     */
    public CartViewHolder cartViewHolder;

    /**
     * list of vouchers currently shown by this view.
     */
    public List vouchers;

    /**
     * reference to the Multihandler to allow forwarding updates from this view to the containing
     * controller view, e.g. any activity or fragment.
     */
    public final MultiHandler handler = new MultiHandler(this, 8);

    /**
     * Default constructor
     * @param context required context for this view.
     * @param attrs optional attributes applied to this view.
     */
    public VoucherView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        // Inflates into this view (attachToRoot true), so the lookups below find the children;
        // they must come after this line or they return null.
        LayoutInflater.from(context).inflate(R.layout.layout_voucher_view, this, true);
        voucherContainer = findViewById(R.id.voucherContainer);
        voucherInput = findViewById(R.id.voucherInput);
        titleProgress = findViewById(R.id.voucherTitleProgress);
        voucherList = findViewById(R.id.voucherList);
    }

    /**
     * Set a callback used to process events like the enter key is pressed in the input text field.
     * @param callback callback used to process specific events.
     */
    public void setListener(final SearchCallback callback)
    {
        this.listener = callback;
    }

    /**
     * Update the list of vouchers currently displayed by this view.
     */
    public final void updateVoucherList()
    {
        // Only voucherList is null-checked here; titleProgress is used unchecked.
        if (voucherList != null)
        {
            voucherList.setVouchers(vouchers);
            titleProgress.showContent();
            // The title is hidden while there are no vouchers to show, so an empty list takes no
            // space.
            titleProgress.setVisibility(ListUtils.isEmpty(vouchers) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Set or clears the list of vouchers to be shown in the cart.
     * @param vouchers the list of vouchers to be shown or null to clear the list.
     */
    public void setVouchers(final List<Voucher> vouchers)
    {
        // A null list skips the loop and clears the display; each given voucher is marked active,
        // which changes the caller's objects.
        if (vouchers != null)
        {
            for (Voucher voucher : vouchers)
            {
                voucher.setActive(true);
            }
        }

        // Assign before refreshing so updateVoucherList reads the new list.
        this.vouchers = vouchers;
        updateVoucherList();
    }

    /**
     * Set the actual user information determining the internal update state of this view.
     * @param user the actual user information.
     */
    public void setUser(final User user)
    {
        // A null user, or one without the voucher feature, hides the whole voucher section.
        voucherContainer.setVisibility(user != null && user.isVoucherEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds this view to the parent activity or fragment providing the data model.
     * @param user current user information.
     * @param viewModelBinding the cart controller to be bound to this view and to derive information
     *                         about the loading state or initializing state of this view.
     */
    public final void bindController(final User user, final CartViewHolder viewModelBinding)
    {
        // keep the active model binding for later use.
        this.cartViewHolder = viewModelBinding;
        // Replaces the holder's handler with this view's, so a later bind to another view takes
        // over updates. viewModelBinding must not be null, or this line throws.
        this.cartViewHolder.handler = this.handler;

        voucherContainer.setVisibility(user != null && user.isVoucherEnabled() ? View.VISIBLE : View.GONE);
        voucherInput.setHint(LocalizationManager.localize("cart_voucher_placeholder").toString());
        // The DONE action lets the editor action listener react when the user confirms the code.
        voucherInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        voucherInput.setOnEditorActionListener(new FragmentEditorActionListener(this, 0));
        // The button redeems the typed code as Done does.
        findViewById(R.id.btn_add_voucher).setOnClickListener(v -> applyVoucher(voucherInput.getText().toString(), true, null));

        titleProgress.setProgressKey("cart_voucher_list_title");

        voucherList.setListener(new ArticlesBinding(this, viewModelBinding));

        // Shows any list set before the controller was bound.
        updateVoucherList();
    }

    /**
     * May be called by parent fragment or activity, if cart as been updated and the vouchers are
     * loaded again.
     * @param voucherList list passed on to the result handler.
     * @param cart current cart content to be updated.
     * @param voucherCode the code used in the request.
     */
    public final void loadVouchers(final List voucherList, final SummaryData cart, final String voucherCode)
    {
        // The centered title stays up while the request is pending.
        this.titleProgress.showTitleCentered();
        // bindController must have run first; otherwise the holder passed on is null.
        final CartViewHolder holder = this.cartViewHolder;
        final ServiceRepository repository = MainApplication.restClient;
        final ResultHandler resultHandler = new ResultHandler(holder, voucherList, cart, 1);
        // These values are filled into the request path in this order.
        final Object[] args = {Boolean.TRUE, Boolean.FALSE, voucherCode};
        final String url = CommonUtils.buildUrlWithResource(repository.context, repository.localeSettings, R.string.path_cart_vouchers, args);
        // GET request; a success body is read as VoucherList and an error body as ErrorList.
        repository.sendRequest(resultHandler, new RequestParams(15, VoucherList.class, ErrorList.class), false, null, url, null, null, "GET", null, null);
    }

    /**
     * Applies the voucher code entered by the user and handled by the text listener of the text
     * input field.
     * @param voucherCode the code to be redeemed.
     * @param isRedeem true in case of redeem operation, false in case of remove.
     * @param errorFragment receiver notified with an empty response if no code is given.
     */
    public final void applyVoucher(final String voucherCode, final Boolean isRedeem, final FragmentErrorReceiver errorFragment)
    {
        // A null or empty code sends no request; only errorFragment, if given, gets a null
        // response.
        if (!StringUtils.isEmpty(voucherCode))
        {
            // isRedeem is unboxed, so a null Boolean throws here.
            if (isRedeem)
            {
                final CartViewHolder holder = this.cartViewHolder;
                // The fragment is preferred as lifecycle owner, the activity is the fallback; a
                // fragment that is not a VoucherFragment fails this cast.
                LifecycleOwner owner = (VoucherFragment) holder.fragment;
                if (owner == null)
                {
                    owner = (BaseActivity) holder.activity;
                }
                // With neither fragment nor activity, nothing is sent. The last observer argument
                // is 1 for redeem, 0 for remove.
                if (!StringUtils.isEmpty(voucherCode) && owner != null)
                {
                    ((ViewModelSource) holder.controller).loadByCode(voucherCode).observe(owner, new CartChangeObserver(holder, voucherCode, 1));
                }
            }
            else
            {
                final CartViewHolder holder = this.cartViewHolder;
                LifecycleOwner owner = (VoucherFragment) holder.fragment;
                if (owner == null)
                {
                    owner = (BaseActivity) holder.activity;
                }
                // Same owner rule as for redeem; without an owner the removal is not sent.
                if (!StringUtils.isEmpty(voucherCode) && owner != null)
                {
                    ((ViewModelSource) holder.controller).loadByName(voucherCode).observe(owner, new CartChangeObserver(holder, voucherCode, 0));
                }
            }
        }
        else if (errorFragment != null)
        {
            errorFragment.onResponse(null);
        }
    }

    /**
     * Set the controller used by the bound cart controller to redeem or remove vouchers.
     * @param viewModel the controller to be used.
     */
    public void setController(final ViewModelSource viewModel)
    {
        // Requires bindController first, since cartViewHolder is null until then.
        this.cartViewHolder.controller = viewModel;
    }
}
