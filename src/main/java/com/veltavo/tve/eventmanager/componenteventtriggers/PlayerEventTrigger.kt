/*
 * Reports video player actions to the EventTracker. Element and end-card clicks become click
 * events, cast starts and start clicks become video player events, and cast stops are forwarded
 * directly. Content items are classified by contentType and by whether their
 * supplementalProperties are live or upcoming, which decides the id, stream type and label
 * reported. The tracker's screen info is read at call time, both as the referring target screen
 * and to decide whether a start click is reported.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.SupplementalProperties
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel
import com.veltavo.tve.extensions.isLiveOrUpcoming
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType

class PlayerEventTrigger(
    private val eventManager: EventTracker,
) : VideoPlayerEventListener {

    /**
     * Every element click is reported at position 0 in the video player container, aimed at the
     * referring screen and flagged as a Chromecast exit.
     */
    override fun triggerComponentClick(element: ElementType) {
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = element.value,
                locationContainer = ComponentType.VIDEOPLAYER.value,
                locationPosition = 0,
                targetScreen = eventManager.getScreenInfo().referringScreenName,
                isChromecastExit = true,
            ),
        )
    }

    /**
     * A cast start is always reported as a VOD start click with END_CARD playback, whatever the
     * item.
     */
    override fun triggerCastEvent(itemId: String, type: CastType?) {
        eventManager.trackVideoPlayerEvent(
            VideoPlayerEventModel(
                videoId = itemId,
                streamType = StreamType.VOD,
                actionType = VideoPlayerPayload.ActionType.START_CLICK,
                playbackType = PlaybackType.END_CARD,
                castType = type,
            ),
        )
    }

    override fun triggerCastStop() {
        eventManager.trackCastStop()
    }

    /**
     * For the end card, the target text is the up-next item's title and the target screen is its
     * alias or an empty string. For learn more, the text is null and the screen is the LEARNMORE
     * value. Any other element reports contentId as the text and an empty screen.
     */
    override fun onCastEvent(playerEventModel: PlayerEventModel) {
        eventManager.trackClickEvent(
            ClickEventPayload(
                targetText = resolveEndCardCta(playerEventModel.element, playerEventModel.upNextVideoItem, playerEventModel.contentId),
                element = playerEventModel.element.value,
                targetScreen = resolvePlayerLabel(playerEventModel.element, playerEventModel.upNextVideoItem),
                locationContainer = ComponentType.VIDEOPLAYER.value,
                contentType = playerEventModel.contentType,
                internalName = playerEventModel.internalName,
            ),
        )
    }

    /**
     * A null item gives null. An ItemKindIcon item is labelled video unless it is live or
     * upcoming, and every other type is labelled channel.
     */
    override fun getItemTitle(item: ContentItem?): String? {
        item?.let {
            return when (it.contentType) {
                ContentType.ItemKindIcon -> if (it.supplementalProperties?.isLiveOrUpcoming() == true) CHANNEL else VIDEO
                else -> CHANNEL
            }
        }
        return null
    }

    /**
     * For ItemKindIcon, a live or upcoming item reports its entry's id and any other reports its
     * own id. With no supplementalProperties the result is null.
     */
    override fun getItemId(collectionItem: ContentItem): String? {
        return when (collectionItem.contentType) {
            ContentType.ItemKindIcon -> {
                collectionItem.supplementalProperties?.let { if (it.isLiveOrUpcoming()) it.entry?.id else collectionItem.id }
            }
            else -> collectionItem.id
        }
    }

    /**
     * Sent only for a non-null item while the screen name contains one of four element values.
     * END_CARD is chosen only when the name equals the end-card value exactly, so a name that
     * merely contains it gives USER_INITIATED.
     */
    override fun triggerVideoPlayerStartClickEvent(item: ContentItem?, type: CastType?) {
        item?.let {
            val screenName = eventManager.getScreenInfo().screenName.orEmpty()
            if (screenName.isInteractiveAction()) {
                eventManager.trackVideoPlayerEvent(
                    VideoPlayerEventModel(
                        videoId = getItemId(it),
                        streamType = it.resolveStreamType(),
                        actionType = VideoPlayerPayload.ActionType.START_CLICK,
                        playbackType = resolvePlaybackType(screenName),
                        castType = type,
                    ),
                )
            }
        }
    }

    /**
     * Follows the same split as getItemTitle: ItemKindIcon maps to VOD unless it is live or
     * upcoming, and every other type maps to CHANNEL.
     */
    private fun ContentItem.resolveStreamType() = when (this.contentType) {
        ContentType.ItemKindIcon -> {
            if (this.supplementalProperties?.isLiveOrUpcoming() == true) {
                StreamType.CHANNEL
            } else {
                StreamType.VOD
            }
        }
        else -> StreamType.CHANNEL
    }

    private fun resolveEndCardCta(
        element: ElementType,
        endCardCta: SupplementalProperties?,
        learnMoreCta: String?,
    ) = when {
        element.isEndCard() -> {
            endCardCta?.title
        }
        element.isLearnMore() -> {
            null
        }
        else -> {
            learnMoreCta
        }
    }

    private fun resolvePlayerLabel(
        element: ElementType,
        item: SupplementalProperties?,
    ) = when {
        element.isEndCard() -> {
            item?.alias ?: ""
        }
        element.isLearnMore() -> {
            ElementType.LEARNMORE.value
        }
        else -> {
            ""
        }
    }

    private fun resolveEndCardUrl(
        element: ElementType,
        endCardCta: SupplementalProperties?,
        learnMoreCta: String?,
    ) = when {
        element.isEndCard() -> {
            (endCardCta?.route as? Route.ValidRoute)?.url
        }
        element.isLearnMore() -> {
            learnMoreCta
        }
        else -> {
            null
        }
    }

    private fun resolvePlaybackType(screenName: String) = if (ElementType.ENDCARD.value == screenName) {
        PlaybackType.END_CARD
    } else {
        PlaybackType.USER_INITIATED
    }

    private fun ElementType.isEndCard() = ElementType.ENDCARD == this

    private fun ElementType.isLearnMore() = ElementType.LEARNMORE == this

    /**
     * These are substring checks, so any screen name that embeds one of these values passes.
     */
    private fun String.isInteractiveAction() =
        contains(ElementType.EPISODEDETAILS.value) ||
            contains(ElementType.ENDCARD.value) ||
            contains(ElementType.HEROBUTTON.value) ||
            contains(ElementType.WATCHBUTTON.value)

    companion object {
        private const val VIDEO = "video"
        private const val CHANNEL = "channel"
    }
}
