package cart

/** A view with a pending choice that its submit action sends on. */
interface AppInfoViewHolder {
    fun onSubmit()
}
