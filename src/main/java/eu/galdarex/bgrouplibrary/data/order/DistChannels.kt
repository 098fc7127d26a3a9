/*
 * A FilterSelection subtype for the dist-channel options; it adds no members of its own.
 */
package eu.galdarex.bgrouplibrary.data.order

class DistChannels(
     options: List<Option>,
    optionCount: Int
) : FilterSelection(options, optionCount)
