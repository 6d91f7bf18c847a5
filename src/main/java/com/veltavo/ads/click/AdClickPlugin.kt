package com.veltavo.ads.click

import com.veltavo.videoplayer.common.plugin.ads.click.ClickPlugin
import org.koin.ext.getFullName

/**
 * A Plugin that implements click ad functionality.
 */
class AdClickPlugin(private var config: DiscoveryAdClickPluginConfig) :
    ClickPlugin<DiscoveryAdClickPluginConfig, Any>() {

    /**
     * Every instance shares the same id, taken from the class's full name, so two of these plugins
     * cannot be told apart by id.
     */
    override val id: String = ID

    /** The app's look for click-through ads; the external page keeps its default settings. */
    var adClickConfig: AdClickConfig? = null
        private set

    constructor(adClickConfig: AdClickConfig) : this(DiscoveryAdClickPluginConfig()) {
        this.adClickConfig = adClickConfig
    }

    companion object {
        @JvmField
        val ID: String = AdClickPlugin::class.getFullName()
    }
}
