/*
 * Builds the SSAI beaconing module factory and attaches a BeaconEventListener only when a tracer
 * is given; with null telemetry the module receives a null listener.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingFactory

public fun createBeaconReporter(
    config: SsaiBeaconingConfig,
    networkService: NetworkModule,
    telemetry: Tracer?
): Provider.Factory {
    return SsaiBeaconingFactory.createBeaconingModule(
        config,
        networkService,
        telemetry?.let { BeaconEventListener(it) }
    )
}
