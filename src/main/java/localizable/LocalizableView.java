package localizable;

/**
 * A keyed view that LocalizationManager fills and refreshes.
 */
public interface LocalizableView extends KeyedTextView, Localizable {
}
