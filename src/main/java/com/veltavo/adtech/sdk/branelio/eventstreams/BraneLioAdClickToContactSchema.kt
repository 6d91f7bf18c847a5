/*
 * Describes a click-to-contact ad link in the video player as an attributed event schema. Content,
 * element, source and location values are fixed. Target URI and template ID vary per instance and
 * alone decide equality.
 */
package com.veltavo.adtech.sdk.branelio.eventstreams

import com.veltavo.adtech.eventstreams.schema.AttributedEventSchema

class BraneLioAdClickToContactSchema(
    override val targetUri: String,
    override val templateId: String,
) : AttributedEventSchema {
    override var count = 0
    override var isEnabled: Boolean? = false
    override val contentType = "ad"
    override val element = "ad-link"
    override val contactsSource = "branelio_contacts"

    override val location = "videoplayer||"
    override val playerSource = "videoplayer"
    override val playerName = "videoplayer"

    override val elementId = "click_to_contact"

    /**
     * Count and isEnabled are left out, so two instances with different counts still compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BraneLioAdClickToContactSchema) return false

        if (targetUri != other.targetUri) return false
        if (templateId != other.templateId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields as equals with the usual 31 multiplier, so equal instances
        // hash alike.
        var result = targetUri.hashCode()
        result = 31 * result + templateId.hashCode()
        return result
    }

    override fun toString(): String {
        return "BraneLioAdClickToContactSchemaImpl(targetUri=$targetUri, templateId=$templateId)"
    }

    companion object
}
