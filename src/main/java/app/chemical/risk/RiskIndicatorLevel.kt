package app.chemical.risk

/** Size of the risk indicator's icons, from the smallest. */
enum class RiskIndicatorLevel {
    IndicatorLevelSmall,
    IndicatorLevelMedium,
    IndicatorLevelLarge,
    IndicatorLevelHuge
}
