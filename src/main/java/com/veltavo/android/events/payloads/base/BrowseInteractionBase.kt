package com.veltavo.android.events.payloads.base

/**
 * Base of the payloads that describe a screen: its name and URI.
 */
abstract class BrowseInteractionBase(
    var screenName: String,
    var screenURI: String
) : DiscoveryPayload()
