/*
 * Describes a "learn more" click on an ad link in the video player as an attributed event. Every
 * value is fixed except the target URI, which comes from the constructor.
 */
package com.ralranex.adtech.ad.ui.eventstreams

import com.veltavo.adtech.eventstreams.schema.AttributedEventSchema

internal data class LearnMoreAdClickToContactSchemaImpl(
    private val url: String?,
) : AttributedEventSchema {
    val label: String = ""
    override val contentType: String = "ad"
    override val element: String = "ad-link"
    val action: String = "learn_more"
    val pageName: String = "videoplayer"
    val sectionName: String = "videoplayer"
    override val location: String = "videoplayer||"
    override val count: Int = 0
    /**
     * A null url becomes an empty string.
     */
    override val targetUri: String = url.orEmpty()
    override val templateId: String = ""
    /**
     * As a getter, this reads enabled when accessed, even though enabled is declared below, so it
     * returns false.
     */
    override val isEnabled: Boolean? get() = enabled
    override val contactsSource: String = ""
    override val playerSource: String = "videoplayer"
    override val playerName: String = "videoplayer"
    /**
     * Initializers run in declaration order and action is set above, so this is "learn_more".
     */
    override val elementId: String = action
    val enabled: Boolean = false

    companion object
}
