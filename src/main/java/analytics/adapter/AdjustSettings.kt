package analytics.adapter

// Adjust SDK name and whether it runs through mediation.
data class AdjustSettings(
    val name: String,
    val isMediated: Boolean,
)
