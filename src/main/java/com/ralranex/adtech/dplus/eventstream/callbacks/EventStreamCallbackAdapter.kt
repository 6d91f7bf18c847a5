/*
 * Turns event-stream handler notifications into calls on a player callback and an error callback.
 * Each override builds a payload from its incoming event with one of the private extension
 * builders below, logs it, and hands it to one PlayerCallback Fire method. The exception is
 * onStreamStart, which sends an ErrorPayload to the ErrorCallback instead. Five of the handlers
 * build their payload through showIfError, so a BelowMinimumValueError there turns into an error
 * log and the event is dropped. The adapter keeps no state besides the two callbacks, so handlers
 * can be called in any order.
 */
package com.ralranex.adtech.dplus.eventstream.callbacks

import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.attributes.AdPlacementAttributes
import com.veltavo.adtech.eventstreams.attributes.BreakAttributes
import com.veltavo.adtech.eventstreams.attributes.StreamDetailAttributes
import com.veltavo.adtech.eventstreams.schema.AdEvent
import com.veltavo.adtech.eventstreams.schema.AttributedEventSchema
import com.veltavo.adtech.eventstreams.schema.BeaconEvent
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.eventstreams.schema.EventSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackStartEvent
import com.veltavo.adtech.eventstreams.schema.PlayheadEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.adtech.eventstreams.schema.ViewEvent
import com.veltavo.android.events.callbacks.ErrorCallback
import com.veltavo.android.events.callbacks.PlayerCallback
import com.veltavo.android.events.payloads.AdBeaconPayload
import com.veltavo.android.events.payloads.AdBreakBeaconPayload
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.AdPayload
import com.veltavo.android.events.payloads.ChapterPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.android.events.payloads.InteractionClickPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.VideoViewBeaconPayload
import com.veltavo.android.events.payloads.enums.BeaconType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.ralranex.adtech.dplus.eventstream.payload.BeaconEventConfig
import com.ralranex.adtech.dplus.eventstream.payload.parseLanguageTag
import com.ralranex.adtech.dplus.eventstream.payload.streamTimeMillis
import com.ralranex.adtech.dplus.eventstream.payload.toAdAction
import com.ralranex.adtech.dplus.eventstream.payload.toAdBeaconType
import com.ralranex.adtech.dplus.eventstream.payload.toAdBreakAction
import com.ralranex.adtech.dplus.eventstream.payload.toAdBreakBeaconType
import com.ralranex.adtech.dplus.eventstream.payload.toBaseContent
import com.ralranex.adtech.dplus.eventstream.payload.toBeaconAction
import com.ralranex.adtech.dplus.eventstream.payload.toChapterAction
import com.ralranex.adtech.dplus.eventstream.payload.toContent
import com.ralranex.adtech.dplus.eventstream.payload.toErrorAction
import com.ralranex.adtech.dplus.eventstream.payload.toPlaybackAction
import com.ralranex.adtech.dplus.eventstream.payload.toPlaybackType
import com.ralranex.adtech.dplus.eventstream.payload.toStreamQuality
import com.ralranex.adtech.dplus.eventstream.payload.toStreamType
import com.ralranex.adtech.dplus.eventstream.payload.toVideoPlayerAction
import timber.log.Timber

/**
 * Both callbacks are nullable, and each handler skips delivery when its callback is null; the
 * class holds nothing else.
 */
internal class EventStreamCallbackAdapter(
    private val playerCallback: PlayerCallback?,
    private val errorCallback: ErrorCallback?,
) : EventHandler {

    // BraneLio click-to-contact interaction
    override fun onAdBreak(data: AttributedEventSchema) {
        // The log line is written even when the callback is null, with a note appended saying that
        // nothing will be sent.
        Timber.d(
            "BraneLio click-to-contact clicked: $data." +
                (if (playerCallback == null) " Not sending because EventStreams callback is null!" else ""),
        )
        // With a safe call, the argument is evaluated only when playerCallback is non-null, so the
        // payload is not even built when there is nowhere to send it.
        playerCallback?.FireAdClickToContact(data.toInteractionClickPayload())
    }

    override fun onAd(data: AdEvent) {
        // Unlike the safe-call handlers, this one builds the payload before checking the callback,
        // so the conversion runs even when playerCallback is null.
        val payload = showIfError({ data.toAdBreakPayload() }, AdBreakPayload::class.java)

        // The Emit log and the Fire call happen only for a payload that was built; a failed build
        // leaves only the error log from showIfError.
        payload?.let {
            Timber.d("Emit - $data")
            playerCallback?.FireAdBreakEvent(it)
        }
    }

    /**
     * This conversion is not wrapped in showIfError, so any exception thrown while building the
     * payload propagates to the caller.
     */
    override fun onBeacon(data: BeaconEvent) {
        Timber.d("Emit - $data")
        playerCallback?.FireBeaconAdBreakEvent(data.toAdBreakBeaconPayload())
    }

    /**
     * Any EventSchema goes out as a video-view beacon; the conversion is unguarded, as in
     * onBeacon.
     */
    override fun onContent(data: EventSchema) {
        Timber.d("Emit - $data")
        playerCallback?.FireBeaconVideoViewEvent(data.toVideoViewBeaconPayload())
    }

    /**
     * The incoming BeaconPayload is sent through FireBeaconAdEvent as an ad beacon.
     */
    override fun onError(data: BeaconPayload) {
        Timber.d("Emit - $data")
        playerCallback?.FireBeaconAdEvent(data.toAdBeaconPayload())
    }

    /**
     * A PlayheadEvent becomes an AdPayload; a below-minimum value drops the event.
     */
    override fun onPlayhead(data: PlayheadEvent) {
        val payload = showIfError({ data.toAdPayload() }, AdPayload::class.java)

        payload?.let {
            Timber.d("Emit - $data")
            playerCallback?.FireAdEvent(it)
        }
    }

    /**
     * No showIfError here, so exceptions from toVideoPlayerPayload reach the caller.
     */
    override fun onViewUpdate(data: ViewEvent) {
        Timber.d("Emit - $data")
        playerCallback?.FireVideoPlayerEvent(data.toVideoPlayerPayload())
    }

    /**
     * A PlaybackStartEvent becomes a ChapterPayload delivered through FireChapterEvent.
     */
    override fun onPlaybackStart(data: PlaybackStartEvent) {
        val payload = showIfError({ data.toChapterPayload() }, ChapterPayload::class.java)

        payload?.let {
            Timber.d("Emit - $data")
            playerCallback?.FireChapterEvent(it)
        }
    }

    /**
     * A StreamEndEvent becomes a PlaybackPayload delivered through FirePlaybackEvent.
     */
    override fun onStreamEnd(data: StreamEndEvent) {
        val payload = showIfError({ data.toPlaybackPayload() }, PlaybackPayload::class.java)

        payload?.let {
            Timber.d("Emit - $data")
            playerCallback?.FirePlaybackEvent(it)
        }
    }

    /**
     * This is the only handler that uses errorCallback, and it never touches playerCallback.
     */
    override fun onStreamStart(data: StreamEvent) {
        val payload = showIfError({ data.toErrorPayload() }, ErrorPayload::class.java)

        payload?.let {
            Timber.d("Emit - $data")
            errorCallback?.FireErrorEvent(it)
        }
    }

    // Builds a payload, logging and returning null when a value is below its allowed minimum
    private inline fun <T> showIfError(create: () -> T, payloadClass: Class<T>): T? =
        try {
            // Because the function is inline, create runs in the caller's frame; exceptions other
            // than BelowMinimumValueError are not caught here.
            create()
        } catch (e: BelowMinimumValueError) {
            // The simple class name identifies which payload failed, e.g. "Error creating Events
            // AdPayload: ..." for a playhead event.
            Timber.e("Error creating Events ${payloadClass.simpleName}: ${e.message})")
            null
        }

    /**
     * The constructor arguments are positional. breakPosition is narrowed with toByte and adCount
     * with toShort; integer values outside those ranges wrap, so a breakPosition of 300 would
     * become 44.
     */
    private fun AdEvent.toAdBreakPayload(): AdBreakPayload =
        AdBreakPayload(
            streamProviderSessionId,
            toAdBreakAction(action),
            contentPosition.seconds,
            streamPosition.seconds,
            breakPosition.toByte(),
            adCount.toShort(),
            breakType,
            toPlaybackType(playbackStartType),
            videoId,
            toStreamType(streamType),
        ).apply {
            // The this@ label is needed inside apply, where a bare playbackId would refer to the
            // payload's own property.
            playbackId = this@toAdBreakPayload.playbackId
            // A null breakTitle leaves breakTitle at the payload's own default.
            this@toAdBreakPayload.breakTitle?.let { breakTitle = it }
            // Converted to Int, so any fractional part of breakTimer.seconds is dropped.
            breakDuration = breakTimer.seconds.toInt()
        }

    /**
     * Null assetId and adInstanceId become empty strings. adPosition and adCount are both narrowed
     * to Byte. The first time value is the event's streamTimeMillis property, and the second comes
     * from the streamTimeMillis function applied to totalStreamWatched.
     */
    private fun PlayheadEvent.toAdPayload(): AdPayload =
        AdPayload(
            streamProviderSessionId,
            toAdAction(action),
            streamTimeMillis,
            streamTimeMillis(totalStreamWatched),
            contentPosition.seconds,
            streamPosition.seconds,
            assetId ?: "",
            adInstanceId ?: "",
            adPosition.toByte(),
            adCount.toByte(),
            breakType,
            toPlaybackType(playbackStartType),
            videoId,
            toStreamType(streamType),
        ).apply {
            playbackId = this@toAdPayload.playbackId
            // adTimer is converted to seconds as a Float.
            duration = adTimer.seconds.toFloat()
            // creativeName is copied as is, while the four ids below are assigned only when
            // non-null, so a null leaves each at the payload's default.
            creativeName = this@toAdPayload.creativeName
            this@toAdPayload.creativeId?.let { creativeId = it }
            this@toAdPayload.thirdPartyCreativeId?.let { thirdPartyCreativeId = it }
            this@toAdPayload.adId?.let { adId = it }
            this@toAdPayload.campaignId?.let { campaignId = it }
        }

    /**
     * The chapter index is narrowed to Short, and the chapter duration is converted to whole
     * seconds as an Int.
     */
    private fun PlaybackStartEvent.toChapterPayload(): ChapterPayload =
        ChapterPayload(
            streamProviderSessionId,
            toChapterAction(action),
            streamTimeMillis(totalStreamWatched),
            contentPosition.seconds,
            streamPosition.seconds,
            chapterIndex.toShort(),
            chapterDuration.seconds.toInt(),
            toPlaybackType(playbackStartType),
            videoId,
            toStreamType(streamType),
        ).apply {
            playbackId = this@toChapterPayload.playbackId
        }

    /**
     * The event's category selects the error action, and type and id are passed through unchanged.
     */
    private fun StreamEvent.toErrorPayload(): ErrorPayload =
        ErrorPayload(
            toErrorAction(category),
            type,
            id,
        ).apply {
            // Content details are added only when the event also implements
            // StreamDetailAttributes; the is check smart-casts it for toContent.
            if (this@toErrorPayload is StreamDetailAttributes) {
                contentDetails = toContent(this@toErrorPayload)
            }
            // Null message or name values are skipped, so the payload keeps whatever it had by
            // default.
            this@toErrorPayload.message?.let { setMessage(it) }
            this@toErrorPayload.name?.let { setName(it) }
        }

    /**
     * toBaseContent is called twice, giving the config and the Stream section separate objects. A
     * null session id becomes an empty string, the trailing null leaves out the Ad section, and
     * castType is cleared after playbackId is copied.
     */
    private fun BeaconEvent.toAdBreakBeaconPayload(): AdBreakBeaconPayload =
        AdBreakBeaconPayload(
            toBeaconAction(action),
            BeaconEventConfig(
                toBaseContent(this@toAdBreakBeaconPayload),
                BeaconEventConfig.Beacon(beaconUrl),
                BeaconEventConfig.AdBreak(
                    breakType,
                    breakTimer,
                    toAdBreakBeaconType(beaconType),
                ),
                BeaconEventConfig.Stream(
                    streamProviderSessionId.orEmpty(),
                    contentPosition,
                    streamPosition,
                    playbackStartType,
                    toBaseContent(this@toAdBreakBeaconPayload),
                ),
                null,
            ),
        ).apply { playbackId = this@toAdBreakBeaconPayload.playbackId }
            .apply { castType = null }

    /**
     * The safe casts let any BeaconPayload through. When it lacks BreakAttributes, the AdBreak
     * section gets an empty breakType while the Ad section gets null, and adTimer is null in both
     * sections when AdPlacementAttributes is absent.
     */
    private fun BeaconPayload.toAdBeaconPayload(): AdBeaconPayload =
        AdBeaconPayload(
            toBeaconAction(action),
            BeaconEventConfig(
                toBaseContent(this@toAdBeaconPayload),
                BeaconEventConfig.Beacon(beaconUrl),
                BeaconEventConfig.AdBreak(
                    (this@toAdBeaconPayload as? BreakAttributes)?.breakType.orEmpty(),
                    (this@toAdBeaconPayload as? AdPlacementAttributes)?.adTimer,
                    toAdBeaconType(beaconType),
                ),
                BeaconEventConfig.Stream(
                    streamProviderSessionId.orEmpty(),
                    contentPosition,
                    streamPosition,
                    playbackStartType,
                    toBaseContent(this@toAdBeaconPayload),
                ),
                BeaconEventConfig.Ad(
                    creativeId,
                    campaignId,
                    adId,
                    thirdPartyCreativeId,
                    (this@toAdBeaconPayload as? AdPlacementAttributes)?.adTimer,
                    assetId,
                    (this@toAdBeaconPayload as? BreakAttributes)?.breakType,
                    toAdBeaconType(beaconType),
                ),
            ),
        ).apply { playbackId = this@toAdBeaconPayload.playbackId }
            .apply { castType = null }

    /**
     * The AdBreak section is filled with fixed values (an empty break type, no timer and the
     * VIDEO_VIEW beacon type), and no Ad section is built.
     */
    private fun EventSchema.toVideoViewBeaconPayload(): VideoViewBeaconPayload =
        VideoViewBeaconPayload(
            toBeaconAction(action),
            BeaconEventConfig(
                toBaseContent(this@toVideoViewBeaconPayload),
                BeaconEventConfig.Beacon(beaconUrl),
                BeaconEventConfig.AdBreak("", null, BeaconType.VIDEO_VIEW),
                BeaconEventConfig.Stream(
                    streamProviderSessionId.orEmpty(),
                    contentPosition,
                    streamPosition,
                    playbackStartType,
                    toBaseContent(this@toVideoViewBeaconPayload),
                ),
                null,
            ),
        ).apply { playbackId = this@toVideoViewBeaconPayload.playbackId }
            .apply { castType = null }

    /**
     * Four values go to the constructor, and the optional ones are set afterwards.
     */
    private fun AttributedEventSchema.toInteractionClickPayload(): InteractionClickPayload =
        InteractionClickPayload(
            playerName,
            playerSource,
            location,
            count,
        ).apply {
            templateId = this@toInteractionClickPayload.templateId
            this@toInteractionClickPayload.contentType?.let { contentType = it }
            // isEnabled is mapped onto the payload's personalized flag only when it is non-null.
            isEnabled?.let { personalized = it }
            this@toInteractionClickPayload.element?.let { element = it }
            // Plain let, without ?., always runs, so targetText and targetURI are assigned even
            // when the source values are null.
            elementId.let { targetText = it }
            targetUri.let { targetURI = it }
        }

    /**
     * As in toAdPayload, the first time value is the streamTimeMillis property and the second is
     * computed from totalStreamWatched.
     */
    private fun StreamEndEvent.toPlaybackPayload(): PlaybackPayload =
        PlaybackPayload(
            videoId,
            streamProviderSessionId,
            toStreamType(streamType),
            toPlaybackType(playbackStartType),
            toPlaybackAction(action),
            streamTimeMillis,
            streamTimeMillis(totalStreamWatched),
            contentPosition.seconds,
            streamPosition.seconds,
        ).apply {
            playbackId = this@toPlaybackPayload.playbackId
            // The event's contentType fills collectionId.
            contentType?.let { collectionId = it }
            closedCaptionsEnabled?.let { closedCaption = it }
            // The caption language is set only when language is present and parses as a language tag;
            // an unparseable tag leaves it unset.
            language?.let { w -> parseLanguageTag(w)?.let { captionLanguage = it } }
            this@toPlaybackPayload.audioLanguage?.let { audioLanguage = it }
            // true selects FULL_SCREEN and false selects DEFAULT; a null fullScreen leaves
            // playerMode unchanged.
            fullScreen?.let { b ->
                playerMode = if (b) PlaybackPayload.PlayerMode.FULL_SCREEN else PlaybackPayload.PlayerMode.DEFAULT
            }
            // A null result from toStreamQuality leaves streamQuality unset.
            toStreamQuality(quality)?.let { streamQuality = it }
            // positionMs is widened to Long for videoStartTime.
            positionMs?.let { videoStartTime = it.toLong() }
            plannedAds = droppedFrames.toShort()
        }

    /**
     * Only the action and videoId are constructor arguments; the remaining fields are set in
     * apply.
     */
    private fun ViewEvent.toVideoPlayerPayload(): VideoPlayerPayload =
        VideoPlayerPayload(
            toVideoPlayerAction(action),
            videoId,
        ).apply {
            playbackId = this@toVideoPlayerPayload.playbackId
            // The label reads the event's streamType, because the payload's own streamType
            // property is the one being assigned.
            streamType = toStreamType(this@toVideoPlayerPayload.streamType)
            // Set only when playbackStartType is non-null, unlike streamType which is always assigned.
            playbackStartType?.let { playbackType = toPlaybackType(it) }
        }
}
