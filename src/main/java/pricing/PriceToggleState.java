package pricing;

/**
 * What the product header's price shows: the load-price prompt for an anonymous user, the
 * price of the open filter choice, or the price of the fully selected article.
 */
public enum PriceToggleState {
    ANONYMOUS,
    FILTER,
    LOGGED_IN_AND_ALL_ARTICLE_FILTERS_SELECTED
}
