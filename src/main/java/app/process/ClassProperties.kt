/*
 * Holds a one-element array whose element is a reflective reference to properties itself.
 */
package app.process

import kotlin.reflect.KProperty

object ClassProperties {
    val properties: Array<KProperty<*>> = arrayOf(ClassProperties::properties)
}
