/*
 * Derives a set of Capability values from the session config of a stream, or of a playable's
 * primary stream. A null playable, stream or config at any step yields an empty set.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackSessionConfig
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo

fun Playable?.playableCapabilities(): Set<Capability> =
    (this?.getStreamInfo(StreamInfo.Type.PRIMARY)).streamCapabilities()

@JvmName("playableCapabilitiesOf")
fun playableCapabilities(playable: Playable?): Set<Capability> = playable.playableCapabilities()

/**
 * Only features whose enabled flag is false are kept; names that Capability.fromString maps to
 * null are dropped, and duplicates collapse in the set.
 */
fun PlaybackSessionConfig.featureCapabilities(): Set<Capability> =
    features.filter { !it.enabled }.mapNotNull { Capability.fromString(it.name) }.toSet()

fun StreamInfo?.streamCapabilities(): Set<Capability> = this?.playbackSessionConfig?.featureCapabilities()
    ?: emptySet()

fun StreamInfo.supports(capability: Capability): Boolean = streamCapabilities().contains(capability)
