/*
 * Adapts nullable session configs into the metadata flow. Each non-null config is converted and
 * forwarded to the wrapped collector, while a null config emits nothing.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.bolt.pir.AdParamsSessionMetadata
import com.veltavo.adtech.sdk.defaultsdk.SessionState2.Session as AdConfig
import kotlinx.coroutines.flow.FlowCollector

internal class SessionMetadataCollector(
    private val collector: FlowCollector<AdParamsSessionMetadata>,
) : FlowCollector<AdConfig?> {

    override suspend fun emit(value: AdConfig?) {
        val metadata = value?.toAdParamsSessionMetadata()
        // missing configs are skipped instead of being emitted
        if (metadata != null) {
            collector.emit(metadata)
        }
    }
}
