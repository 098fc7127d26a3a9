package eu.galdarex.bgrouplibrary.data.cms

/**
 * Teaser types of CMS components, resolved from the type string of each component.
 */
enum class Type {
    /**
     * Fallback that CmsComponent.type() returns for null or unknown type strings.
     */
    NO_TYPE_TEASER_FOUND,
    CATEGORY_TEASER,
    CAROUSEL_TEASER,
    SEARCH_PHRASE_TEASER,
    CONTENT_TEASER,
    PRODUCT_TEASER,
    VIDEO_TEASER,
    IMAGE_TEASER,
    TEXT_TEASER,
    TABLE_TEASER,
    VERSION_TEASER;

    /**
     * Compares by name, and null never matches.
     */
    fun isSame(type: Type?): Boolean {
        return type != null && this.name == type.name

    }
}
