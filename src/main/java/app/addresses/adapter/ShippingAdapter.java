/*
 * Checkout adapter that lists delivery modes as four row kinds: plain, express switch, same-day
 * and depot. getItemViewType picks the kind and createItemViewHolder builds it. selectedMode holds
 * the current choice; onBindViewHolder compares each row's mode with it to show check icons and
 * expand input containers, while deliveryInfo decides whether same-day and depot rows are active.
 * Address rows call selectDeliveryMode on tap. That method stores the choice, updates the
 * ShippingFragment reached through fragmentRef, for same-day and some pickup choices sends the
 * planned order, and then rebinds every row.
 */
package app.addresses.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import app.handlers2.DelegatingCallback;
import checkout.CheckoutClickListener;
import androidx.core.content.ContextCompat;
import app.listeners.MultiTextWatcher;
import app.ui3.ResultObserver2;
import consent.CcpaFieldParser;
import recycler.BaseViewHolder;
import app.util2.AppUtils;
import app.view.util.ViewHelpers;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.deliverymode.MergedDeliveryMode;
import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo;
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode;
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.BgroupEditText;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

public final class ShippingAdapter extends ItemAdapter {
    public static final int VIEW_TYPE_DEFAULT2 = 0;
    /**
     * Current choice. When it is null, no row is drawn as selected and the express switch is off.
     */
    public DeliveryMode selectedMode;
    public boolean pickupSelected;
    /**
     * Must be set before a same-day or depot row binds, because onBindViewHolder reads its flags
     * without a null check.
     */
    public SameDayAndDepotDeliveryInfo deliveryInfo;
    /**
     * Text placed into the depot input and into enabled address inputs.
     */
    public String deliveryAddress;
    /**
     * One instance is shared by every express switch rather than created per bind.
     */
    public final ActionClickListener switchListener;
    /**
     * Its target is cast to ShippingFragment wherever it is used, so it must hold one.
     */
    public final DelegatingCallback fragmentRef;
    public final ShippingFragment fragment;
    /**
     * Weak-keyed set of input fields that already carry a MultiTextWatcher. Rebinding a recycled
     * holder therefore never stacks a second watcher, and fields drop out once their views are
     * garbage collected.
     */
    private final Set<BgroupEditText> watchedFields = Collections.newSetFromMap(new WeakHashMap<BgroupEditText, Boolean>());

    public ShippingAdapter(Context context, ItemListener itemListener, DelegatingCallback fragmentCallback, ShippingFragment shippingFragment) {
        super(context, itemListener);
        this.switchListener = new ActionClickListener(this, 0);
        this.fragmentRef = fragmentCallback;
        this.fragment = shippingFragment;
    }

    @Override // recycler.RefreshableAdapter
    public final int getItemViewType(int i) {
        // Depot is tested first, then same-day, then express, so a mode with several flags takes
        // the first match. For example, an express mode that is also same-day returns 2. Null or
        // unflagged modes get 0.
        DeliveryMode deliveryMode = (DeliveryMode) getItem(i);
        if (deliveryMode != null && deliveryMode.isDepotDelivery()) {
            return 3;
        }
        if (deliveryMode != null && deliveryMode.isSameDayDelivery()) {
            return 2;
        }
        return (deliveryMode == null || !deliveryMode.isExpress()) ? 0 : 1;
    }

    @Override // recycler.RefreshableAdapter
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        DeliveryModeBaseViewHolder deliveryModeBaseViewHolder = (DeliveryModeBaseViewHolder) baseViewHolder;
        DeliveryMode deliveryMode = (DeliveryMode) getItem(i);
        // Built on every bind with the current position. Only the plain row uses it.
        CheckoutClickListener checkoutClickListener = new CheckoutClickListener(this, i, 1);
        String modeName = com.hybris.mobile.lib.http.utils.a_2.k(deliveryMode);
        // A missing mode or cost gives an empty string, which the title formatting below strips
        // along with its brackets.
        String formattedValue = (deliveryMode == null || deliveryMode.getDeliveryCost() == null) ? "" : deliveryMode.getDeliveryCost().getFormattedValue();
        boolean isSelected;
        // A row counts as selected when it equals selectedMode. For a merged mode, it also counts
        // when the variant matching selectedMode's DPD flag equals selectedMode.
        DeliveryMode deliveryMode2 = this.selectedMode;
        if (deliveryMode2 != null) {
            if (deliveryMode2.equals(deliveryMode)) {
                isSelected = true;
            } else {
                DeliveryMode deliveryMode3 = this.selectedMode;
                boolean isDpd = deliveryMode3.isDpd();
                isSelected = deliveryMode3.equals(deliveryMode instanceof MergedDeliveryMode ? ((MergedDeliveryMode) deliveryMode).deliveryModeByDpdFlag(Boolean.valueOf(isDpd)) : deliveryMode);
            }
        } else {
            isSelected = false;
        }
        boolean isPickup = com.hybris.mobile.lib.http.utils.a_2.x(this.selectedMode);
        // A plain row needs both the holder class and view type 0. Failing that, the express test
        // follows, and anything else falls to the address branch.
        if ((deliveryModeBaseViewHolder instanceof DeliveryModeViewHolder) && deliveryModeBaseViewHolder.getItemViewType() == 0) {
            // Example: name Standard with cost 4.90 gives "Standard (4.90)". With no cost,
            // "Standard ()" loses the empty brackets and becomes "Standard".
            String title = (modeName + " (" + formattedValue + ")").replace(" ()", "");
            deliveryModeBaseViewHolder.titleView.setText(title);
            DeliveryModeViewHolder deliveryModeViewHolder = (DeliveryModeViewHolder) deliveryModeBaseViewHolder;
            // INVISIBLE rather than GONE keeps the icon's space whether or not the row is
            // selected.
            deliveryModeViewHolder.iconView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            ((ShippingFragment) this.fragmentRef.target).togglePickup(isPickup);
            ViewHelpers.setOnClickAction(deliveryModeBaseViewHolder.itemView, new ItemClickAction(checkoutClickListener, deliveryModeBaseViewHolder));
        } else if ((deliveryModeBaseViewHolder instanceof ExpressViewHolder) && deliveryModeBaseViewHolder.getItemViewType() == 1) {
            // Express costs get a plus sign, e.g. "Express (+ 9.90)". An empty cost strips the
            // whole " (+ )" suffix.
            String title = (modeName + " (+ " + formattedValue + ")").replace(" (+ )", "");
            deliveryModeBaseViewHolder.titleView.setText(title);
            ExpressViewHolder expressViewHolder = (ExpressViewHolder) deliveryModeBaseViewHolder;
            DeliveryMode deliveryMode4 = this.selectedMode;
            // The switch reflects whether the selected mode, not this row's mode, has express
            // active.
            boolean expressActive = deliveryMode4 != null && deliveryMode4.isExpressActive();
            SwitchCompat expressSwitch = expressViewHolder.expressSwitch;
            expressSwitch.setChecked(expressActive);
            expressSwitch.setOnClickListener(this.switchListener);
        } else {
            // Reached for same-day and depot rows; deliveryInfo must be non-null here.
            boolean depotDeliveryActive = this.deliveryInfo.getDepotDeliveryActive();
            boolean depotDeliveryDelayed = this.deliveryInfo.getDepotDeliveryDelayed();
            // A depot counts as unavailable when it is inactive, and also when it is active but
            // delayed.
            boolean showUnavailable = !depotDeliveryActive || depotDeliveryDelayed;
            boolean isDepotHolder = deliveryModeBaseViewHolder instanceof DepotDeliveryAddressesHolder;
            // Taps on these rows do nothing.
            kotlin.jvm.functions.Function0<kotlin.Unit> defaultClickAction = () -> kotlin.Unit.INSTANCE;
            Context context = this.context;
            if (isDepotHolder) {
                DepotDeliveryAddressesHolder depotDeliveryAddressesHolder = (DepotDeliveryAddressesHolder) deliveryModeBaseViewHolder;
                // Depot holders are also SameDayDeliveryAddressesHolder instances, so they share
                // the common field binding.
                bindDeliveryFields((SameDayDeliveryAddressesHolder) deliveryModeBaseViewHolder, depotDeliveryActive, i, modeName, formattedValue);
                Resources resources = context.getResources();
                // Inactive depots draw the title, and below the no-stock message, in the disabled
                // colour.
                int colorRes = depotDeliveryActive ? R.color.consent_primary : R.color.text_disabled;
                int color = resources.getColor(colorRes, null);
                depotDeliveryAddressesHolder.titleView.setTextColor(color);
                TextView availabilityView = depotDeliveryAddressesHolder.summaryText;
                String availabilityMessage;
                // Inactive takes priority over delayed. An inactive depot shows the no-stock
                // message in the disabled colour even if it is also delayed; delayed alone shows
                // the depot message in the badge colour; otherwise the text is empty and hidden.
                if (!depotDeliveryActive) {
                    availabilityMessage = LocalizationManager.localize("stock_no_available_at_address").toString();
                    availabilityView.setTextColor(color);
                } else if (depotDeliveryDelayed) {
                    availabilityMessage = LocalizationManager.localize("depot_delivery_stock_no_available_at_address").toString();
                    availabilityView.setTextColor(ContextCompat.getColor(context, R.color.tab_badge_background));
                } else {
                    availabilityMessage = "";
                }
                availabilityView.setText(availabilityMessage);
                ViewHelpers.setVisibleOrGone(availabilityView, showUnavailable);
                // The container expands only on the selected row, which overrides the visibility
                // bindDeliveryFields just set from the enabled flag.
                ViewHelpers.setVisibleOrGone(depotDeliveryAddressesHolder.container, isSelected);
                Boolean inputEnabled = depotDeliveryActive;
                TextView inputView = depotDeliveryAddressesHolder.inputField;
                ViewHelpers.setEnabledSafe(inputView, inputEnabled);
                // The text is set again after bindDeliveryFields, which sets it only when enabled,
                // so even a disabled field shows deliveryAddress.
                inputView.setText(this.deliveryAddress);
                AppCompatImageView checkIcon = depotDeliveryAddressesHolder.iconView;
                ViewHelpers.setVisibleOrInvisible(checkIcon, isSelected);
                ViewHelpers.setBackgroundDrawableRes(checkIcon, depotDeliveryAddressesHolder.drawableRes);
                View view = depotDeliveryAddressesHolder.titleText;
                ViewHelpers.setVisibleOrGone(view, showUnavailable);
                // Inactive depots replace the SelectDepotAction set in bindDeliveryFields with the
                // do-nothing action, so tapping them selects nothing.
                if (!depotDeliveryActive) {
                    ViewHelpers.setOnClickAction(depotDeliveryAddressesHolder.itemView, defaultClickAction);
                }
                // On unavailable depots the contact label opens the same-day screen, with
                // NoOpAction when the label has no Context.
                if (showUnavailable) {
                    Context viewContext = view != null ? view.getContext() : null;
                    ViewHelpers.setOnClickAction(view, viewContext != null ? new SameDayDeliveryAction(this, depotDeliveryAddressesHolder, viewContext) : new NoOpAction());
                }
            } else {
                // Same-day branch. The instanceof checks exclude depot holders, so a holder
                // matching neither class is left unbound.
                boolean sameDayDeliveryActive = this.deliveryInfo.getSameDayDeliveryActive();
                if ((deliveryModeBaseViewHolder instanceof SameDayDeliveryAddressesHolder) && !(deliveryModeBaseViewHolder instanceof DepotDeliveryAddressesHolder)) {
                    SameDayDeliveryAddressesHolder sameDayDeliveryAddressesHolder = (SameDayDeliveryAddressesHolder) deliveryModeBaseViewHolder;
                    bindDeliveryFields(sameDayDeliveryAddressesHolder, sameDayDeliveryActive, i, modeName, formattedValue);
                    TextViewFont availabilityView = sameDayDeliveryAddressesHolder.summaryText;
                    // Unlike depot rows there is no delayed state: the message shows only when
                    // same-day is inactive.
                    ViewHelpers.setVisibleOrGone(availabilityView, !sameDayDeliveryActive);
                    availabilityView.setText(LocalizationManager.localize("stock_no_available_at_address").toString());
                    // The check icon also shows on inactive rows, drawn with the inactive
                    // drawable, because there it is the tap target that opens the same-day screen.
                    boolean showCheck = isSelected || !sameDayDeliveryActive;
                    AppCompatImageView checkIcon = sameDayDeliveryAddressesHolder.iconView;
                    ViewHelpers.setVisibleOrInvisible(checkIcon, showCheck);
                    ViewHelpers.setVisibleOrGone(sameDayDeliveryAddressesHolder.container, isSelected);
                    // Active rows give the icon a do-nothing action and keep the select action on
                    // the row. Inactive rows disable the row tap and send icon taps to the
                    // same-day screen.
                    if (sameDayDeliveryActive) {
                        ViewHelpers.setOnClickAction(checkIcon, defaultClickAction);
                    } else {
                        ViewHelpers.setOnClickAction(sameDayDeliveryAddressesHolder.itemView, defaultClickAction);
                        Context viewContext = availabilityView.getContext();
                        ViewHelpers.setOnClickAction(checkIcon, viewContext != null ? new SameDayDeliveryAction(this, sameDayDeliveryAddressesHolder, viewContext) : new NoOpAction());
                    }
                    Resources resources = context.getResources();
                    int colorRes = sameDayDeliveryActive ? R.color.consent_primary : R.color.text_disabled;
                    int color = resources.getColor(colorRes, null);
                    sameDayDeliveryAddressesHolder.titleView.setTextColor(color);
                    availabilityView.setTextColor(color);
                    ViewHelpers.setBackgroundDrawableRes(checkIcon, sameDayDeliveryActive ? sameDayDeliveryAddressesHolder.drawableRes : R.drawable.ic_check_inactive);
                }
            }
        }
    }

    @Override // app.addresses.adapter.ItemAdapter
    public final BaseItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = AppUtils.getLayoutInflater(viewGroup.getContext());
        DeliveryModeBaseViewHolder holder;
        // Types 3 and 2 build address holders and 0 the plain row. Any other value, which
        // getItemViewType can only make 1, builds the express row, and its switch is looked up
        // here.
        if (i == 3) {
            holder = new DepotDeliveryAddressesHolder(inflater.inflate(R.layout.item_depot_delivery_addresses, viewGroup, false));
        } else if (i == 2) {
            holder = new SameDayDeliveryAddressesHolder(inflater.inflate(R.layout.item_same_day_delivery_addresses, viewGroup, false));
        } else if (i != 0) {
            View view = inflater.inflate(R.layout.item_express_delivery_mode, viewGroup, false);
            ExpressViewHolder expressViewHolder = new ExpressViewHolder(view);
            holder = expressViewHolder;
            expressViewHolder.expressSwitch = (SwitchCompat) view.findViewById(R.id.express_switch);
        } else {
            holder = new DeliveryModeViewHolder(inflater.inflate(R.layout.item_delivery_mode, viewGroup, false));
        }
        return holder;
    }

    /**
     * Binds what same-day and depot rows share: the title, the phone hint with the mandatory
     * marker, the contact label, the enabled state, the select-on-tap action and the container.
     * Callers then adjust visibility and taps for their own case.
     */
    public final void bindDeliveryFields(SameDayDeliveryAddressesHolder sameDayDeliveryAddressesHolder, boolean enabled, int i, String modeName, String formattedValue) {
        // Same format as plain rows: an empty cost removes " ()".
        String title = (modeName + " (" + formattedValue + ")").replace(" ()", "");
        sameDayDeliveryAddressesHolder.titleView.setText(title);
        String hint = LocalizationManager.localize("register_entry_phone").toString() + LocalizationManager.localize("register_mandatory_field_marker").toString();
        BgroupEditText bgroupEditText = sameDayDeliveryAddressesHolder.inputField;
        bgroupEditText.setHint(hint);
        bgroupEditText.setEmptyOnBack(false);
        sameDayDeliveryAddressesHolder.titleText.setText(LocalizationManager.localize("stock_on_site_contact_person").toString());
        ViewHelpers.setEnabledSafe(bgroupEditText, enabled);
        ViewHelpers.setOnClickAction(sameDayDeliveryAddressesHolder.itemView, new SelectDepotAction(this, i, sameDayDeliveryAddressesHolder));
        // Set.add returns false for a field already seen, so each field gets at most one watcher
        // across rebinds.
        if (watchedFields.add(bgroupEditText)) {
            bgroupEditText.addTextChangedListener(new MultiTextWatcher(this, 8));
        }
        ViewGroup viewGroup = sameDayDeliveryAddressesHolder.container;
        // Disabled rows hide the container and keep their old text; enabled rows show
        // deliveryAddress.
        if (!enabled) {
            ViewHelpers.setGone(viewGroup);
        } else {
            bgroupEditText.setText(this.deliveryAddress);
            ViewHelpers.setVisible(viewGroup);
        }
    }

    /**
     * Stores the mode at position i as the selection (null if out of range) and hands it to the
     * fragment's planned-order setup before anything else.
     */
    public final void selectDeliveryMode(int i) {
        DeliveryMode deliveryMode = (DeliveryMode) getItem(i);
        this.selectedMode = deliveryMode;
        ShippingFragment shippingFragment = (ShippingFragment) this.fragmentRef.target;
        shippingFragment.initPlannedOrder(deliveryMode);
        boolean isPickup = com.hybris.mobile.lib.http.utils.a_2.x(deliveryMode);
        // A same-day mode always resets and sends the planned order. A pickup mode does so only
        // when CcpaFieldParser reports the company's setting enabled. A null mode is not same-day.
        if ((deliveryMode != null ? deliveryMode.isSameDayDelivery() : false)
                || isPickup && CcpaFieldParser.isEnabled(CompanyRepository.getInstance(shippingFragment.getContext()).getCompany())) {
            shippingFragment.plannedOrder.reset();
            shippingFragment.plannedOrder.textValues(shippingFragment.plannedOrderTitle, shippingFragment.plannedOrderDate);
            // The order is sent with the code of a freshly loaded cart. The returned LiveData is
            // observed forever, and ResultObserver2 is handed that same LiveData.
            MutableLiveData transmitResult = shippingFragment.plannedOrder.transmitToBackend(null, new CartManager().load().getCode());
            transmitResult.observeForever(new ResultObserver2(transmitResult, 2));
        }
        shippingFragment.togglePickup(isPickup);
        shippingFragment.updateButtonNext();
        // Rebinds every row so icons, containers and the express switch follow the new selection.
        refresh();
    }
}
