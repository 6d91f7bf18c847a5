/*
 * Contract for ad view logic: playback state, plugin setup and back handling.
 */
package com.veltavo.ads.client

import com.veltavo.videoplayer.common.plugin.ads.client.AdClient

interface AdViewPresenter {
    val isAdPlaying: Boolean

    fun setAdPlugin(clientAdPlugin: AdClient<*>)

    fun hideControls()
}
