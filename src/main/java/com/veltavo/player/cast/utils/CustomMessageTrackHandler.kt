/*
 * Keeps the sender and the cast receiver in step on the active audio or text track by exchanging
 * JSON messages on the "urn:x-cast:beam" channel. Construction registers a nested listener that
 * decodes incoming messages and, filtered by trackType, pushes track lists into tracksPublisher
 * and confirmed selections into selectedTrackPublisher and lastSelectedTrack. setActiveTrack works
 * in the other direction: it looks up the requested language, role and tag in the last received
 * list, builds a select message of the matching kind and sends it. clear removes the same listener
 * instance that init registered.
 */
package com.veltavo.player.cast.utils

import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.channel.CastChannelMessage
import com.veltavo.player.cast.channel.CastChannelOnMessageListener
import com.veltavo.player.cast.customtrackmessage.AudioTrackUpdateCastMessage
import com.veltavo.player.cast.customtrackmessage.CastAudioTrackSelectData
import com.veltavo.player.cast.customtrackmessage.CastCustomMessageResponse
import com.veltavo.player.cast.customtrackmessage.CastTextTrackSelectData
import com.veltavo.player.cast.customtrackmessage.CustomMessageAudioTrack
import com.veltavo.player.cast.customtrackmessage.CustomMessageTextTrack
import com.veltavo.player.cast.customtrackmessage.TextTrackUpdateCastMessage
import com.veltavo.player.cast.customtrackmessage.UpdateTrackListCastMessage
import com.veltavo.player.cast.customtrackmessage.toCastTrack
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.CastDevice
import io.reactivex.subjects.BehaviorSubject
import kotlinx.serialization.json.Json

/**
 * Custom message based implementation of [TrackHandlerBase]
 * Sends and receives custom messages to the receiver application for active track information
 */
class CustomMessageTrackHandler(
    private val castChannelHandler: CastChannelHandler,
    private val trackType: TrackType
) : TrackHandlerBase {
    /**
     * Has no value until the first track list message arrives, so before that getMatchingTrack
     * returns null and select messages fall back to the caller's arguments.
     */
    override val tracksPublisher: BehaviorSubject<List<CastTrack>> = BehaviorSubject.create()
    /**
     * Replays the latest selection the receiver reported to new subscribers; for text tracks a
     * missing track is published as CastTrack.NONE.
     */
    override val selectedTrackPublisher: BehaviorSubject<CastTrack> = BehaviorSubject.create()
    /**
     * Starts as NONE and changes only when the listener handles a receiver update, not in
     * setActiveTrack, so it reflects what the receiver confirmed.
     */
    override var lastSelectedTrack: CastTrack = CastTrack.NONE

    /**
     * Kept so that clear can remove exactly the instance registered in init.
     */
    private var castChannelOnMessageListener: CastChannelOnMessageListener

    init {
        CLogger.d("CustomMessageTrackHandler register for custom message track updates")
        castChannelOnMessageListener = CastChannelOnMessageListenerImpl(this, trackType)
        registerForTrackUpdates(castChannelOnMessageListener)
    }

    private fun getAudioTrackSelectMessage(
        languageCode: String,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): String {
        // When a match exists, the receiver's own track data is sent back. Otherwise the caller's
        // language and role are echoed with an empty display name and empty properties, and the
        // caller's additionalProperties are dropped.
        val matchingTrack = getMatchingTrack(languageCode, role, additionalProperties)
        val preparedAudioTrack = CastAudioTrackSelectData(
            type = CAF_MESSAGE_SELECT_AUDIO_TYPE,
            audioTrack = CustomMessageAudioTrack(
                language = matchingTrack?.languageCode ?: languageCode,
                role = matchingTrack?.role?.value ?: role.value,
                displayName = matchingTrack?.languageName ?: "",
                additionalProperties = matchingTrack?.additionalProperties ?: emptyMap()
            )
        )
        return Json.encodeToString(CastAudioTrackSelectData.serializer(), preparedAudioTrack)
    }

    /**
     * Matches on language code, role and only the PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY
     * property; other keys are ignored, and two absent tags count as equal because null equals
     * null. The first match wins: for example, two English tracks with the same role and tag
     * resolve to the earlier one in the list.
     */
    private fun getMatchingTrack(
        languageCode: String,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) = tracksPublisher.value?.firstOrNull { track ->
        track.languageCode == languageCode && track.role == role &&
            track.additionalProperties["PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"] ==
            additionalProperties["PIR_TRACK_ADDITIONAL_PROPERTIES_TAG_KEY"]
    }

    private fun getTextTrackSelectMessage(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): String {
        // A null language sends a select message carrying only its type and no track.
        val preparedTextTrack = if (languageCode != null) {
            val matchingTrack = getMatchingTrack(languageCode, role, additionalProperties)
            // format comes only from a matched track, so without a match it is serialized as null.
            CastTextTrackSelectData(
                type = CAF_MESSAGE_SELECT_TEXT_TYPE,
                textTrack = CustomMessageTextTrack(
                    language = matchingTrack?.languageCode ?: languageCode,
                    role = matchingTrack?.role?.value ?: role.value,
                    displayName = matchingTrack?.languageName ?: "",
                    additionalProperties = matchingTrack?.additionalProperties ?: emptyMap(),
                    format = matchingTrack?.format
                )
            )
        } else {
            CastTextTrackSelectData(CAF_MESSAGE_SELECT_TEXT_TYPE)
        }
        return Json.encodeToString(CastTextTrackSelectData.serializer(), preparedTextTrack)
    }

    /**
     * Chooses the message by trackType. An audio handler given a null language gets null, and
     * setActiveTrack then sends nothing.
     */
    private fun prepareCustomMessage(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) = if (trackType == TrackType.TEXT_TRACK_TYPE) {
        getTextTrackSelectMessage(languageCode, role, additionalProperties)
    } else if (trackType == TrackType.AUDIO_TRACK_TYPE && languageCode != null) {
        getAudioTrackSelectMessage(languageCode, role, additionalProperties)
    } else {
        null
    }

    private fun registerForTrackUpdates(castChannelOnMessageListener: CastChannelOnMessageListener) {
        // The namespace here must match the one in clear and setActiveTrack, or removal and
        // replies would not line up with this registration.
        castChannelHandler.addOnMessageListener(
            "urn:x-cast:beam",
            castChannelOnMessageListener
        )
    }

    override fun setActiveTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) {
        // Serialization or send failures are only logged, so a failed selection throws nothing to
        // the caller and changes no state here.
        try {
            val prepareCustomMessage = prepareCustomMessage(languageCode, role, additionalProperties)
            CLogger.d(
                "CustomMessageTrackHandler Custom message track selection languageCode=" +
                    "$languageCode role=$role"
            )
            prepareCustomMessage?.let {
                val castMessage = CastChannelMessage(
                    namespace = "urn:x-cast:beam",
                    message = it
                )
                CLogger.d(
                    "CustomMessageTrackHandler Custom message track selection message=" +
                        "$castMessage"
                )
                castChannelHandler.sendMessage(castMessage)
            }
        } catch (ex: Exception) {
            CLogger.d("CustomMessageTrackHandler Exception while preparing Custom message track selection = $ex")
        }
    }

    /**
     * Only the listener is removed; the publishers keep their last values.
     */
    override fun clear() {
        castChannelHandler.removeOnMessageListener(
            "urn:x-cast:beam",
            castChannelOnMessageListener
        )
    }

    /**
     * Depends only on TrackHandlerBase, writing straight into its publishers; trackType decides
     * which message kinds it acts on.
     */
    class CastChannelOnMessageListenerImpl(
        private val trackHandler: TrackHandlerBase,
        private val trackType: TrackType
    ) : CastChannelOnMessageListener {

        private fun publishTrackUpdates(customTrackMessage: CastCustomMessageResponse) {
            when (customTrackMessage) {
                is AudioTrackUpdateCastMessage -> {
                    // Messages for the other track kind are ignored. An audio update with no track
                    // publishes nothing and leaves lastSelectedTrack unchanged, unlike the text
                    // branch.
                    if (this.trackType == TrackType.AUDIO_TRACK_TYPE) {
                        val audioTrack = customTrackMessage.audioTrack?.toCastTrack()
                        audioTrack?.run {
                            trackHandler.selectedTrackPublisher.onNext(audioTrack)
                            trackHandler.lastSelectedTrack = audioTrack
                        }
                    }
                }
                is TextTrackUpdateCastMessage -> {
                    if (this.trackType == TrackType.TEXT_TRACK_TYPE) {
                        // When the text track is absent or converts to null, NONE is both
                        // published and stored, so "no text track" is reported as a selection
                        // rather than skipped.
                        val textTrack =
                            customTrackMessage.textTrack?.toCastTrack()?.run {
                                trackHandler.selectedTrackPublisher.onNext(this)
                                this
                            } ?: run {
                                trackHandler.selectedTrackPublisher.onNext(CastTrack.NONE)
                                CastTrack.NONE
                            }
                        trackHandler.lastSelectedTrack = textTrack
                    }
                }
                is UpdateTrackListCastMessage -> {
                    // A list message may carry both kinds; each handler takes only its own list. A
                    // missing list is published as empty and replaces any earlier list.
                    if (this.trackType == TrackType.TEXT_TRACK_TYPE) {
                        trackHandler.tracksPublisher.onNext(
                            customTrackMessage.textTracks?.map { it.toCastTrack() }
                                ?: emptyList()
                        )
                    } else if (this.trackType == TrackType.AUDIO_TRACK_TYPE) {
                        trackHandler.tracksPublisher.onNext(
                            customTrackMessage.audioTracks?.map { it.toCastTrack() }
                                ?: emptyList()
                        )
                    }
                }
            }
        }

        override fun onMessage(device: CastDevice?, message: CastChannelMessage) {
            // Blank payloads are skipped before decoding.
            if (message.message.isNotBlank()) {
                CLogger.d("CustomMessageTrackHandler Custom message received = ${message.message}")
                try {
                    // Malformed JSON makes decodeFromString throw; the exception is logged and
                    // nothing is published.
                    val receivedCustomTrackMessage =
                        Json.decodeFromString(
                            CastCustomMessageResponse.serializer(),
                            message.message
                        )
                    publishTrackUpdates(receivedCustomTrackMessage)
                } catch (ex: Exception) {
                    CLogger.d("CustomMessageTrackHandler Exception while decoding received custom message = $ex")
                }
            } else {
                CLogger.d("CustomMessageTrackHandler Custom message blank")
            }
        }
    }

    /**
     * Type values that the receiver uses to tell a text selection from an audio selection.
     */
    companion object {
        private const val CAF_MESSAGE_SELECT_TEXT_TYPE = "SELECT_TEXT_TRACK"
        private const val CAF_MESSAGE_SELECT_AUDIO_TYPE = "SELECT_AUDIO_TRACK"
    }
}
