package com.veltavo.android.events.payloads.base

import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload

/**
 * Base of every discovery event payload.
 */
abstract class DiscoveryPayload : IDiscoveryPayload
