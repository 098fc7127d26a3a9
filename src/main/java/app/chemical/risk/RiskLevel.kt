package app.chemical.risk

/** Risk of a hazardous substance as the chemical database rates it. */
enum class RiskLevel {
    LOWRISK,
    MEDIUMRISK,
    HIGHRISK
}
