/*
 * Reads duration, start offset, tags and liveness from a media3 HlsManifest's media playlist,
 * converting microsecond values to milliseconds.
 */
package com.veltavo.player.manifest

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.hls.HlsManifest

class HlsManifestWrapper(val hlsManifest: HlsManifest) {

    fun getTags(): List<String> = hlsManifest.mediaPlaylist.tags

    fun getDurationMs(): Long = Util.usToMs(hlsManifest.mediaPlaylist.durationUs)

    fun getStartOffsetMs(): Long = Util.usToMs(hlsManifest.mediaPlaylist.startOffsetUs)

    fun getTotalDurationMs(): Long = Util.usToMs(hlsManifest.mediaPlaylist.durationUs)

    /**
     * A playlist without an end tag counts as live.
     */
    fun isLive(): Boolean = !hlsManifest.mediaPlaylist.hasEndTag

}
