/*
 * Translates Sonic channel and video playback responses into the player's response models. Both
 * top-level methods fill the same shared fields through the same helpers for streams, protection,
 * user info and errors. Video adds markers and viewing history on top. Most missing nested parts
 * stay null, but markers default to zero and each protection scheme slot always gets an object.
 * The class holds no state.
 */
package com.veltavo.tve.player.playbackinforesolver

import com.veltavo.sonicclient.model.SChannelPlaybackV3
import com.veltavo.sonicclient.model.SPlaybackUserInfo
import com.veltavo.sonicclient.model.SProtection
import com.veltavo.sonicclient.model.SStreamInfo
import com.veltavo.sonicclient.model.SStreamMode
import com.veltavo.sonicclient.model.SVideoPlaybackV3
import com.veltavo.sonicclient.model.SViewingHistory
import com.veltavo.sonicclient.rx.SonicException
import com.ralranex.player.sonic.pir.model.response.DetailedPlaybackResponse
import com.ralranex.player.sonic.pir.model.response.ErrorCode
import com.ralranex.player.sonic.pir.model.response.ErrorResponse
import com.ralranex.player.sonic.pir.model.response.Markers
import com.ralranex.player.sonic.pir.model.response.MediaState
import com.ralranex.player.sonic.pir.model.response.PlaybackUserInfo
import com.ralranex.player.sonic.pir.model.response.SimplePlaybackResponse
import com.ralranex.player.sonic.pir.model.response.SonicStreamInfo
import com.ralranex.player.sonic.pir.model.response.StreamType as StreamMode
import com.ralranex.player.sonic.pir.model.response.ViewingState

class SonicPlaybackMapper {
    /**
     * Map Channel Sonic Response object to player Response object
     */
    fun mapChannelPlayback(sChannelPlaybackV3: SChannelPlaybackV3): SimplePlaybackResponse {
        // Fields carry over under different names: the SSAI info becomes metadata, the exception
        // becomes config and the progress report interval becomes timestamp.
        return SimplePlaybackResponse().apply {
            sessionId = sChannelPlaybackV3.id
            // A null streaming list gives null streams, not an empty list; otherwise the list is
            // presized and keeps the source order.
            this.streams = sChannelPlaybackV3.streaming?.let { streams ->
                ArrayList<SonicStreamInfo>(streams.size).apply {
                    streams.forEach { info ->
                        add(mapStreamInfo(info))
                    }
                }
            }
            userInfo = mapUserInfo(sChannelPlaybackV3.userInfo)
            metadata = sChannelPlaybackV3.ssaiInfo
            config = mapException(sChannelPlaybackV3.exception)
            timestamp = sChannelPlaybackV3.reportProgressInterval
        }
    }

    /**
     * Map Video Sonic Response object to player Response object
     */
    fun mapVideoPlayback(sVideoPlaybackV3: SVideoPlaybackV3): DetailedPlaybackResponse {
        // Fills the same fields as the channel mapping, plus markers and viewing state.
        return DetailedPlaybackResponse().apply {
            markers = mapMarkers(sVideoPlaybackV3.markers)
            viewingState = mapViewingHistory(sVideoPlaybackV3.viewingHistory)
            sessionId = sVideoPlaybackV3.id
            this.streams = sVideoPlaybackV3.streaming?.let { streams ->
                ArrayList<SonicStreamInfo>(streams.size).apply {
                    streams.forEach { info ->
                        add(mapStreamInfo(info))
                    }
                }
            }
            userInfo = mapUserInfo(sVideoPlaybackV3.userInfo)
            metadata = sVideoPlaybackV3.ssaiInfo
            config = mapException(sVideoPlaybackV3.exception)
            timestamp = sVideoPlaybackV3.reportProgressInterval
        }
    }

    /**
     * All fields are copied as they are except protection and stream mode; a null stream mode
     * stays null.
     */
    fun mapStreamInfo(info: SStreamInfo): SonicStreamInfo {
        return SonicStreamInfo(
            url = info.url,
            type = info.type,
            fallback = info.fallback,
            provider = info.provider,
            cdn = info.cdn,
            protection = mapProtection(info.protection),
            streamMode = info.streamMode?.let { mapStreamMode(it) }
        )
    }

    /**
     * The DRM values land in MediaState fields with other names: drmEnabled goes to autoPlay,
     * drmDeviceId to description, clearkeyEnabled to muted and drmToken to title.
     */
    fun mapProtection(protection: SProtection?): MediaState? {
        if (protection == null) return null

        return MediaState().apply {
            autoPlay = protection.drmEnabled
            description = protection.drmDeviceId
            muted = protection.clearkeyEnabled
            title = protection.drmToken
            // Slot order is fixed: clearkey is primary, widevine secondary, playready tertiary and
            // fairplay quaternary; all four are set even when schemes is null.
            markers = MediaState.Labels().apply {
                primary = mapScheme(protection.schemes?.clearkey)
                secondary = mapScheme(protection.schemes?.widevine)
                tertiary = mapScheme(protection.schemes?.playready)
                quaternary = mapScheme(protection.schemes?.fairplay)
            }
        }
    }

    /**
     * Always returns an object, so an absent scheme yields a KeyValue with a null license URL key
     * and a null certificate URL value.
     */
    fun mapScheme(scheme: SProtection.Scheme?): MediaState.KeyValue =
        MediaState.KeyValue().apply {
            key = scheme?.licenseUrl
            value = scheme?.certificateUrl
        }

    /**
     * Missing markers or missing marker fields become 0, which cannot be told apart from a real
     * position of 0; for example, null markers give five zeros and null ads.
     */
    fun mapMarkers(markers: SVideoPlaybackV3.SMarkers?): Markers =
        Markers(
            videoAboutToEnd = markers?.videoAboutToEnd ?: 0,
            introStart = markers?.introStart ?: 0,
            introEnd = markers?.introEnd ?: 0,
            recapStart = markers?.recapStart ?: 0,
            recapEnd = markers?.recapEnd ?: 0,
            ads = markers?.ads
        )

    /**
     * A null input gives null, and the three lists are passed through without copying.
     */
    fun mapUserInfo(info: SPlaybackUserInfo?): PlaybackUserInfo? {
        return info?.let {
            PlaybackUserInfo(
                packages = it.packages,
                products = it.products,
                features = it.features
            )
        }
    }


    /**
     * errorCode is assigned only when a Sonic error is present, so otherwise it keeps whatever
     * ErrorResponse's constructor set.
     */
    fun mapException(exception: SonicException?): ErrorResponse? {
        return exception?.let {
            ErrorResponse(
                errorMessage = it.message,
                httpErrorCode = it.httpStatusCode,
                url = it.url,
                timestamp = it.timestamp,
                errorType = mapExceptionType(it.type),
                error = it.body
            ).apply {
                it.sonicError?.let { sonicError -> errorCode = findByValue(sonicError.value) }
            }
        }
    }

    /**
     * With no else branch, a new source error type stops this from compiling until it is mapped.
     */
    fun mapExceptionType(type: SonicException.ErrorType): ErrorResponse.ErrorType =
        when (type) {
            SonicException.ErrorType.HTTP -> ErrorResponse.ErrorType.HTTP
            SonicException.ErrorType.NETWORK -> ErrorResponse.ErrorType.NETWORK
            SonicException.ErrorType.UNEXPECTED -> ErrorResponse.ErrorType.UNEXPECTED
        }

    // Returns the error code whose value matches, or null when none does
    fun findByValue(value: String?): ErrorCode? {
        // Scans in declaration order and returns the first match, so if two codes share a value,
        // the earlier one wins.
        for (code in ErrorCode.values()) {
            if (code.value == value) {
                return code
            }
        }
        return null
    }

    /**
     * Exhaustive like the error type mapping: a new source mode must be added here.
     */
    fun mapStreamMode(mode: SStreamMode): StreamMode =
        when (mode) {
            SStreamMode.VOD -> StreamMode.VOD
            SStreamMode.LIVE -> StreamMode.LIVE
            SStreamMode.START_OVER -> StreamMode.START_OVER
        }

    /**
     * The position is copied to progressPercent with no unit conversion, and the last start
     * timestamp becomes lastViewedAt.
     */
    fun mapViewingHistory(history: SViewingHistory?): ViewingState? {
        return history?.let {
            ViewingState().apply {
                watched = it.isViewed
                completed = it.isCompleted
                progressPercent = it.position
                lastViewedAt = it.lastStartedTimestamp
            }
        }
    }
}
