package listeners

/** Told the new state after a TriStateCheckbox changes it. */
fun interface OnCheckedChangeListener {
    fun onChanged(state: TriState)
}
