/*
 * Derives the mobile-data decision from the connectivity provider and the player config.
 */
package com.veltavo.player.utils.connectivity

import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.config.isOfflineOrMobileStream

class PlayerMobileDataPolicy(
    private val connectivityProvider: ConnectivityProvider,
    private val playerConfig: PlayerConfig
) : MobileDataPolicy {
    /**
     * True only when the provider reports cellular without Wi-Fi and isOfflineOrMobileStream is
     * false.
     */
    override fun isMobileDataAllowed() = connectivityProvider.isCellularConnected() && !playerConfig.isOfflineOrMobileStream()
}
