package com.veltavo.adtech.sdk.compat.readysignaling

import com.veltavo.adtech.core.models.Event

/**
 * A synchronization signal for alerting that the playback has reached a
 * state that is prime to accept the next command.
 */
object ReadySignal : Event
