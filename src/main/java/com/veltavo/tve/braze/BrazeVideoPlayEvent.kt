/*
 * Builds the JSON property payloads for video playback events sent to Braze. Each event class is
 * built from a ContentItem by its companion create method, which reads the nullable video fields
 * and turns the episode and season numbers into strings. Each buildProperties override calls the
 * sealed parent's version to get the shared user_auth_state and platform keys, then adds its own
 * keys. MyListEvent is nested here but extends BrazeEvent directly, so its payload carries neither
 * shared key.
 */
package com.veltavo.tve.braze

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.extensions.formatGenres
import org.json.JSONObject

/**
 * userAuthState is used only to produce the user_auth_state label; each subclass passes it up from
 * its create method.
 */
sealed class BrazeVideoPlayEvent(private val userAuthState: Availability) : BrazeEvent() {

    /**
     * Subclasses start from this object through super, so every video play payload except
     * MyListEvent's carries these two keys.
     */
    override fun buildProperties(): JSONObject {
        return JSONObject().apply {
            put("user_auth_state", userAuthState.getUserStateLabel())
            put("platform", appName)
        }
    }

    class PlayEvent(
        userAuthState: Availability,
        val episodeNumber: String?,
        val genreNames: List<String>?,
        val contentId: String?,
        val seasonNumber: String?,
        val showId: String?,
        val videoId: String?
    ) : BrazeVideoPlayEvent(userAuthState) {
        override fun getEventName() = "video_play"

        /**
         * org.json removes a key when put is given null, so any id or number missing from the
         * content item is left out of the payload rather than sent as null.
         */
        override fun buildProperties(): JSONObject {
            return super.buildProperties().apply {
                put("id", contentId)
                put("episode_number", episodeNumber)
                put("genre_name", formatGenres(genreNames))
                put("season_number", seasonNumber)
                put("show_id", showId)
                put("video_id", videoId)
            }
        }

        companion object {
            /**
             * A null contentItem is accepted: every field becomes null and only the two shared
             * keys are written. For example, episodeNumber 3 and seasonNumber 2 become the strings
             * "3" and "2".
             */
            fun create(userLoggedInState: Availability, contentItem: ContentItem?): PlayEvent {
                val video = contentItem?.video
                return PlayEvent(
                    userLoggedInState,
                    video?.episodeNumber?.toString(),
                    video?.genres?.map { it.name },
                    contentItem?.contentId,
                    video?.seasonNumber?.toString(),
                    video?.show?.showId,
                    video?.videoId
                )
            }
        }
    }

    class EpisodeCompleteEvent(
        userAuthState: Availability,
        val episodeNumber: String?,
        val genreNames: List<String>?,
        val contentId: String?,
        val seasonNumber: String?,
        val showId: String?,
        val videoId: String?
    ) : BrazeVideoPlayEvent(userAuthState) {
        override fun getEventName() = "video_play_episode_complete"

        /**
         * Writes the same six keys as PlayEvent, so the event name is the only difference between
         * the two payloads.
         */
        override fun buildProperties(): JSONObject {
            return super.buildProperties().apply {
                put("id", contentId)
                put("episode_number", episodeNumber)
                put("genre_name", formatGenres(genreNames))
                put("season_number", seasonNumber)
                put("show_id", showId)
                put("video_id", videoId)
            }
        }

        companion object {
            fun create(userLoggedInState: Availability, contentItem: ContentItem?): EpisodeCompleteEvent {
                val video = contentItem?.video
                return EpisodeCompleteEvent(
                    userLoggedInState,
                    video?.episodeNumber?.toString(),
                    video?.genres?.map { it.name },
                    contentItem?.contentId,
                    video?.seasonNumber?.toString(),
                    video?.show?.showId,
                    video?.videoId
                )
            }
        }
    }

    /**
     * Carries only the content and video ids, with no episode, season, show or genre data.
     */
    class LiveEvent(
        userAuthState: Availability,
        private val contentId: String?,
        private val videoId: String?
    ) : BrazeVideoPlayEvent(userAuthState) {
        override fun getEventName() = "video_play_live"

        override fun buildProperties(): JSONObject {
            return super.buildProperties().apply {
                put("id", contentId)
                put("video_id", videoId)
            }
        }

        companion object {
            fun create(userLoggedInState: Availability, contentItem: ContentItem?): LiveEvent {
                return LiveEvent(
                    userLoggedInState,
                    contentItem?.contentId,
                    contentItem?.video?.videoId
                )
            }
        }
    }

    /**
     * Extends BrazeEvent rather than BrazeVideoPlayEvent, so buildProperties starts from an empty
     * object and sends no user_auth_state or platform.
     */
    class MyListEvent(
        private val genreNames: List<String>?,
        private val showId: String,
        private val videoId: String
    ) : BrazeEvent() {
        override fun getEventName() = "video_play_my_list"

        override fun buildProperties(): JSONObject {
            return JSONObject().apply {
                put("show_id", showId)
                put("video_id", videoId)
                put("genre_name", formatGenres(genreNames))
            }
        }

        companion object {
            /**
             * Missing show or video ids fall back to empty strings, so show_id and video_id are
             * always written for this event, unlike the nullable keys in the others.
             */
            fun create(contentItem: ContentItem?): MyListEvent {
                val video = contentItem?.video
                return MyListEvent(
                    video?.genres?.map { it.name },
                    video?.show?.showId ?: "",
                    video?.videoId ?: ""
                )
            }
        }
    }

    class VideoPlayClipEvent(
        userAuthState: Availability,
        val episodeNumber: String?,
        val genreNames: List<String>?,
        val contentId: String?,
        val seasonNumber: String?,
        val showId: String?,
        val videoId: String?
    ) : BrazeVideoPlayEvent(userAuthState) {
        override fun getEventName() = "video_play_clip"

        override fun buildProperties(): JSONObject {
            return super.buildProperties().apply {
                put("id", contentId)
                put("episode_number", episodeNumber)
                put("genre_name", formatGenres(genreNames))
                put("season_number", seasonNumber)
                put("show_id", showId)
                put("video_id", videoId)
            }
        }

        companion object {
            /**
             * Unlike PlayEvent and EpisodeCompleteEvent, this reads the show id from
             * contentItem.show instead of from the video's show.
             */
            fun create(userLoggedInState: Availability, contentItem: ContentItem?): VideoPlayClipEvent {
                val video = contentItem?.video
                return VideoPlayClipEvent(
                    userLoggedInState,
                    video?.episodeNumber?.toString(),
                    video?.genres?.map { it.name },
                    contentItem?.contentId,
                    video?.seasonNumber?.toString(),
                    contentItem?.show?.showId,
                    video?.videoId
                )
            }
        }
    }
}
