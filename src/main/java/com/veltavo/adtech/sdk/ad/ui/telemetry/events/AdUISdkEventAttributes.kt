/*
 * Merges the playback and empty attribute contracts into one type for UI SDK events.
 */
package com.veltavo.adtech.sdk.ad.ui.telemetry.events

import com.veltavo.adtech.sdk.telemetry.EmptyAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes

interface AdUISdkEventAttributes : PlaybackAttributes, EmptyAttributes
