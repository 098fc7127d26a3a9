/*
 * Binds one dashboard tile's subtitle and title from data whose class depends on the type code
 * fixed at construction. bind casts the data to the class that code expects, so a mismatched
 * object throws ClassCastException. Some codes hand the work to static helpers on the owning
 * CustomerMenuTiles, while others read the owner's context and user directly. The sales-rep branch
 * also switches off the owner's service center tile.
 */
package app.dashboard.tiles;

import android.text.TextUtils;

import eu.galdarex.bgrouplibrary.data.chemical.ChemicalProductsCount;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.order.OrderHistory;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;
import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData;
import eu.galdarex.bgrouplibrary.data.ssp.SalesRepContactData;
import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionPreviewData;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import android.support.v4.media.session.ColumnIndexUtils;

import app.dispatch.ViewStringHelpers;
import app.view.util.ViewHelpers;

import java.util.Locale;

    public final class TileContentUpdater extends Tile {
        /**
         * Type codes 0 to 8 each pick a branch in bind; any other value falls through to the
         * sales-rep branch.
         */
        public final int type;
        public final CustomerMenuTiles tiles;

        public TileContentUpdater(CustomerMenuTiles tiles, String caption, int type) {
            super(caption);
            this.type = type;
            this.tiles = tiles;
        }

        @Override
        public final void bind(Object data) {
            switch (type) {
                // Codes 0 and 1 both bind a chemical product count through the same helper.
                case 0:
                    CustomerMenuTiles.bindChemicalProductsCount(tiles, (ChemicalProductsCount) data, this);
                    break;
                case 1:
                    CustomerMenuTiles.bindChemicalProductsCount(tiles, (ChemicalProductsCount) data, this);
                    break;
                case 2: {
                    User user = (User) data;
                    if (user != null) {
                        // For code 2, a null user leaves the text unchanged. The unit id comes
                        // from the owner's user rather than the bound one, and an absent unit
                        // gives an empty argument.
                        subtitle = ViewStringHelpers.INSTANCE.concatTriple(user.getFirstName(), " ", user.getLastName());
                        // With an email, the title has two lines: the email, then the unit line.
                        // Without an email, only the unit line is shown.
                        if (!TextUtils.isEmpty(user.getEmail())) {
                            title = String.format("%s\n%s", user.getEmail(), LocalizationManager.localizeWithArgs("tile_user_information_content_subtitle_second_line", tiles.user.getUnit() != null ? tiles.user.getUnit().getUid() : ""));
                        } else {
                            title = String.format("%s", LocalizationManager.localizeWithArgs("tile_user_information_content_subtitle_second_line", tiles.user.getUnit() != null ? tiles.user.getUnit().getUid() : ""));
                        }
                    }
                    break;
                }
                case 3: {
                    // Codes 3 and 4 bind the entry's address the same way; the primary flag is not
                    // read here.
                    AddressEntry entry = (AddressEntry) data;
                    if (entry != null) {
                        CustomerMenuTiles.bindAddress(tiles, this, entry.address);
                    }
                    break;
                }
                case 4: {
                    AddressEntry entry = (AddressEntry) data;
                    if (entry != null) {
                        CustomerMenuTiles.bindAddress(tiles, this, entry.address);
                    }
                    break;
                }
                case 5: {
                    OrderHistoryHolder holder = (OrderHistoryHolder) data;
                    // Codes 5 and 6 need the holder, its order and its details to all be present;
                    // otherwise nothing changes.
                    if (holder != null && holder.order != null && holder.details != null) {
                        subtitle = holder.order.getCode();
                        // Code 5 shows the order code and the placed date, formatted with the
                        // owner's context.
                        title = LocalizationManager.localizeWithArgs("tile_last_order_date", ColumnIndexUtils.formatDate(tiles.context, holder.order.getPlaced())).toString();
                        OrderHistory order = holder.order;
                        if (order != null && order.getPreviewImage() != null) {
                            order.getPreviewImage().getUrl();
                        }
                    }
                    break;
                }
                case 6: {
                    OrderHistoryHolder holder = (OrderHistoryHolder) data;
                    if (holder != null && holder.order != null && holder.details != null) {
                        SalesCompany company = CompanyRepository.getInstance(tiles.context).getCompany();
                        User user = tiles.user;
                        // If the owner's user hides prices, the subtitle shows a placeholder with
                        // the company currency symbol instead of the order total.
                        subtitle = user != null && user.isHidePrices() ? LocalizationManager.localizeWithArgs("hide_prices_placeholder", company.getCurrencySymbol()).toString() : holder.order.getTotal().getFormattedValue();
                        OrderHistoryDetail orderHistoryDetail = holder.details;
                        // A null detail counts as one entry. A count of 1 picks the singular text
                        // key; 3 entries give the plural key, with "3" formatted in the default
                        // locale.
                        int entryCount = orderHistoryDetail != null ? orderHistoryDetail.getEntries().size() : 1;
                        title = LocalizationManager.localizeWithArgs(entryCount == 1 ? "tile_last_order_number_of_entries_one" : "tile_last_order_number_of_entries",
                                String.format(Locale.getDefault(), "%d", entryCount)).toString();
                        OrderHistory order = holder.order;
                        if (order != null && order.getPreviewImage() != null) {
                            order.getPreviewImage().getUrl();
                        }
                    }
                    break;
                }
                case 7: {
                    CustomerServiceData service = (CustomerServiceData) data;
                    // Code 7 passes the service data straight to the formatter, including null.
                    subtitle = ViewHelpers.formatActiveServicesCount(service);
                    break;
                }
                case 8: {
                    SubscriptionPreviewData subscriptionPreviewData = (SubscriptionPreviewData) data;
                    // For code 8, null data shows a count of 0, and the title ends with a space
                    // and no date.
                    subtitle = (subscriptionPreviewData != null ? subscriptionPreviewData.getSubscriptionCount() : 0) + " " + LocalizationManager.localize("subscription_number_of_active_subscriptions");
                    String date = subscriptionPreviewData != null ? subscriptionPreviewData.getFormattedNextOrderDate() : null;
                    title = LocalizationManager.localize("subscription_number_of_active_subscriptions_subtitle") + " " + (date != null ? date : "");
                    break;
                }
                default:
                    // Any other code treats the data as sales rep data. A present contact hides
                    // the service center tile and shows the rep's name and mobile number.
                    SalesRepData repData = (SalesRepData) data;
                    if (repData != null) {
                        SalesRepContactData contactData = repData.getSalesRep();
                        if (contactData != null) {
                            tiles.serviceCenterTile.available = false;
                            subtitle = ViewStringHelpers.INSTANCE.concatTriple(contactData.getFirstname(), " ", contactData.getLastname());
                            title = contactData.getMobileNumber();
                        }
                    }
                    break;
            }
        }
    }
