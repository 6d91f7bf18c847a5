package com.ralranex.adtech.ad.ui.eventstreams

import com.veltavo.adtech.eventstreams.schema.AttributedEventSchema

internal data class LearnMoreAdClickToContactSchemaImpl(
    override val targetUri: String?,
) : AttributedEventSchema {
    /**
     * Fixed values for the learn-more click on an ad; only the target URI varies between
     * instances.
     */
    override val label: String = ""
    override val contentType: String = "ad"
    override val element: String = "ad-link"
    override val action: String = "learn_more"
    override val pageName: String = "videoplayer"
    override val sectionName: String = "videoplayer"
    override val location: String = "videoplayer||"
    override val count: Int = 0
    override val enabled: Boolean = false

    companion object
}
