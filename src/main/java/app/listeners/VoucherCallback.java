package app.listeners;

/**
 * Empty interface; VoucherClickListener casts it to ArticlesBinding.
 */
public interface VoucherCallback {
}
