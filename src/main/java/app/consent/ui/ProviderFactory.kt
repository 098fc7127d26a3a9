/*
 * Zero-argument supplier that reads ServiceLocator on each call: kind 0 returns the default
 * service, any other kind the cache service cast to ImageCache.
 */
package app.consent.ui

import consentservices.ServiceLocator
import imageloading.ImageCache

class ProviderFactory(val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> ServiceLocator.defaultService
        else -> (ServiceLocator.cacheService as ImageCache)
    }

    companion object {
        val defaultProvider: Function0<Any?> = ProviderFactory(0)
        val cacheProvider: Function0<Any?> = ProviderFactory(1)
    }
}
