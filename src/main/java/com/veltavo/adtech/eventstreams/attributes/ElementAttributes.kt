package com.veltavo.adtech.eventstreams.attributes

/**
 * Element fields add the originating UI element to whatever TrackSelector already carries.
 */
public interface ElementAttributes : TrackSelector {
    /** User-interface element that generated the action */
    public val element: String

    /** Identifier of the element */
    public val elementId: String
}
