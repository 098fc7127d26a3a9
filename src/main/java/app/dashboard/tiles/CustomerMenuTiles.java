/*
 * Builds the ordered set of tile groups shown on a customer menu page and offers two static
 * helpers that fill a tile's title and subtitle from an address or a chemical product count. The
 * constructor stores the context, user and department, creates a main-thread handler and then
 * calls buildTiles, which clears the list and appends each group in a fixed order. Each group gets
 * a numeric id, a boolean computed from the user (anonymous or not, feature flags) and from net
 * price mode, an icon, a data loader, a tap action and its sub-tiles. The info group is created
 * once and reused on every rebuild, and the service center group is also kept in a field.
 */
package app.dashboard.tiles;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.cart.helpers.BundleUtils;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.SettingsActivity;
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity;
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity;
import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity;
import eu.galdarex.bgrouplibrary.data.chemical.ChemicalProductsCount;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository;
import eu.galdarex.bgrouplibrary.repository.CatalogRepository;
import eu.galdarex.bgrouplibrary.repository.PromotionRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class CustomerMenuTiles {

	public final String tag = CustomerMenuTiles.class.getSimpleName();
	/**
	 * Cleared and refilled by buildTiles; the order of the add calls there is the order of the
	 * groups in this list.
	 */
	public final LinkedList<TileList> tiles = new LinkedList<>();

	public final Context context;

	/**
	 * Reassigned on every buildTiles call, so it always points at the service center group in the
	 * current list.
	 */
	public TileList serviceCenterTile;
	/**
	 * Built lazily by getInfoTile and never reset by buildTiles, so every rebuild adds the same
	 * instance again.
	 */
	public TileList infoTile;

	public Department department;
	/**
	 * May be null; isAnonymousUser treats null as anonymous, and every other use in buildTiles
	 * checks for null first.
	 */
	public User user;

	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	public final Handler handler;

	/// Constructor
	public CustomerMenuTiles(Context context, User user, Department department) {
		this.context = context;
		this.user = user;
		this.department = department;
		this.handler = new Handler(Looper.getMainLooper());
		// Runs last, because the loaders and content updaters created there receive this object
		// and buildTiles reads user and context.
		buildTiles();
	}

	/**
	 * Fills the tile text with the company name (or the person's name if there is none) and the street of the address.
	 */
	public static void bindAddress(CustomerMenuTiles tiles, Tile text, Address address) {
		// Both fields are cleared first, so a null address leaves the tile blank instead of
		// keeping text from an earlier bind.
		text.title = null;
		text.subtitle = null;
		if (address != null) {
			String companyName = address.getCompanyName();
			// The trim removes the padding when one part is empty, e.g. first name "Anna" with an
			// empty last name gives "Anna" instead of "Anna ".
			String fullName = (address.getFirstName() + " " + address.getLastName()).trim();
			// TextUtils.isEmpty counts both null and "" as empty, so either one falls back to the
			// person's name.
			text.title = TextUtils.isEmpty(companyName) ? fullName : companyName;
			text.subtitle = address.getStreet();
		}
	}

	/**
	 * Fills the tile text with the chemical database title and the number of products.
	 */
	public static void bindChemicalProductsCount(CustomerMenuTiles tiles, ChemicalProductsCount count, Tile text) {
		text.title = LocalizationManager.localize("chemical_database_title").toString();
		// A null count shows as zero; a count of 42 gives "42 " followed by the localized header
		// text.
		text.subtitle = (count != null ? count.getProductCount() : 0) + " "
				+ LocalizationManager.localize("chemical_database_header");
	}

	public final void buildTiles() {
		// Clearing first means a repeated call rebuilds the list instead of adding a second copy
		// of every group.
		tiles.clear();

		// TSS
		TileDataLoader tileLoader01 = new TileDataLoader(this, 12);
		DashboardTile tile01 = new DashboardTile(LocalizationManager.localize("tile_login_title").toString(), 0);
		// The login group is flagged only for anonymous users outside net price mode; in net price
		// mode groups 115 and 116 are flagged instead, whoever the user is.
		tiles.add(new TileList(100, isAnonymousUser() && !AppUtils.isNetPriceMode(), R.drawable.ic_tile_login, tileLoader01, new IntentTile(new Intent("LOGIN")), Collections.singletonList(tile01)));

		TileDataLoader tileLoader02 = new TileDataLoader(this, 10);
		DashboardTile tile02 = new DashboardTile(LocalizationManager.localize("tile_user_information_title").toString(), 6);
		tiles.add(new TileList(115, AppUtils.isNetPriceMode(), R.drawable.ic_tile_account, tileLoader02, new IntentTile(new Intent("TSS_LOGOUT")), Collections.singletonList(tile02)));

		TileDataLoader2 tileLoader03 = new TileDataLoader2(this, 2);
		ArticleListTile tile03 = new ArticleListTile(LocalizationManager.localize("tile_tss_mode_article_list_customer_header_title").toString());
		tiles.add(new TileList(116, AppUtils.isNetPriceMode(), R.drawable.ic_tile_lists, tileLoader03, new TileIntentFactory(6), Collections.singletonList(tile03)));

		// info
		tiles.add(getInfoTile());

		// user information
		TileDataLoader tileLoader1 = new TileDataLoader(this, 1);
		// Placed right after the shared info group, which getInfoTile returns without rebuilding
		// if it already exists.
		TileContentUpdater tile1 = new TileContentUpdater(this, LocalizationManager.localize("tile_user_information_title").toString(), 2);
		tiles.add(new TileList(108, !isAnonymousUser(), R.drawable.ic_tile_account, tileLoader1, new IntentTile(new Intent(context, AccountSettingsActivity.class)), Collections.singletonList(tile1)));

		// chemical database
		if (user != null && user.hasChemicalDatabase()) {
			// Unlike most groups, this one is added to the list only when the user has the
			// chemical database, so for a null user it is absent rather than just flagged false.
			TileDataLoader tileLoader6 = new TileDataLoader(this, 0);
			TileContentUpdater tile6 = new TileContentUpdater(this, LocalizationManager.localize("chemical_database_title").toString(), 0);
			// Same title as tile6; the two sub-tiles differ only in their last argument (0 and 1).
			TileContentUpdater tile7 = new TileContentUpdater(this, LocalizationManager.localize("chemical_database_title").toString(), 1);
			List<Tile> subTiles = new ArrayList();
			subTiles.add(tile6);
			subTiles.add(tile7);
			tiles.add(new TileList(113, true, R.drawable.ic_tile_chemical, tileLoader6, new TileIntentFactory(0), subTiles));
		}

		// shipping address
		TileDataLoader tileLoader8 = new TileDataLoader(this, 2);
		TileContentUpdater tile8 = new TileContentUpdater(this, LocalizationManager.localize("tile_shipping_address_title").toString(), 3);
		tiles.add(new TileList(102, !isAnonymousUser(), R.drawable.ic_tile_shipping_address, tileLoader8, new AddressTileIntent(1, null), Collections.singletonList(tile8)));

		// last order
		TileDataLoader tileLoader20 = new TileDataLoader(this, 6);
		TileContentUpdater tile20 = new TileContentUpdater(this, LocalizationManager.localize("tile_last_order_title").toString(), 5);
		TileContentUpdater tile21 = new TileContentUpdater(this, LocalizationManager.localize("tile_last_order_title").toString(), 6);
		List<Tile> subTiles1 = new ArrayList();
		subTiles1.add(tile20);
		subTiles1.add(tile21);
		// setValid(false) is chained and its return value is what gets added, so the last-order
		// group enters the list already marked invalid; opening it goes through an IntentTile that
		// carries a localized authentication reason.
		tiles.add(new TileList(103, !isAnonymousUser(), R.drawable.ic_tile_order_history, tileLoader20, new IntentTile(0, LocalizationManager.localize("local_authentication_reason_order_history").toString(), new Intent(context, OrderListActivity.class).putExtra("extra.mode", "HISTORY")), subTiles1).setValid(false));

		// Sales Rep
		CatalogRepository catalogRepository = (CatalogRepository) CatalogRepository.DEFAULT.getInstance(context.getApplicationContext());
		// Unlike most groups, the sales rep loader is given a catalog repository obtained from the
		// application context.
		TileDataLoader2 tileLoader40 = new TileDataLoader2(this, catalogRepository, 3);
		TileContentUpdater tile40 = new TileContentUpdater(this, LocalizationManager.localize("sales_rep_customer_menu_title").toString(), 9);
		tiles.add(new TileList(117, true, R.drawable.ic_tile_contact_person, tileLoader40, new TileIntentFactory(7), Collections.singletonList(tile40)));

		// subscription
		if (user != null && !user.isTempCustomer()) {
			// Added only when a user exists and is not a temporary customer; otherwise the
			// subscription group is left out of the list.
			TileDataLoader tileLoader23 = new TileDataLoader(this, 9);
			TileContentUpdater tile23 = new TileContentUpdater(this, LocalizationManager.localize("tile_subscription_title").toString(), 8);
			tiles.add(new TileList(112, true, R.drawable.ic_tile_subscription, tileLoader23, new TileIntentFactory(5), Collections.singletonList(tile23)));
		}

		// services

		TileDataLoader tileLoader99 = new TileDataLoader(this, 8);
		TileContentUpdater tile99 = new TileContentUpdater(this, LocalizationManager.localize("customer_services_title").toString(), 7);
		tiles.add(new TileList(111, true, R.drawable.ic_tile_customer_service, tileLoader99, new TileIntentFactory(3), Collections.singletonList(tile99)));

		// billing address
		TileDataLoader tileLoader9 = new TileDataLoader(this, 3);
		TileContentUpdater tile9 = new TileContentUpdater(this, LocalizationManager.localize("tile_billing_address_title").toString(), 4);
		tiles.add(new TileList(104, !isAnonymousUser(), R.drawable.ic_tile_invoice_address, tileLoader9, new AddressTileIntent(0, null), Collections.singletonList(tile9)));

		// default cost center
		TileDataLoader tileLoader10 = new TileDataLoader(this, 4);
		DashboardTile tile10 = new DashboardTile(LocalizationManager.localize("tile_default_cost_center_title").toString(), 1);
		tiles.add(new TileList(105, !isAnonymousUser(), R.drawable.ic_tile_settings, tileLoader10, new IntentTile(new Intent(context, SettingsActivity.class)), Collections.singletonList(tile10)));

		// reorder
		TileDataLoader2 tileLoader12 = new TileDataLoader2(this, 4);
		DashboardTile tile12 = new DashboardTile(LocalizationManager.localize("tile_reorder_title").toString(), 7);
		tiles.add(new TileList(114, !isAnonymousUser(), R.drawable.ic_tile_order_history, tileLoader12, new TileIntentFactory(8), Collections.singletonList(tile12)));

		// service center
		TileDataLoader tileLoader13 = new TileDataLoader(this, 5);
		DashboardTile tile13 = new DashboardTile(LocalizationManager.localize("tile_service_center_title").toString(), 2);
		// The assignment inside add stores the same instance in serviceCenterTile that goes into
		// the list.
		tiles.add(serviceCenterTile = new TileList(106, !isAnonymousUser() && !AppUtils.isNetPriceMode(), R.drawable.ic_tile_contact_person, tileLoader13, new TileIntentFactory(1), Collections.singletonList(tile13)));

		// order approval
		TileDataLoader tileLoader15 = new TileDataLoader(this, 7);
		DashboardTile tile15 = new DashboardTile(LocalizationManager.localize("tile_order_approval_title").toString(), 4);
		tiles.add(new TileList(107, !isAnonymousUser(), R.drawable.ic_tile_order_approval, tileLoader15, new IntentTile(2, LocalizationManager.localize("local_authentication_reason_order_approval").toString(), new Intent(context, OrderListActivity.class).putExtra("extra.mode", "APPROVAL")), Collections.singletonList(tile15)));

		// invoice list
		TileDataLoader2 tileLoader16 = new TileDataLoader2(this, 0);
		DashboardTile tile16 = new DashboardTile(LocalizationManager.localize("tile_invoice_header_title").toString(), 3);
		tiles.add(new TileList(118, !isAnonymousUser(), R.drawable.ic_tile_invoices, tileLoader16, new TileIntentFactory(4), Collections.singletonList(tile16)));

		// favourites
		final BookmarkRepository bookmarkRepository = BookmarkRepository.Companion.getInstance(context);
		// False when there is no user, so the bookmarks loader and the group flag are both off.
		final boolean bookmarksEnabled = user != null ? user.isBookmarkCapable() : false;
		BookmarksLoader tileLoader21 = new BookmarksLoader(this, bookmarksEnabled);
		// Starts with an empty sub-tile list; the group is flagged only when bookmarks are enabled
		// and the user is not anonymous.
		tiles.add(new PagedTileList(109, bookmarksEnabled && !isAnonymousUser(), R.drawable.ic_tile_lists, tileLoader21, new IntentTile(new Intent(context, BookmarkListActivity.class)), new ArrayList()));

		// Promotions
		PromotionRepository promotionRepository = PromotionRepository.Companion.getFactory().getInstance(context.getApplicationContext());
		TileDataLoader2 tileLoader25 = new TileDataLoader2(this, promotionRepository, 1);
		List<Tile> subTiles25 = new ArrayList();
		subTiles25.add(new DashboardTile(LocalizationManager.localize("offers_tile_title").toString(), 5));
		subTiles25.add(new PromotionTile(LocalizationManager.localize("offers_tile_title").toString()));
		// The promotions flag comes from BundleUtils for the current user, which may be null here.
		tiles.add(new FilteredTileList(110,
				BundleUtils.isPromotionsEnabled(user), R.drawable.ic_tile_promotions, tileLoader25, new TileIntentFactory(2),
				subTiles25));
	}

	public final TileList getInfoTile() {
		// The flag passed below is computed from isAnonymousUser only on this first creation;
		// later calls return the cached group unchanged.
		if (infoTile == null) {
			TileDataLoader tileLoader7 = new TileDataLoader(this, 11);
			DashboardTile tile7 = new DashboardTile(LocalizationManager.localize("tile_info_title").toString(), 8);
			infoTile = new TileList(101, isAnonymousUser(), R.drawable.ic_tile_info, tileLoader7, new TileIntentFactory(9), Collections.singletonList(tile7));
		}
		return infoTile;
	}

	public final boolean isAnonymousUser() {
		// A missing user counts as anonymous, so groups flagged with !isAnonymousUser() are off
		// until a user is set.
		return user == null || user.isAnonymous();
	}
}
