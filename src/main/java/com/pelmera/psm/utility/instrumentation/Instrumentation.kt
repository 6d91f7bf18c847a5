package com.pelmera.psm.utility.instrumentation

import com.pelmera.psm.utility.ConfigRepository
import com.pelmera.psm.utility.api.RetrofitRepository
import com.pelmera.psm.utility.data.DeviceDataCollector
import com.pelmera.psm.utility.data.LocationRepository
import com.pelmera.psm.utility.model.InitConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Core instrumentation class holding the dependencies used for analytics.
 *
 * @property psmInitConfig Configuration information for the SDK.
 * @property psmConfigRepository Repository for managing SDK configurations.
 * @property retrofitRepository Source of configs and analytics requests.
 * @property analytics Source for device and environment information.
 * @property logger Logging utility for debugging/errors.
 * @property sdkScope SDK coroutine scope.
 * @property locationRepository Location retrieval utility.
 * @property eventErrors Error-handling for events and reporting.
 */
internal class Instrumentation(
    private val psmInitConfig: InitConfig,
    private val psmConfigRepository: ConfigRepository,
    private val retrofitRepository: RetrofitRepository,
    val analytics: DeviceDataCollector,
    private val logger: Logger,
    private val sdkScope: CoroutineScope,
    private val locationRepository: LocationRepository,
    private val eventErrors: EventErrors,
) {
    /**
     * Empty companion object, present so extension members can be declared on it.
     */
    companion object
}
