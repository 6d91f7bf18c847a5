/*
 * Sends a ping request and yields a single result or error; requestPingFrom additionally takes a
 * duration argument.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.verizon.ping.domain.PingResult

import io.reactivex.Single

interface PingService {
    fun requestPing(params: PingModules.Message.Request): Single<PingResult>
    fun requestPingFrom(params: PingModules.Message.Request, duration: Duration2): Single<PingResult>
}
