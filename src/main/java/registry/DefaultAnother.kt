package registry

import component.Another

/**
 * The client used while none is registered.
 */
class DefaultAnother : Another
