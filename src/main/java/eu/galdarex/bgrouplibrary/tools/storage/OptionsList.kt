/*
 * Wraps Option values so storage persists the list as one object.
 */
package eu.galdarex.bgrouplibrary.tools.storage

import eu.galdarex.bgrouplibrary.data.order.Option

class OptionsList(val optionsList: List<Option>)
