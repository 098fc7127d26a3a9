package contract

/**
 * The container views and the title of a screen that hosts its fragments in two frames.
 */
interface LayoutConfig {
    val containerViewId: Int
    val secondaryViewId: Int
    val titleResId: Int
}
