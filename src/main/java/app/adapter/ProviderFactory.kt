/*
 * Zero-argument function objects that build one value chosen by kind: a new ItemAdapter for 0,
 * false for 1, and a new ConfigModel(2) otherwise. The companion keeps one shared instance per
 * kind.
 */
package app.adapter

import app.common.MainApplication
import app.ui4.ItemAdapter
import config.ConfigModel

class ProviderFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> ItemAdapter()
            1 -> {
                MainApplication.Companion
                false
            }
            else -> ConfigModel(2)
        }
    }

    companion object {
        @JvmField
        val ItemProvider = ProviderFactory(0)

        @JvmField
        val FalseProvider = ProviderFactory(1)

        @JvmField
        val ConfigProvider = ProviderFactory(2)
    }
}
