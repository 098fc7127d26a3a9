package tags

/** What a cart entry's view carries under R.id.vfg_cart_entry_tag (setViewTagData). */
class CartTag
