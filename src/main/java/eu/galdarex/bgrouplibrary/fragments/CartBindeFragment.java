/*
 * Shows the outcome of adding a scanned product to the cart. newInstance packs into the arguments
 * the product, the cart modification, the scanned EAN code, the price mode, a vibrate flag and the
 * successor info. onCreateView finds the views, reads those arguments back and lets isError choose
 * between two panels. The success frame shows the title, unit, quantity, unit price, total price
 * and successor message. The error frame shows the EAN code and a localized reason chosen by
 * onError. bindView must run before either branch, because both write to the fields it fills.
 * Vibration happens only on the success path.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import binding.CartBindeBinding;
import app.binding.EventBuilder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cart.helpers.BundleUtils;
import app.cart.helpers.CartViewUtilsKtKt;
import app.common.VibrationUtils;
import app.dispatch.ViewStringHelpers;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView;
import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public class CartBindeFragment extends UserAwareFragment {
    private TextView amount;
    private TextView errorContent;
    private ViewGroup errorFrame;
    private TextView errorTitle;
    /**
     * The success panel. onError hides it when the error frame is shown.
     */
    private ViewGroup frame;
    private BasicPriceTextView price;
    private BasicPriceTextView priceTotal;
    private TextView productInfo;
    private TextView successorMessage;
    private TextView successorTitle;
    private TextView unit;

    /**
     * The success panel's views are held in generic EventBuilder slots. This method maps each slot
     * to its meaning: code is the frame, eventMillis the product info, uptimeMillis the unit,
     * encodedPayload the amount, payloadBytes and extraBytes the two prices, and complianceCode
     * and autoMetadata the successor texts.
     */
    private void bindView(CartBindeBinding cartBindeBinding) {
        this.errorFrame = cartBindeBinding.errorFrame;
        this.errorTitle = cartBindeBinding.cartScanTitle;
        this.errorContent = cartBindeBinding.cartScanContent;
        this.frame = (CutCornerView) cartBindeBinding.eventBuilder.code;
        this.productInfo = (TextView) cartBindeBinding.eventBuilder.eventMillis;
        this.unit = (TextView) cartBindeBinding.eventBuilder.uptimeMillis;
        this.amount = (TextView) cartBindeBinding.eventBuilder.encodedPayload;
        this.price = (BasicPriceTextView) cartBindeBinding.eventBuilder.payloadBytes;
        this.priceTotal = (BasicPriceTextView) cartBindeBinding.eventBuilder.extraBytes;
        this.successorTitle = (TextView) cartBindeBinding.eventBuilder.complianceCode;
        this.successorMessage = (TextView) cartBindeBinding.eventBuilder.autoMetadata;
    }

    private boolean isError(Product product, CartModification cartModification) {
        // Any one of these is an error: a missing product or modification, a sales status of "90"
        // without successor material, or any status code other than "success". For example, sales
        // status "90" with successor material and status "success" counts as success.
        return product == null || cartModification == null || ("90".equals(product.getSalesStatus()) && !cartModification.getSuccessorMaterial()) || !"success".equals(cartModification.getStatusCode());
    }

    public static CartBindeFragment newInstance(Product product, CartModification cartModification, String eanCode, boolean vibrate, CartModificationWrapper cartModificationWrapper) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCT", product);
        bundle.putSerializable("CART_MODIFICATION", cartModification);
        bundle.putString("EAN_CODE", eanCode);
        // Copies the static MasterFragment setting at creation time, so a later change to it does
        // not affect this instance.
        bundle.putBoolean("USE_NET_PRICE", MasterFragment.USE_NET_PRICE);
        bundle.putBoolean("VIBRATE", vibrate);
        // All values are stored in the Bundle, so product, modification and wrapper must be
        // Serializable.
        bundle.putSerializable("CART_MODIFICATION_SUCCESSOR_FLYOUT", cartModificationWrapper);
        CartBindeFragment cartBindeFragment = new CartBindeFragment();
        cartBindeFragment.setArguments(bundle);
        return cartBindeFragment;
    }

    private void onError(Product product, CartModification cartModification, String eanCode) {
        String obj;
        // The checks run in a fixed order: missing product, then sales status "90", then missing
        // modification, then status code. For example, a product with status "90" and a
        // modification with status "unavailable" gets the sales error text, not the unavailable
        // text.
        if (product == null) {
            obj = LocalizationManager.localizeWithArgs("scanner_code_not_found", eanCode).toString();
        } else if (product.getSalesStatus() != null && product.getSalesStatus().equals("90")) {
            obj = LocalizationManager.localize("scanner_sales_error").toString();
        } else if (cartModification == null) {
            obj = LocalizationManager.localize("common_unknown_error").toString();
        } else {
            String statusCode = cartModification.getStatusCode();
            // A null status code becomes "", because a switch on a null String throws, and ""
            // falls to the default unknown-error text.
            switch (statusCode != null ? statusCode : "") {
                case "notAboCapable":
                    obj = LocalizationManager.localize("cart_toast_abo_failed").toString();
                    break;
                case "unavailable":
                    obj = LocalizationManager.localize("common_product_unavailable_message").toString();
                    break;
                case "invalidMaterialSubstitutions":
                    obj = LocalizationManager.localize("cart_validation_invalid_material_subsitutions").toString();
                    break;
                // Both codes share the same message.
                case "useCartNotAllowed":
                case "userNotAllowedToBuyProduct":
                    obj = LocalizationManager.localize("cart_validation_use_cart_not_allowed").toString();
                    break;
                case "employeeOrderLimitExceeded":
                    obj = LocalizationManager.localize("cart_validation_employee_order_limit_exceeded").toString();
                    break;
                default:
                    obj = LocalizationManager.localize("common_unknown_error").toString();
                    break;
            }
        }
        // Only the error frame stays visible.
        this.frame.setVisibility(View.GONE);
        this.errorFrame.setVisibility(View.VISIBLE);
        // The title is filled with the scanned EAN code, which is null if the argument was not
        // given.
        ViewStringHelpers.setFormattedText("scanner_error_title", new Object[]{eanCode}, this.errorTitle);
        this.errorContent.setText(obj);
    }

    private void onSuccess(Product product, CartModification cartModification, boolean useNetPrice, CartModificationWrapper cartModificationWrapper) {
        // A non-empty subtitle is joined with " - ". For example, title "Glue" and subtitle "500
        // g" show "Glue - 500 g".
        if (!TextUtils.isEmpty(product.getSubTitle())) {
            this.productInfo.setText(product.getTitle() + " - " + product.getSubTitle());
        } else {
            this.productInfo.setText(product.getTitle() + "");
        }
        // A sales unit of 0 counts as missing, and the cart entry's product supplies it instead.
        // For example, 0 on the scanned product and 12 on the entry's product gives 12. This
        // fallback needs the entry and its product to be non-null.
        long salesUnit = product.getSalesUnit() != 0 ? product.getSalesUnit() : cartModification.getEntry().getProduct().getSalesUnit();
        // The content unit likewise falls back to the entry's product when null. It is then joined
        // to the sales unit with a space, as in "12 pcs".
        String contentUnit = product.getContentUnit() != null ? product.getContentUnit() : cartModification.getEntry().getProduct().getContentUnit();
        this.unit.setText(salesUnit + " " + contentUnit);
        // The amount is the entry's in the cart, as the total price below is.
        this.amount.setText(LocalizationManager.localizeWithArgs("cart_toast_amount", cartModification.getEntry().getQuantity()).toString());
        OrderEntry entry = cartModification.getEntry();
        // The company from the repository is passed to each price view along with the current
        // user.
        SalesCompany company = CompanyRepository.getInstance(getContext()).getCompany();
        // useNetPrice picks the net base and total prices or the gross ones; both views use
        // "cart_no_price" as the fallback text.
        this.price.setPrice(company, getUser(), null, useNetPrice ? entry.getBasePrice() : entry.getBasePriceGross(), "cart_no_price");
        this.priceTotal.setPrice(company, getUser(), null, useNetPrice ? entry.getTotalPrice() : entry.getTotalPriceGross(), "cart_no_price");
        // The successor title and message views are handed to the helper together with the wrapper
        // from the arguments, which may be null.
        CartViewUtilsKtKt.showSuccessorMessage(cartModificationWrapper, this.successorTitle, this.successorMessage);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.content_cart_scan, viewGroup, false);
        // i always holds the ID being searched, so the exception at the end names the first
        // missing view.
        int i = R.id.cartScanFrame;
        View findViewByIdRecursive = AppUtils.findViewByIdRecursive(inflate, R.id.cartScanFrame);
        // The success-panel views are searched inside cartScanFrame. The error views further down
        // are searched from the layout root.
        if (findViewByIdRecursive != null) {
            i = R.id.cartScanAmountContainer;
            // The amount container, unit text, unit box and price description must exist, but they
            // are only checked and never kept.
            if ((RelativeLayout) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanAmountContainer) != null) {
                i = R.id.cartScanAmount;
                TextView textView = (TextView) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanAmount);
                if (textView != null) {
                    i = R.id.cartScanDivider;
                    View divider = AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanDivider);
                    if (divider != null) {
                        // The frame found above is used as a CutCornerView; it serves as both the
                        // root and the code slot of the holder.
                        CutCornerView cutCornerView = (CutCornerView) findViewByIdRecursive;
                        i = R.id.cartScanUnitText;
                        if ((TextViewLocalizable) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanUnitText) != null) {
                            i = R.id.cartScanUnitBox;
                            if ((LinearLayout) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanUnitBox) != null) {
                                i = R.id.cartScanBasePrice;
                                BasicPriceTextView basicPriceTextView = (BasicPriceTextView) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanBasePrice);
                                if (basicPriceTextView != null) {
                                    i = R.id.cartScanProductInfo;
                                    TextView textView2 = (TextView) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanProductInfo);
                                    if (textView2 != null) {
                                        i = R.id.cartScanPriceDescription;
                                        if ((TextViewFont) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanPriceDescription) != null) {
                                            i = R.id.cartScanTotalPrice;
                                            BasicPriceTextView basicPriceTextView2 = (BasicPriceTextView) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanTotalPrice);
                                            if (basicPriceTextView2 != null) {
                                                i = R.id.cartScanUnit;
                                                TextView textView3 = (TextView) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartScanUnit);
                                                if (textView3 != null) {
                                                    i = R.id.cartSuccessorMessage;
                                                    TextView textView4 = (TextView) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartSuccessorMessage);
                                                    if (textView4 != null) {
                                                        i = R.id.cartSuccessorTitle;
                                                        TextView textView5 = (TextView) AppUtils.findViewByIdRecursive(findViewByIdRecursive, R.id.cartSuccessorTitle);
                                                        if (textView5 != null) {
                                                            // Fills a plain holder with the success-panel views
                                                            // so the binding can carry them as one object.
                                                            EventBuilder eventBuilder = new EventBuilder();
                                                            eventBuilder.root = cutCornerView;
                                                            eventBuilder.encodedPayload = textView;
                                                            eventBuilder.divider = divider;
                                                            eventBuilder.code = cutCornerView;
                                                            eventBuilder.payloadBytes = basicPriceTextView;
                                                            eventBuilder.eventMillis = textView2;
                                                            eventBuilder.extraBytes = basicPriceTextView2;
                                                            eventBuilder.uptimeMillis = textView3;
                                                            eventBuilder.autoMetadata = textView4;
                                                            eventBuilder.complianceCode = textView5;
                                                            // The error views sit outside the success frame, so
                                                            // these lookups start from inflate.
                                                            i = R.id.cartScanContent;
                                                            TextView textView6 = (TextView) AppUtils.findViewByIdRecursive(inflate, R.id.cartScanContent);
                                                            if (textView6 != null) {
                                                                i = R.id.errorFrame;
                                                                LinearLayout linearLayout = (LinearLayout) AppUtils.findViewByIdRecursive(inflate, R.id.errorFrame);
                                                                if (linearLayout != null) {
                                                                    i = R.id.cartScanTitle;
                                                                    TextView textView7 = (TextView) AppUtils.findViewByIdRecursive(inflate, R.id.cartScanTitle);
                                                                    if (textView7 != null) {
                                                                        // The layout root is used as a FrameLayout holding
                                                                        // the success frame and the error frame.
                                                                        CartBindeBinding cartBindeBinding = new CartBindeBinding((FrameLayout) inflate, eventBuilder, textView6, linearLayout, textView7);
                                                                        setViewBinding(cartBindeBinding);
                                                                        // Must come after the binding is built and before
                                                                        // onError or onSuccess, which write to the fields
                                                                        // filled here.
                                                                        bindView(cartBindeBinding);
                                                                        // Falls back to net prices when the flag is absent.
                                                                        boolean useNetPrice = getArguments().getBoolean("USE_NET_PRICE", true);
                                                                        Bundle arguments = getArguments();
                                                                        // Each value defaults to null when its key is
                                                                        // absent. isError then treats a missing product or
                                                                        // modification as an error.
                                                                        String eanCode = (String) BundleUtils.getBundleValue(arguments, "EAN_CODE", null);
                                                                        Bundle arguments2 = getArguments();
                                                                        Product product = (Product) BundleUtils.getBundleValue(arguments2, "PRODUCT", null);
                                                                        Bundle arguments3 = getArguments();
                                                                        CartModification cartModification = (CartModification) BundleUtils.getBundleValue(arguments3, "CART_MODIFICATION", null);
                                                                        Bundle arguments4 = getArguments();
                                                                        CartModificationWrapper cartModificationWrapper = (CartModificationWrapper) BundleUtils.getBundleValue(arguments4, "CART_MODIFICATION_SUCCESSOR_FLYOUT", null);
                                                                        if (isError(product, cartModification)) {
                                                                            onError(product, cartModification, eanCode);
                                                                        } else {
                                                                            if (cartModification != null) {
                                                                                onSuccess(product, cartModification, useNetPrice, cartModificationWrapper);
                                                                            }
                                                                            // Vibrates only after a success, and by default when
                                                                            // the flag is absent. The error path never vibrates.
                                                                            if (getArguments().getBoolean("VIBRATE", true)) {
                                                                                VibrationUtils.vibrateOnce(getContext());
                                                                            }
                                                                        }
                                                                        return inflate;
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
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
