package com.veltavo.adtech.eventstreams.attributes

/**
 * Where on screen an interaction happened and what it pointed at, for element events.
 */
public interface TrackSelector {
    public val targetUri: String
    public val templateId: String
    public val count: Int
    public val isEnabled: Boolean?
    public val contentType: String
    public val contactsSource: String
    public val location: String
    public val playerSource: String
    public val playerName: String
}
