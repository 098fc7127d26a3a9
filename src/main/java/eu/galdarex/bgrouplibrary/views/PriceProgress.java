/*
 * Displays a product price as a stack of child text views: a struck-through former price, the main
 * price, a tax or label line, and a "load price" prompt with an icon. updatePrice picks the main
 * text from a PriceInfoResponseData. No entries gives the n/a text, one entry gives its current
 * net or gross value, and several give a "from" text built from the first entry after sorting.
 * updatePrice also sets the shared flags showStrikeThrough, showTax and showLabel, and
 * refreshVisibility then applies those flags to the children. postPriceLoad and postHeaderUpdate
 * queue work on this view's message queue, while showLoading and showLoadPrice switch between the
 * two placeholder states.
 */
package eu.galdarex.bgrouplibrary.views;

import app.dispatch.ProductArgs;
import app.dispatch.ViewStringHelpers;

import app.listeners.AutoInitState;
import app.listeners.EmptyMarker;
import app.listeners.StringCallback;

import app.price.tasks.TaskRunnable;

import app.addresses.adapter.BaseItemViewHolder;

import app.ui3.ProductHeaderHolder;

import app.support.DecoderSupport;

import app.util.AppUtils;

import app.view.util.ViewHelpers;

import app.common.IdGenerator;
import app.common.MainApplication;
import app.common.ViewUtils;

import imageutil.SizeOrPriceComparator;

import ui.attrs.ThemeAttributeIds;

import app.binding.BindingHolder;

import text.StringUtils;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoData;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.price.PriceKind;
import eu.galdarex.bgrouplibrary.data.price.PricePairData;
import eu.galdarex.bgrouplibrary.data.price.PriceValueData;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;
import eu.galdarex.bgrouplibrary.fragments.VariantSelection;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PriceProgress extends RelativeLayout {

    /**
     * One drawable is shared by every instance and tinted once when the class loads. Each
     * constructor calls setBounds on this same object, so the last constructed view sets the icon
     * size for all of them.
     */
    public static final Drawable priceIcon;
    static {
        priceIcon = ContextCompat.getDrawable(MainApplication.appInstance, R.drawable.ic_price);
        DecoderSupport.tintDrawable(priceIcon, ContextCompat.getColor(MainApplication.appInstance, R.color.tab_icon_selected));
    }

    /**
     * Former price, shown only while showStrikeThrough is true; it is filled only for DISCOUNT
     * prices that have a "formerly" pair.
     */
    public final StrikeThroughTextView strikeThroughView;
    public final TextProgress priceView;
    public final TextViewFont taxView;
    public final TextViewFont loadPriceView;
    /**
     * When true, the struck-through view is set to GONE if there is no former price; otherwise it
     * stays visible even when its text is empty.
     */
    public final boolean hideFormerlyWhenEmpty;
    /**
     * When true, the tax line shows the localized gross-value text with the current gross amount,
     * instead of the plain net or gross label.
     */
    public final boolean showCartGross;

    /**
     * Set only through setVisibilityTaxAndStrikeThrough during updatePrice, and read by
     * updatePrice and refreshVisibility.
     */
    public boolean showStrikeThrough;
    /**
     * Gates what setTax writes (empty text when false). updatePrice sets it to true whenever a
     * real price is found.
     */
    public boolean showTax = true;
    public boolean showPricePerUnit = false;
    /**
     * refreshVisibility applies this last, so it decides the tax view's final visibility and
     * overrides showTax.
     */
    public boolean showLabel;
    public boolean showBrackets;

    /**
     * Receives the price text after each update, and a second time with the hidden-prices text
     * when the user hides prices.
     */
    public StringCallback priceTextCallback;

    /**
     * Holds the last response given to updatePrice; it is null while loading, and hasPrice is read
     * from it.
     */
    public PriceInfoResponseData priceInfo;

    public TextView pricePerUnitView;
    public StoererView storerView;

    /**
     * Held weakly so this view does not keep the listener alive; notifyListener checks that it is
     * still reachable.
     */
    public WeakReference pricesListener;

    public PriceProgress(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        int labelPosition;
        // The five styled attributes are read by index from the priceProgressAttrs array, so the
        // index order must match that array.
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttributeIds.priceProgressAttrs);
        showLabel = a.getBoolean(3, true);
        hideFormerlyWhenEmpty = a.getBoolean(0, false);
        showCartGross = a.getBoolean(2, false);
        showBrackets = a.getBoolean(1, false);
        labelPosition = a.getInteger(4, RelativeLayout.BELOW);
        a.recycle();
        strikeThroughView = new StrikeThroughTextView(context, attrs);
        // Generated ids let the RelativeLayout rules below refer to sibling views.
        strikeThroughView.setId(IdGenerator.nextId());
        addView(strikeThroughView, (RelativeLayout.LayoutParams) generateDefaultLayoutParams());
        priceView = new TextProgress(context, attrs);
        priceView.setId(IdGenerator.nextId());
        priceView.setTextByKey("common_price_is_loading_price");
        priceView.setTextColor(ContextCompat.getColor(context, R.color.consent_primary));
        RelativeLayout.LayoutParams priceViewLayoutParams = (RelativeLayout.LayoutParams) generateDefaultLayoutParams();
        priceViewLayoutParams.addRule(RelativeLayout.BELOW, strikeThroughView.getId());
        addView(priceView, priceViewLayoutParams);
        taxView = new TextViewFont(context, null);
        taxView.setId(IdGenerator.nextId());
        taxView.setTextColor(ContextCompat.getColor(context, R.color.consent_primary));
        // getDimension returns pixels but setTextSize(float) expects sp, so the value is divided
        // by scaledDensity. For example, 24px at scaledDensity 2 becomes 12sp, which renders as
        // 24px again.
        taxView.setTextSize(ViewUtils.resources.getDimension(R.dimen.price_tax_text_size) / ViewUtils.displayMetrics.scaledDensity);
        RelativeLayout.LayoutParams taxViewLayoutParams = (RelativeLayout.LayoutParams) generateDefaultLayoutParams();
        // The tax line is placed relative to the price view using the configured rule (BELOW by
        // default). In the BELOW case the next rule is the same, and only the 1dp bottom margin is
        // added.
        taxViewLayoutParams.addRule(labelPosition, priceView.getId());
        if (labelPosition == RelativeLayout.BELOW){
            taxViewLayoutParams.addRule(RelativeLayout.BELOW, priceView.getId());
            taxViewLayoutParams.bottomMargin = (int) ViewUtils.dpToPx(getContext(), 1.0f);
        }
        addView(taxView, taxViewLayoutParams);

        loadPriceView = new TextViewFont(context, null);
        loadPriceView.setId(IdGenerator.nextId());
        loadPriceView.setTextByKey("common_price_load_price");
        loadPriceView.setTextColor(ContextCompat.getColor(context, R.color.tab_icon_selected));
        loadPriceView.setLines(1);
        int priceIconWidth = (int) loadPriceView.getTextSize();
        // The icon is scaled to the text size while keeping its aspect ratio. For example, with
        // 36px text and a 48x64 intrinsic size, the icon is 36 wide and 36*64/48 = 48 high;
        // multiplying before dividing avoids losing the fraction.
        int priceIconHeight = priceIconWidth * priceIcon.getIntrinsicHeight() / priceIcon.getIntrinsicWidth();
        priceIcon.setBounds(0, 0, priceIconWidth, priceIconHeight);
        loadPriceView.setCompoundDrawables(priceIcon, null, null, null);
        // This view has no position rule, so it sits at the top-left and overlaps the others;
        // showLoadPrice hides the rest while it is shown.
        addView(loadPriceView, (RelativeLayout.LayoutParams) generateDefaultLayoutParams());
    }

    public void setOnPricesListener(EmptyMarker pricesListener) {
        this.pricesListener = new WeakReference<>(pricesListener);
    }

    public void setPricePerUnitView(TextView pricePerUnitView) {
        this.pricePerUnitView = pricePerUnitView;
    }

    public void setPriceTextCallback(StringCallback priceTextCallback) {
        this.priceTextCallback = priceTextCallback;
    }

    /**
     * if show is true shows brackets around tax
     */
    public void setShowBrackets(boolean show) {
        this.showBrackets = show;
    }

    /**
     * Does nothing if no listener was set or it has been collected. The stored listener must be a
     * ProductHeaderHolder, otherwise the cast throws.
     */
    public static void notifyListener(PriceProgress priceProgress, PriceInfoResponseData priceInfo) {
        if (priceProgress.pricesListener != null) {
            EmptyMarker listener = (EmptyMarker) priceProgress.pricesListener.get();
            if (listener != null) {
                ProductHeaderFragment.onInitialPriceLoaded(((ProductHeaderHolder) listener).fragment, priceInfo);
            }
        }
    }

    public static boolean shouldShowPriceToggle(Context context) {
        SalesCompany salesCompany = CompanyRepository.getInstance(context.getApplicationContext()).getCompany();
        // Both company flags must be set for the toggle to show.
        return salesCompany.isShowOtherPrices() && salesCompany.hasShowNetGrossToggle();
    }

    private void setPriceText(String string) {
        // In net-price mode every text routed through here is replaced by the localized "no
        // prices" message. The hidden-prices path in updatePrice writes priceView directly and
        // skips this replacement.
        if (AppUtils.isNetPriceMode()) {
            string = LocalizationManager.localize("tss_mode_no_prices").toString();
        }
        priceView.setText(string);
    }

    private void setStoererDiscount(PriceInfoResponseData priceInfo) {
        // With no percent value an empty string is passed, and StoererView hides itself when its
        // text is empty.
        String text = "";
        PriceValueData percent = priceInfo.getPercent();
        if (percent != null) {
            text = percent.getFormatted();
        }
        if (storerView != null) {
            storerView.setDiscount(text);
        }
    }

    private void setVisibilityTaxAndStrikeThrough(boolean visibility) {
        // Only records the flag; the views are changed later by updatePrice and refreshVisibility.
        showStrikeThrough = visibility;
    }

    public final void setPricePerUnitText(PriceInfoData priceinfo, boolean netPrices, boolean show) {
        // When show is false the per-unit view is left untouched. When show is true and there is
        // no per-unit price, null is passed so setTextOrHide can clear it.
        if (show) {
            String v = null;
            TextView p = pricePerUnitView;
            if (priceinfo != null && priceinfo.getPricePerUnit() != null) {
                // The suffix is placed after the net or gross formatted value with one space in
                // between.
                String suffix = " " + priceinfo.getSuffixPricePerUnit();
                v = netPrices ? priceinfo.getPricePerUnit().getNet().getFormatted() + suffix : priceinfo.getPricePerUnit().getGross().getFormatted() + suffix;
            }
            ViewHelpers.setTextOrHide(p, v);
        }
    }

    public final void updatePrice(SalesCompany company, User user, PriceInfoResponseData enqueuedPriceInfo, boolean netPrices) {
        // Stored before the null check, so a null argument also clears the previous data and shows
        // the loading state.
        priceInfo = enqueuedPriceInfo;
        if (enqueuedPriceInfo == null) {
            showLoading();
            return;
        }
        String priceText;
        Map<String, PriceInfoData> infos = priceInfo.getInfos();
        // This label lets the catch below leave the lookup early while still running the asterisk,
        // tax, hidden-prices and visibility steps that follow.
        priceLookup:
        if (infos == null || infos.isEmpty()) {
            priceText = priceInfo.getNa();
            setVisibilityTaxAndStrikeThrough(false);
        } else if (infos.size() == 1) {
            PriceInfoData priceInfo = this.priceInfo.getFirstPriceInfoData();
            priceText = this.priceInfo.getNa();
            if (priceInfo != null && priceInfo.getCurrent() != null) {
                if (netPrices) {
                    PriceValueData temp = priceInfo.getCurrent().getNet();
                    if (temp != null) {
                        priceText = temp.getFormatted();
                    }
                } else {
                    PriceValueData temp = priceInfo.getCurrent().getGross();
                    if (temp != null) {
                        priceText = temp.getFormatted();
                    }
                }
            }
            // The text is compared with the n/a string to decide whether a real price was found;
            // only then are the strike-through, label and tax flags turned on.
            if (priceText.equals(this.priceInfo.getNa())) {
                setVisibilityTaxAndStrikeThrough(false);
            } else {
                setVisibilityTaxAndStrikeThrough(true);
                showLabel = true;
                showTax = true;
            }
            setPricePerUnitText(this.priceInfo.getFirstPriceInfoData(), netPrices, showPricePerUnit);
        } else {
            // With several entries, null values are dropped and the rest are sorted. The
            // comparator's alternate flag follows netPrices, and the first element becomes the
            // "from" price.
            List<PriceInfoData> priceInfos = new ArrayList<>(infos.values());
            List<PriceInfoData> removeNullPriceInfos = new ArrayList<>();
            for (PriceInfoData priceInfo : priceInfos) {
                if (priceInfo == null) {
                    continue;
                }
                removeNullPriceInfos.add(priceInfo);
            }
            //Sort list based on net/gross
            SizeOrPriceComparator priceComparator = new SizeOrPriceComparator();
            priceComparator.alternate = netPrices;
            Collections.sort(removeNullPriceInfos, priceComparator);
            PriceInfoData pinfo = removeNullPriceInfos.get(0);
            if (pinfo != null) {
                // With no current price and per-unit display off, the n/a text is shown and the
                // label and tax are hidden. A non-blank product-type filter message takes the
                // place of the n/a text.
                if (pinfo.getCurrent() == null && !showPricePerUnit) {
                    priceText = priceInfo.getNa();
                    setVisibilityTaxAndStrikeThrough(false);
                    showLabel = false;
                    showTax = false;
                    if(!StringUtils.isBlank(pinfo.getShowProductTypeFilterMsg())){
                        priceText = pinfo.getShowProductTypeFilterMsg();
                    }
                } else {
                    String priceOfTheCheapestSize;
                    try {
                        // A missing current, net or gross value throws here and falls into the
                        // catch. That path shows the n/a text, or an empty text when the per-unit
                        // price is shown, and clears the per-unit view.
                        priceOfTheCheapestSize = netPrices ? pinfo.getCurrent().getNet().getFormatted() : pinfo.getCurrent().getGross().getFormatted();
                        setPricePerUnitText(pinfo, netPrices, showPricePerUnit);
                    } catch (Exception e) {
                        priceText = priceInfo.getNa();
                        setVisibilityTaxAndStrikeThrough(false);
                        setPricePerUnitText(null, netPrices, showPricePerUnit);
                        if (showPricePerUnit) {
                            priceText = "";
                        }
                        break priceLookup;
                    }
                    setVisibilityTaxAndStrikeThrough(true);
                    showLabel = true;
                    showTax = true;
                    // The cheapest value is inserted into the localized "from" placeholder.
                    priceText = LocalizationManager.localizeWithArgs("price_from_flag_with_placeholder", priceOfTheCheapestSize).toString();
                }
            } else {
                priceText = priceInfo.getNa();
                setVisibilityTaxAndStrikeThrough(false);
            }
        }

        if (priceInfo.getShowAsterisk()) {
            // The asterisk is appended after the lookup, so it is added to the n/a and
            // filter-message texts as well.
            priceText = ViewStringHelpers.concatPair(priceText, " *");
        }
        setPriceText(priceText);
        if (priceTextCallback != null) {
            priceTextCallback.onText(priceText);
        }
        if (showStrikeThrough) {
            PriceInfoResponseData currentInfo = priceInfo;
            PricePairData dataOnFormerly = null;
            // A former price is used only when the current price's kind is DISCOUNT.
            if (currentInfo.getCurrent() != null && currentInfo.getCurrent().getKind() == PriceKind.DISCOUNT) {
                dataOnFormerly = currentInfo.getFormerly();
            }
            // The view stays visible unless hideFormerlyWhenEmpty is set and no former price
            // exists. The else branch below also clears showStrikeThrough, so refreshVisibility
            // hides the view in that case anyway.
            strikeThroughView.setVisibility(!hideFormerlyWhenEmpty || dataOnFormerly != null ? VISIBLE : GONE);
            if (dataOnFormerly != null) {
                String priceformer;
                priceformer = netPrices ? dataOnFormerly.getNet().getFormatted() : dataOnFormerly.getGross().getFormatted();
                strikeThroughView.setMyText(priceformer);
                setStoererDiscount(currentInfo);
            } else {
                setVisibilityTaxAndStrikeThrough(false);
                strikeThroughView.setMyText(null);
                setStoererDiscount(currentInfo);
            }
            // The tax line is hidden first and shown again only when the response has a price.
            taxView.setVisibility(GONE);
            if (this.priceInfo.hasPrice()) {
                taxView.setVisibility(VISIBLE);
                if (showCartGross) {
                    if (currentInfo != null) {
                        setTax(LocalizationManager.localizeWithArgs("cart_grossvalue", currentInfo.getCurrentGrossFormatted()).toString());
                    }
                } else {
                    setTax(LocalizationManager.localize(netPrices ? "product_details_net_price" : "product_details_gross_price").toString());
                }
            }
        } else {
            // Without strike-through, both the tax line and the former price are hidden here.
            ViewHelpers.setGone(taxView);
            ViewHelpers.setGone(strikeThroughView);
        }

        // Hiding prices runs last and overwrites whatever text was chosen above with the currency
        // placeholder.
        if (company != null && user != null && user.isHidePrices()) {
            String hidePricesWithCurrency = LocalizationManager.localizeWithArgs("hide_prices_placeholder", company.getCurrencySymbol()).toString();
            priceView.setText(hidePricesWithCurrency);
            if (priceTextCallback != null) {
                priceTextCallback.onText(hidePricesWithCurrency);
            }
        }
        // refreshVisibility reapplies the flags set above to the children; invalidate and
        // requestLayout then make the new text and sizes take effect.
        refreshVisibility();
        invalidate();
        requestLayout();
    }

    public final void postPriceLoad(final SalesCompany company, final User user, final Product product, final BaseItemViewHolder holder, final boolean unitSorting) {
        // Nothing is queued for a null product.
        if (product == null) {
            return;
        }
        AutoInitState prices = new AutoInitState(company, user, product, holder, unitSorting);
        // The arguments are bundled and posted, so the task runs on the UI thread after the
        // current message is handled.
        post(new TaskRunnable(3, this, prices, false));
    }

    public final void postHeaderUpdate(final ProductHeaderFragment fragment, final SalesCompany company, final User user, final MaterialVariantOption option, final boolean priceMode, final int quantity, final VariantSelection variantSelection) {
        // Same posting pattern as postPriceLoad, with the header arguments collected in a
        // ProductArgs.
        ProductArgs args = new ProductArgs(0);
        args.fragment = fragment;
        args.option = option;
        args.company = company;
        args.user = user;
        args.priceMode = priceMode;
        args.quantity = quantity;
        args.selection = variantSelection;
        post(new BindingHolder(3, this, args, false));
    }

    /**
     * Only the price view stays visible, showing whatever text it holds, such as the loading text
     * set in the constructor.
     */
    public final void showLoading() {
        priceView.setVisibility(VISIBLE);
        strikeThroughView.setVisibility(GONE);
        taxView.setVisibility(GONE);
        loadPriceView.setVisibility(GONE);
    }

    public final void showLoadPrice() {
        priceView.setVisibility(GONE);
        strikeThroughView.setVisibility(GONE);
        taxView.setVisibility(GONE);
        loadPriceView.setVisibility(VISIBLE);
    }

    /**
     * With brackets the text is wrapped as "(" + tax + ")"; when showTax is false the line is
     * cleared.
     */
    public void setTax(String tax) {
        if (showTax) {
            taxView.setMyText(showBrackets ? ViewStringHelpers.copyAndAppendTwo("(", tax, ")") : tax);
        } else {
            taxView.setMyText("");
        }
    }

    public final void setShowTax(boolean show) {
        showTax = show;
        // Changes visibility immediately, unlike the flag setter used inside updatePrice.
        ViewHelpers.setVisibleOrGone(taxView, show);
    }

    public void setTextColor(int color) {
        priceView.setTextColor(color);
    }

    public void setText(String text) {
        setPriceText(text);
    }

    public final void refreshVisibility() {
        // Always shows the price view and hides the load-price prompt. The setShowTax call comes
        // before the showLabel check, so showLabel decides the tax view's final state.
        priceView.setVisibility(VISIBLE);
        strikeThroughView.setVisibility(showStrikeThrough ? VISIBLE : GONE);
        loadPriceView.setVisibility(GONE);
        setShowTax(showTax);

        showLabel = showLabel;
        ViewHelpers.setVisibleOrGone(taxView, showLabel);
    }
}
