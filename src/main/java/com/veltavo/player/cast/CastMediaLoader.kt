/*
 * Builds a MediaInfo from CastContentData and sends it as a load request to the remote media
 * client of the current cast session. Receiver custom data combines the content's ids and language
 * preferences, the connection metadata and any extra entries added earlier.
 * setCastConnectionMetadata and addExtraCustomData therefore take effect only for loads made after
 * them. If there is no session or media client, load builds the request and drops it.
 */
package com.veltavo.player.cast

import android.net.Uri
import com.veltavo.player.cast.data.CastConnectionMetadata
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.data.CastCustomData
import com.veltavo.player.cast.data.CastExtraCustomDataSetter
import com.veltavo.player.cast.data.buildCustomDataJson
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.common.images.WebImage
import com.google.gson.Gson

/**
 * Loads specified content into Cast device.
 */
internal class CastMediaLoader(private val sessionManager: SessionManager) :
    CastExtraCustomDataSetter {

    private val gson = Gson()
    /**
     * Accumulates across calls: entries are merged by key and never removed here, so a later value
     * for a key wins and earlier keys go into every later load.
     */
    private var extraCustomData = mutableMapOf<String, Any>()
    private var castConnectionMetadata: CastConnectionMetadata? = null

    private fun buildMediaInfo(
        castContentData: CastContentData
    ): MediaInfo {
        // setMetadata, setCustomData and setStreamType here resolve to the extensions below
        // because they take CastContentData types; inside those extensions the same names with SDK
        // types reach the builder's own members.
        return MediaInfo.Builder(castContentData.contentId)
            .setContentUrl(castContentData.contentUrl)
            .setContentType(castContentData.contentType)
            .setStreamType(castContentData.streamType)
            .setMetadata(castContentData.metadata)
            .setCustomData(castContentData)
            .setStreamDuration(castContentData.durationMs)
            .build()
    }

    private fun MediaInfo.Builder.setCustomData(
        castContentData: CastContentData
    ): MediaInfo.Builder {
        gson.buildCustomDataJson(
            CastCustomData(
                castContentData.collectionId,
                castContentData.programId,
                castContentData.preferredAudioLanguage,
                castContentData.preferredTextLanguage,
                castContentData.preferredAudioRole,
                castContentData.preferredTextRole
            ),
            castConnectionMetadata,
            extraCustomData
        )
            ?.takeIf { it.length() > 0 }
            ?.let {
                CLogger.d("Custom data JSON: $it")
                setCustomData(it)
            }
        return this
    }

    private fun MediaInfo.Builder.setMetadata(
        metadata: CastContentData.Metadata?
    ): MediaInfo.Builder {
        // Title and subtitle are always written, as empty strings when metadata or the field is
        // null, while images are added only when a list is present.
        MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC).apply {
            putString(
                MediaMetadata.KEY_TITLE,
                metadata?.title ?: ""
            )
            putString(
                MediaMetadata.KEY_SUBTITLE,
                metadata?.subtitle ?: ""
            )
            metadata?.images?.forEach {
                addImage(
                    WebImage(
                        Uri.parse(it.src),
                        it.width,
                        it.height
                    )
                )
            }
        }.also {
            setMetadata(it)
        }
        return this
    }

    private fun MediaInfo.Builder.setStreamType(
        stream: CastContentData.StreamType
    ): MediaInfo.Builder {
        // The when has no else branch, so it must cover each StreamType subtype; Buffered and Live
        // map to the matching SDK constants.
        val castStreamType = when (stream) {
            is CastContentData.StreamType.Buffered -> MediaInfo.STREAM_TYPE_BUFFERED
            is CastContentData.StreamType.Live -> MediaInfo.STREAM_TYPE_LIVE
        }
        setStreamType(castStreamType)
        return this
    }

    /**
     * @see [CastExtraCustomDataSetter.addExtraCustomData]
     */
    override fun addExtraCustomData(extraCustomData: Map<String, Any>) {
        this.extraCustomData.putAll(extraCustomData)
    }

    /**
     * Load media content to cast device.
     */
    fun load(castContentData: CastContentData) {
        val mediaInfo = buildMediaInfo(castContentData)
        MediaLoadRequestData.Builder().apply {
            // Current time is set only when metadata carries a start position, converted with
            // toLong, so 1500 becomes 1500L milliseconds; otherwise the builder's current time is
            // left unset.
            castContentData.metadata?.startPositionMs?.let {
                setCurrentTime(it.toLong())
            }
            setMediaInfo(mediaInfo)
        }
            .build()
            .also { sessionManager.currentCastSession?.remoteMediaClient?.load(it) }
    }

    fun setCastConnectionMetadata(castConnectionMetadata: CastConnectionMetadata?) {
        // Replaces any earlier value; passing null makes later loads hand null to
        // buildCustomDataJson.
        this.castConnectionMetadata = castConnectionMetadata
    }
}
