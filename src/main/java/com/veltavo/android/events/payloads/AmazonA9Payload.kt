/*
 * Reports an Amazon A9 ad beacon as a payload with no fields of its own, whose type is always
 * BEACON.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType

/**
 * An Amazon A9 ad beacon.
 */
class AmazonA9Payload : DiscoveryPayload() {
    override val type: EventType
        get() = EventType.BEACON
}
