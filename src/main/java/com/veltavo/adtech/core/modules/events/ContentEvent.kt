/*
 * Merges playback event fields and event data into one content-event contract.
 */
package com.veltavo.adtech.core.modules.events

interface ContentEvent : PlaybackEvent, EventData
