/*
 * A single fixed, internal, error-level stream event that reports an image download failure for
 * why-this-ad, identical on every use.
 */
package com.ralranex.adtech.ad.ui.eventstreams

import com.veltavo.adtech.eventstreams.schema.StreamEvent

internal object WhyThisAdSchemaImpl : StreamEvent {
    override val name: String? = null
    override val category = StreamEvent.EventCategory.INTERNAL
    override val type: String = "adtech-why-this-ad"
    override val message: String = "IMAGE FAILED TO DOWNLOAD"
    override val id: String = "1070"
    override val level = StreamEvent.EventLevel.ERROR
}
