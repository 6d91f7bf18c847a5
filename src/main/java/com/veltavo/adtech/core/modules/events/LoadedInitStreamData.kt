/*
 * Event carrying session metadata, identified to consumers by the name loaded-init-stream-data.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.SessionMetadata

data class LoadedInitStreamData(val sessionMetadata: SessionMetadata) : BaseEvent() {
    override val name: String = "loaded-init-stream-data"
}
