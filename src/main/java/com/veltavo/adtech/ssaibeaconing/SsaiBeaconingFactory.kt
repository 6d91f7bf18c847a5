/*
 * Builds the SSAI beaconing provider factory. It creates a client-side beacon repository on the
 * network module's client, then passes it, the optional tracker and two flags derived from the
 * config into BeaconingModule.BeaconingModuleFactory.
 */
package com.veltavo.adtech.ssaibeaconing

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.ssaibeaconing.module.BeaconTracker
import com.veltavo.adtech.ssaibeaconing.module.BeaconingModule
import com.veltavo.adtech.ssaibeaconing.repository.SsaiClientSideBeaconRepositoryImpl

internal object SsaiBeaconingFactory {

    fun createBeaconingModule(
        config: SsaiBeaconingConfig,
        networkService: NetworkModule,
        beaconTracker: BeaconTracker?
    ): Provider.Factory {
        // A new repository is built on every call, because this object keeps no state between
        // calls; a null beaconTracker is passed through unchanged.
        val ssaiClientSideBeaconRepositoryImpl = SsaiClientSideBeaconRepositoryImpl(
            apiFactory = networkService.client
        )
        // The module expects server-side flags, so each config flag is inverted. Enabling
        // client-side beaconing for VOD passes vodBeaconsDisabled = false.
        return BeaconingModule.BeaconingModuleFactory(
            liveBeaconsDisabled = !config.enableClientSideBeaconingForLive,
            vodBeaconsDisabled = !config.enableClientSideBeaconingForVod,
            ssaiClientSideBeaconRepository = ssaiClientSideBeaconRepositoryImpl,
            beaconTracker = beaconTracker
        )
    }
}
