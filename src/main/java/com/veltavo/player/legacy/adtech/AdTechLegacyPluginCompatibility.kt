package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.plugin.Plugin

/**
 * This interface should be removed when legacy AdTech plugin is decommissioned
 */

@Deprecated(message = """This interface should be removed when legacy AdTech plugin is decommissioned""")
interface AdTechLegacyPluginCompatibility : Plugin {
    /**
     * Sets the instance of [AdTechLegacyCallbacks] interface to listen for timeline and seek updates.
     */
    fun setCallbacks(callbacks: AdTechLegacyCallbacks)

    /**
     * Attach a new instance of player.
     *
     * @param seekRequest [SeekRequest] instance.
     */

    fun attachPlayer(seekRequest: SeekRequest)
}
