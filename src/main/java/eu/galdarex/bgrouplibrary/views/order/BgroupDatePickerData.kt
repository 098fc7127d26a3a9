package eu.galdarex.bgrouplibrary.views.order

data class BgroupDatePickerData(val year: Int, val month: Int, val day: Int) {

    override fun toString(): String {
        // There is no zero padding, so single-digit days and months print as one digit.
        return  "$day.$month.$year"
    }

    /**
     * Strictly earlier by year, then month, then day, so equal dates and null both give false.
     */
    fun isLessThan(other: BgroupDatePickerData?): Boolean {

        if (other == null) {
            return false
        }

        if (year < other.year) {
            return true
        } else if (year == other.year) {
            if (month < other.month) {
                return true
            } else if (month == other.month) {
                if (day < other.day) {
                    return true
                }
            }
        }
        return false
    }
}
