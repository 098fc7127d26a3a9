/*
 * Gift campaign state: texts, amount to the next level, current, next and inapplicable visible
 * gift levels, and the selected id.
 */
package eu.galdarex.bgrouplibrary.repository

data class GiftCampaignData(
    val amountToNextLevel: Double?,
    val caption: String?,
    val paragraph1: String?,
    val paragraph2: String?,
    val currentLevel: GiftLevelData?,
    val nextLevel: GiftLevelData?,
    val unApplicableVisibleGifts: GiftLevelData?,
    val selectedId: String?
)
