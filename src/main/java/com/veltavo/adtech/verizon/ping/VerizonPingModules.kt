/*
 * Builds the ping provider factory from the beaconing config and the client of the shared network
 * module.
 */
package com.veltavo.adtech.verizon.ping

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.verizon.ping.module.PingModules
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl

internal fun createPingModule(
    config: SsaiBeaconingConfig,
    networkService: NetworkModule,
): Provider.Factory {
    val client = PingRepositoryImpl(networkService.client)
    // The flag passed is the inverse of enableClientSideBeaconingForVod, so enabling client-side
    // beaconing for VOD passes false.
    return PingModules.Factory(client, !config.enableClientSideBeaconingForVod)
}
