/*
 * Adapts a SessionMetadata collector so it accepts ad configs, converting each one with toAdModel;
 * a null config is forwarded as null.
 */
package com.veltavo.adtech.sdk

import com.veltavo.adtech.core.models.SessionMetadata
import kotlinx.coroutines.flow.FlowCollector

internal class MappingCollector(private val collector: FlowCollector<SessionMetadata?>) :
    FlowCollector<SdkPlayerComponents.AdConfig?> {
    override suspend fun emit(value: SdkPlayerComponents.AdConfig?) {
        collector.emit(value?.toAdModel())
    }
}
