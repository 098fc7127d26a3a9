package fontload

import fonts.TypefaceListener

/**
 * A font being loaded, and who hears when it is there.
 */
class FontLoadTask(val listener: TypefaceListener?)
