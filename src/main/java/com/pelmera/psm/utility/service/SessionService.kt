package com.pelmera.psm.utility.service

import com.pelmera.psm.utility.ConfigRepository
import com.pelmera.psm.utility.api.RetrofitRepository
import com.pelmera.psm.utility.data.DeviceDataCollector
import com.pelmera.psm.utility.instrumentation.Logger
import kotlinx.coroutines.CoroutineScope

/**
 * The core service: device data, logging, HTTP, configuration and the SDK scope.
 */
internal class SessionService(
    val analyticsRepository: DeviceDataCollector,
    val logger: Logger,
    val retrofitRepository: RetrofitRepository,
    val configRepository: ConfigRepository,
    val sdkScope: CoroutineScope,
)
