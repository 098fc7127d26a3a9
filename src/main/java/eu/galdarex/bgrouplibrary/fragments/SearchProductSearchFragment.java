/*
 * Shows product search results as a paged grid list. A search builds QueryProducts and sends it
 * through the shared REST client, and a returned ProductSearchPage reaches setItems through
 * onProductSearchResults or onProductSearchFacetResults. setItems turns the page into a header row
 * plus one row per product. It appends further pages of the same query and replaces the list
 * otherwise. onContinueLoading asks for the next page with either a plain query search or a
 * category-path search, chosen from the facets of the stored page, and results and product taps
 * are reported to Firebase under a list name that depends on whether a category is being browsed.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.dispatch.ViewStringHelpers;

import app.cart.checkout.TrackingProductMapper;

import app.ui3.FacetFinder;
import app.ui3.FacetFilter;
import app.ui3.LayoutManagerType;
import app.ui3.SpanSizeLookup;
import app.ui3.ActionDispatcher;

import app.ui4.SearchResultsView;

import app.callbacks3.ViewUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.activities.SearchActivity;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.query.QueryProducts;
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;
import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet;
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPageBase;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.common.FragmentErrorReceiver;
import app.common.BaseResponseReceiver;
import app.common.MainApplication;

import app.view.util.ViewHelpers;

import app.product.adapter.AdvisorListener;
import app.product.adapter.PriceState;
import app.product.adapter.ProductDetailsItem;
import app.product.adapter.ProductItem;
import app.product.adapter.ProductRow;
import app.product.adapter.ProductListAdapter;
import app.product.adapter.PriceDisplaySettings;

import app.addresses.adapter.ItemAdapter;

import app.invoice.contract.BaseSearchActivity;

import imageutil.DefaultScheduler;

import util.ListUtils;

import app.text.TextChecks;

import app.request.PasswordRequestListener;

import java.util.ArrayList;
import java.util.List;

public class SearchProductSearchFragment
  extends ContinuousProductLoadingFragment<ProductListAdapter, ProductRow>
  implements SearchResultsView, PriceDisplaySettings
{
  /**
   * Query string of the last facet or category search; onContinueLoading reuses it to page through
   * a filtered search.
   */
  private String catQuery;
  private boolean fragmentActive;
  /**
   * Query of the page shown last; setItems compares against it to choose between appending and
   * replacing. It starts empty, so the first non-empty query replaces the list.
   */
  private String lastQuery = "";
  private final FragmentErrorReceiver saferResponseReceiver = new ProductLoadCallback(this, 1);
  /**
   * Page shown last; hasSelectedfacets and onContinueLoading read its facets, so they rely on
   * setItems having stored a page first.
   */
  ProductSearchPage productSearchPage;
  /**
   * Free-text query of the last plain search result; used to continue paging and to test article
   * ids in getProductDetails.
   */
  String query;
  private final AdvisorListener mAdapterListener = new SearchProductSearchListener(this);
  /**
   * Only the first advisor question whose isVisible is true goes into the header. The category
   * facet feeds the category state, and every other facet feeds the filter state.
   */
  private List<ProductRow> createListItems(boolean withHeader, String freeTextSearch, ProductSearchPage page, String categoryName)
  {
    // the first visible advisor question, if any
    AdvisorQuestion advisorQuestion = null;
    if (page.getAdvisorQuestions() != null)
    {
      for (AdvisorQuestion question : page.getAdvisorQuestions())
      {
        if (question.isVisible())
        {
          advisorQuestion = question;
          break;
        }
      }
    }
    long totalResults = page.getPagination().getTotalResults();
    // A non-empty categoryName from the hosting activity overrides whatever the category facet
    // says.
    PriceState categoryState = updateCategory(FacetFinder.findCategoryFacet(page.getFacets()), categoryName);
    return createListItems(withHeader, freeTextSearch, totalResults, categoryState,
        updateFilter(FacetFilter.removeCategoryFacets(page.getFacets())), page.getProducts(), advisorQuestion,
        page.getAltNamesTradeMarkHint());
  }
  
  /**
   * Returns an empty list when products is null, even if a header was asked for. Otherwise the
   * optional header row comes first, followed by one ProductItem per product in page order.
   */
  private static List<ProductRow> createListItems(boolean withHeader, String freeTextSearch, long totalResults, PriceState categoryState, PriceState filterState, List<Product> products, AdvisorQuestion advisorQuestion, String altNamesTradeMarkHint)
  {
    ArrayList<ProductRow> items = new ArrayList<>();
    if (products != null)
    {
      if (withHeader) {
        items.add(new ProductDetailsItem(freeTextSearch, totalResults, categoryState, filterState, advisorQuestion, altNamesTradeMarkHint));
      }
      for (Product product : products) {
        items.add(new ProductItem(product));
      }
    }
    return items;
  }
  
  /**
   * Joins the names, not the values, of facets that have at least one selected value. For example,
   * Brand selected, Color unselected and Size selected give "Brand / Size". Returns "" when
   * nothing is selected.
   */
  private String createFilterPath(List<Facet> facets)
  {
    String path = "";
    for (Facet facet : facets)
    {
      for (FacetValue value : facet.getValues())
      {
        if (value.getSelected())
        {
          path = ViewUtils.newBuilder(path).append("".equals(path) ? facet.getName() : " / " + facet.getName()).toString();
          // Stops at the first selected value so each facet name is added only once.
          break;
        }
      }
    }
    return path;
  }
  
  /**
   * Null unless the fragment is hosted by a SearchActivity.
   */
  private String getCategoryName()
  {
    boolean isSearchActivity = getActivity() instanceof SearchActivity;
    String categoryName = null;
    SearchActivity searchActivity = null;
    if (isSearchActivity) {
      searchActivity = (SearchActivity) getActivity();
    }
    if (searchActivity != null) {
      categoryName = searchActivity.categoryName;
    }
    return categoryName;
  }
  
  /**
   * The same string is passed as both list name and list id to the Firebase events.
   */
  private String getNameAndId(boolean isCategory)
  {
    String nameAndId;
    if (isCategory) {
      nameAndId = "VIEW_ITEM_LIST_CATEGORY_SEARCH_RESULT";
    } else {
      nameAndId = "VIEW_ITEM_LIST_SEARCH_RESULT";
    }
    return nameAndId;
  }
  
  final boolean isCategorySearch()
  {
    if (getActivity() instanceof BaseSearchActivity)
    {
      return TextChecks.isNotEmpty(((SearchActivity) getActivity()).categoryId);
    }
    return false;
  }
  
  /**
   * Sends a view-item-list event only when the page has products; a null or empty page sends
   * nothing.
   */
  private void trackResult(ProductSearchPage page, boolean isCategory)
  {
    String nameAndId = getNameAndId(isCategory);
    if (page != null && ListUtils.isNotEmpty(page.getProducts()))
    {
      FirebaseTracking.viewItemList(nameAndId, nameAndId, TrackingProductMapper.flattenProducts(page.getProducts()));
    }
  }
  
  /**
   * Worked cases, with arguments as (label, hasFacet, isEmpty, isActive, last). categoryName
   * "Tools" gives ("Tools", false, true, false, true) whatever the facet. A null facet gives
   * (null, false, true, true, false). A facet with selected values "Drills" gives ("Drills", true,
   * false, true, false). A facet with "" gives (null, true, true, false, false).
   */
  private PriceState updateCategory(Facet facet, String categoryName)
  {
    if (TextChecks.isNotEmpty(categoryName)) {
      return new PriceState(categoryName, false, true, false, true);
    }
    String selectedValue = null;
    boolean hasFacet;
    boolean isEmpty;
    boolean isActive;
    if (facet != null)
    {
      String selectedValues = facet.getSelectedValues();
      isEmpty = "".equals(selectedValues);
      if (!isEmpty) {
        selectedValue = selectedValues;
      }
      isActive = !isEmpty;
      hasFacet = true;
    }
    else
    {
      hasFacet = false;
      isEmpty = true;
      isActive = true;
    }
    return new PriceState(selectedValue, hasFacet, isEmpty, isActive, false);
  }
  
  /**
   * Same shape as updateCategory, but built from the joined path of the non-category facets, with
   * no name override and the last flag always false.
   */
  private PriceState updateFilter(List<Facet> facets)
  {
    boolean hasFacets = ListUtils.isNotEmpty(facets);
    String filterPath = null;
    boolean hasFilter;
    boolean isEmpty;
    boolean isActive;
    if (hasFacets)
    {
      String path = createFilterPath(facets);
      isEmpty = "".equals(path);
      if (!isEmpty) {
        filterPath = path;
      }
      isActive = !isEmpty;
      hasFilter = true;
    }
    else
    {
      hasFilter = false;
      isEmpty = true;
      isActive = true;
    }
    return new PriceState(filterPath, hasFilter, isEmpty, isActive, false);
  }
  
  @Override
  public String createAndExecuteProductSearchRequest(String query, String categoryCode, BaseResponseReceiver receiver, PasswordRequestListener listener, int currentPage, int pageSize)
  {
    QueryProducts queryProducts = new QueryProducts();
    queryProducts.setQuery(query);
    queryProducts.setCategoryCode(categoryCode);
    queryProducts.setCurrentPage(currentPage);
    queryProducts.setPageSize(pageSize);
    User user = getUser();
    // Catalog selection is the user's key account UID when one is selected, otherwise "complete".
    queryProducts.setCatalogSelection(user != null && user.isKeyAccountSelected() ? user.getKeyAccountUID() : "complete");
    // The key is derived from the query and returned, so callers can refer to this request by it.
    String requestKey = "REQUEST_PRODUCT_SEARCH_QUERY_" + query;
    MainApplication.restClient.searchProducts(receiver, requestKey, queryProducts, listener);
    return requestKey;
  }
  
  @Override
  public ProductListAdapter createAdapter()
  {
    return new ProductListAdapter(this, CompanyRepository.getInstance(getContext()).getCompany(), getUser(), this,
        mAdapterListener, new ActionDispatcher(this, 6));
  }
  
  /**
   * A null query does nothing. Pending suggestion requests are cancelled before a search without
   * category code is sent through saferResponseReceiver.
   */
  public void searchProducts(String query, PasswordRequestListener listener, int currentPage, int pageSize)
  {
    if (query == null) {
      return;
    }
    MainApplication.restClient.cancelRequests("REQUEST_SUGGESTIONS");
    createAndExecuteProductSearchRequest(query, null, saferResponseReceiver, listener, currentPage, pageSize);
  }
  
  public void searchProducts(String query, PasswordRequestListener listener)
  {
    // Asks for page 1 with 12 items, then resets the list and pagination right after the request
    // is issued.
    searchProducts(query, listener, 1, 12);
    onSearchQueryCleared();
  }
  
  @Override
  public RecyclerView.LayoutManager getCustomLayoutManager()
  {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
    gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup(0));
    return gridLayoutManager;
  }
  
  @Override
  public LayoutManagerType getLayoutManagerType()
  {
    return null;
  }
  
  @Override
  public int getLayoutResourceId()
  {
    return R.layout.fragment_search_product_search;
  }
  
  /**
   * Inside a SearchActivity, the tap is tracked under the category or plain list name. The details
   * screen then gets a flag telling whether the article id contains the current query.
   */
  public void getProductDetails(Product product)
  {
    if (getActivity() instanceof SearchActivity)
    {
      String nameAndId = getNameAndId(TextChecks.isNotEmpty(((SearchActivity) getActivity()).categoryId));
      FirebaseTracking.selectItem(DefaultScheduler.createItemBundle(product), nameAndId, nameAndId);
    }
    startActivity(ProductDetailsActivity.createSuggestIntent(getContext(), product, product.getArticleId().contains(query)));
  }
  
  @Override
  public int getProgressContainerId()
  {
    // Falls back to 0 while the fragment has no view.
    return getView() != null ? getView().getId() : 0;
  }
  
  @Override
  public int getProgressFragmentLayout()
  {
    return R.layout.layout_delegating_callback;
  }
  
  /**
   * True only when the category facet of the stored page has a selected value; other facets are
   * not checked.
   */
  public boolean hasSelectedfacets()
  {
    Facet categoryFacet = FacetFinder.findCategoryFacet(productSearchPage.getFacets());
    if (categoryFacet != null && categoryFacet.getValues() != null)
    {
      for (FacetValue value : categoryFacet.getValues())
      {
        if (value.getSelected()) {
          return true;
        }
      }
    }
    return false;
  }
  
  @Override
  public void hideLastResultPage()
  {
    ViewHelpers.setGone(emptyText);
    ViewHelpers.setGone(recyclerView);
  }
  
  @Override
  public boolean isTaxToggleVisible()
  {
    return isUserLoggedIn() && CompanyRepository.getInstance(getContext()).getCompany().hasShowNetGrossToggle();
  }
  
  @Override
  public boolean isUseNetPrice()
  {
    return MasterFragment.USE_NET_PRICE;
  }
  
  @Override
  public void onContinueLoading(int page, int pageSize)
  {
    // For example, with 3 total pages a request for page 4 does nothing.
    if (page <= pagination.getTotalPages().intValue())
    {
      // The plain query search is used only when no category value is selected and the page has no
      // facet groups; otherwise paging goes through the filtered search with catQuery.
      if (!hasSelectedfacets() && productSearchPage.getFacetGroups().isEmpty()) {
        searchProducts(query, requestListener, page, pageSize);
      } else {
        searchFilteredProducts(catQuery, page);
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    fragmentActive = true;
    Bundle arguments = getArguments();
    // A page passed in the arguments is shown at once and then removed, so a later onCreate with
    // the same arguments does not show it again.
    if (arguments != null && arguments.containsKey("PRODUCT_SEARCH_PAGE"))
    {
      onProductSearchResults((ProductSearchPage) arguments.getSerializable("PRODUCT_SEARCH_PAGE"), isCategorySearch());
      arguments.remove("PRODUCT_SEARCH_PAGE");
    }
  }
  
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    fragmentActive = true;
  }
  
  public void onProductSearchFacetResults(ProductSearchPage page, String catQuery, boolean isCategory)
  {
    // Stored before setItems so onContinueLoading can page the same filtered search.
    this.catQuery = catQuery;
    trackResult(page, isCategory);
    setItems(page, this.catQuery);
  }
  
  @Override
  public void onProductSearchResults(ProductSearchPage page, boolean isCategory)
  {
    // A null page is ignored; otherwise query is taken from the page before tracking and display.
    if (page != null)
    {
      query = page.getFreeTextSearch();
      trackResult(page, isCategory);
      // When the page asks for direct display and has products, the first product is opened
      // instead of the list. In that case no view_search_results event is sent.
      if (page.isShowProductDetailPageDirectly() && ListUtils.isNotEmpty(page.getProducts()))
      {
        getProductDetails(page.getProducts().get(0));
      }
      else
      {
        Bundle bundle = new Bundle();
        bundle.putString("search_term", query);
        FirebaseTracking.sendEvent(bundle, "view_search_results");
        setItems(page, query);
      }
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    fragmentActive = true;
  }
  
  public void onSearchQueryCleared()
  {
    // Empties the list and drops the pagination, so paging restarts with the next result.
    clear();
    setPagination(null);
  }
  
  @Override
  @SuppressLint({"NotifyDataSetChanged"})
  public void onUseNetPriceChanged()
  {
    // Every row shows prices that depend on the net or gross setting, so the whole adapter is
    // rebound.
    ItemAdapter itemAdapter = adapter;
    if (itemAdapter != null)
    {
      ((ProductListAdapter) itemAdapter).notifyDataSetChanged();
    }
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    ViewCompat.setNestedScrollingEnabled(recyclerView, true);
  }
  
  public void searchFilteredProducts(String catQuery, int page)
  {
    // The request key is built from catQuery, the page number is sent as a string, and the
    // response goes to a receiver bound to that catQuery.
    String requestKey = ViewStringHelpers.copyAndAppend("REQUEST_PRODUCT_SEARCH_QUERY_", catQuery);
    MainApplication.restClient.searchProductPage(new ProductSearchResponseReceiver(this, catQuery), requestKey, catQuery,
        requestListener, String.valueOf(page));
  }
  
  public void setItems(ProductSearchPage productSearchPage, String lastQuery)
  {
    ProductSearchPageBase previousSearchPage = this.productSearchPage;
    // Defaults to 1 when no page was stored yet; it is read before this.productSearchPage is
    // overwritten below.
    int previousPage = previousSearchPage != null ? previousSearchPage.getPagination().getCurrentPage().intValue() : 1;
    int currentPage = productSearchPage.getPagination().getCurrentPage();
    this.productSearchPage = productSearchPage;
    if (getView() != null) {
      getView().requestFocus();
    }
    String freeTextSearch = productSearchPage.getFreeTextSearch();
    // For an empty result, the list keeps only a header row (with the activity's category name),
    // and the empty text reads the localized result count with "0" at size 18.
    if (ListUtils.isEmpty(productSearchPage.getProducts()))
    {
      clear();
      ViewHelpers.setVisible(recyclerView);
      ViewHelpers.setVisible(this.emptyText);
      addItems(createListItems(true, freeTextSearch, productSearchPage, getCategoryName()));
      TextView emptyText = this.emptyText;
      if (emptyText != null)
      {
        emptyText.setText(LocalizationManager.localizeWithArgs("search_results_number_of_results",
            productSearchPage.getFreeTextSearch(), "0").toString());
        this.emptyText.setTextSize(18.0F);
      }
    }
    else
    {
      ViewHelpers.setVisible(recyclerView);
      ViewHelpers.setGone(this.emptyText);
      // a further page of the same query is appended, anything else replaces the list
      if (this.lastQuery.equals(lastQuery) && previousPage != currentPage && currentPage != 1) {
        // Example: query "drill" with page 1 shown and page 2 arriving for "drill" appends rows
        // without a header. A new query, or page 1 again, replaces the list with a fresh header.
        addItems(createListItems(false, freeTextSearch, productSearchPage, null));
      } else {
        setItems(createListItems(true, freeTextSearch, productSearchPage, null));
      }
    }
    // Saved only after the comparison above, so the next call compares against this query.
    this.lastQuery = lastQuery;
    // onContinueLoading reads this pagination to know how many pages exist.
    setPagination(productSearchPage.getPagination());
  }
  
  @Override
  public boolean showEmptyTextMessage()
  {
    return false;
  }
}
