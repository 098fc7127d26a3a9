package app.cart.banner

/**
 * Handed to a cart row for its gift and give-away entries: a tap on such a row's sales status
 * button calls [hide].
 */
interface AppInfoViewHolder {
    fun hide()
}
