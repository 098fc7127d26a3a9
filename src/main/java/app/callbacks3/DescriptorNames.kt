package app.callbacks3

import kotlinx.serialization.descriptors.SerialDescriptor

/** The element names of a serial descriptor, in declaration order. */
object DescriptorNames {
    fun of(descriptor: SerialDescriptor): Set<String> {
        val names = LinkedHashSet<String>(descriptor.elementsCount)
        for (index in 0 until descriptor.elementsCount) {
            names.add(descriptor.getElementName(index))
        }
        return names
    }
}
