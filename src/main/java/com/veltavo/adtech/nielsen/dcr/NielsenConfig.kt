/*
 * Describes the settings the Nielsen DCR module is built from; implementers supply identity, key,
 * endpoint and region values, while retry count, heartbeat interval and timeout have overridable
 * defaults.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import java.util.concurrent.TimeUnit

interface NielsenConfig {
    val clientId: String
    val clientVersion: String

    val appVersion: String

    val apiKey: String
    val channelMap: ChannelMap?
    val sourceId: String?
    val apiEndpoint: String

    val retryCount: Int
        get() = 25

    /**
     * The default of 1,500,000 ms is 25 minutes.
     */
    val heartbeatInterval: Duration2
        get() = Duration2(
            value = 1_500_000L,
            unit = TimeUnit.MILLISECONDS,
        )

    val timeout: Duration2
        get() = Duration2(
            value = 10_000L,
            unit = TimeUnit.MILLISECONDS,
        )

    val durationSerializer: NielsenRegion

    val certification: Boolean
}
