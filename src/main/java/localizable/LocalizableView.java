package localizable;

/**
 * A view that LocalizationManager refreshes when the texts or the locale change.
 */
public interface LocalizableView extends Localizable {
}
