/*
 * Defines the sink that receives discovery payloads and the current collection id.
 */
package com.veltavo.tve.eventtracker.plugin

import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload

interface EventPlugin {
    fun trackEvent(payload: IDiscoveryPayload, immediately: Boolean = false)

    fun setCollectionId(collectionId: String?)
}
