package com.veltavo.adtech.sdk.branelio.eventstreams

import com.veltavo.adtech.eventstreams.schema.AttributedEventSchema

class BraneLioAdClickToContactSchema(
    private val targetUri: String,
    private val templateId: String,
) : AttributedEventSchema {
    override fun getTargetUri(): String = targetUri
    override fun getTemplateId(): String = templateId
    /**
     * Starts at zero and nothing in this class changes it, so getCount always returns 0 here.
     */
    private var count = 0
    override fun getCount(): Int = count
    private var enabled = false
    /**
     * Declared nullable by the interface, but this class always returns a non-null value, false
     * unless changed.
     */
    override fun isEnabled(): Boolean? = enabled
    private val contentType = "ad"
    override fun getContentType(): String = contentType
    private val element = "ad-link"
    override fun getElement(): String = element
    private val contactsSource = "branelio_contacts"

    override fun getContactsSource(): String = contactsSource
    private val location = "videoplayer||"
    override fun getLocation(): String = location
    private val playerSource = "videoplayer"
    override fun getPlayerSource(): String = playerSource
    private val playerName = "videoplayer"
    override fun getPlayerName(): String = playerName

    /**
     * Equality uses only targetUri and templateId; count and enabled are left out, so two schemas
     * compare equal even when those fields differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BraneLioAdClickToContactSchema) return false

        if (targetUri != other.targetUri) return false
        if (templateId != other.templateId) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal schemas always hash alike and
     * behave correctly as map keys or set members.
     */
    override fun hashCode(): Int {
        var result = targetUri.hashCode()
        result = 31 * result + templateId.hashCode()
        return result
    }

    override fun toString(): String {
        return "BraneLioAdClickToContactSchemaImpl(targetUri=$targetUri, templateId=$templateId)"
    }

    companion object
}
