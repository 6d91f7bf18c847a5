/*
 * Converts between the player's content metadata and the cast layer's data classes. One direction
 * merges content fields with the user's audio and text preferences and is exposed through
 * getContentMetadataMapper. The other rebuilds ContentMetadata from CastContentMetadata. The
 * preference helpers return null when a preference is absent or disabled, so the cast data then
 * carries no preference.
 */
package com.veltavo.player.castsender

import com.veltavo.player.tracks.value
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.data.CastContentMetadata
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.player.tracks.Track

/**
 * Only an enabled text preference yields a language, the last entry of its list; a null or
 * disabled preference, or an empty list, gives null.
 */
private fun TextTrackPreference?.getLanguageIfEnabled() =
    if (this?.enabled == true) this.languages?.lastOrNull() else null

/**
 * Only the descriptive audio role is forwarded; any other role, or null, gives null.
 */
private fun Track.AudioRole?.getRoleIfDescriptive() =
    if (this == Track.AudioRole.DESCRIPTIVE_AUDIO) this.value() else null

/**
 * Uses the same enabled check as the language helper, applied to the text role.
 */
private fun TextTrackPreference?.getRoleIfEnabled(): String? =
    if (this?.enabled == true) this.role?.value() else null

/**
 * Live content maps to Live and everything else to Buffered. The audio language takes the last
 * listed language with no enabled check, unlike the text language. programId becomes null when the
 * extra is missing or is not a String.
 */
private val contentMetadataMapper: (ContentMetadata, PlayerUserPreferencesData?) -> CastContentData =
    { contentMetadata, playerUserPreferencesData ->
        CastContentData(
            contentId = contentMetadata.id,
            contentUrl = "",
            streamType = if (contentMetadata.initialStreamMode.isLiveContent) {
                CastContentData.StreamType.Live
            } else {
                CastContentData.StreamType.Buffered
            },
            metadata = CastContentData.Metadata(
                title = contentMetadata.title,
                subtitle = contentMetadata.subtitle,
                images = contentMetadata.images.map {
                    CastContentData.Metadata.Image(
                        src = it.src,
                        width = it.width,
                        height = it.height
                    )
                },
                startPositionMs = contentMetadata.startPosition.startPositionInMsOrNull
            ),
            0L,
            contentType = "video/mp4",
            collectionId = contentMetadata.collectionId,
            programId = contentMetadata.extras?.get("programId") as? String,
            preferredAudioLanguage = playerUserPreferencesData?.audio?.languages?.lastOrNull(),
            preferredTextLanguage = playerUserPreferencesData?.text.getLanguageIfEnabled(),
            preferredAudioRole = playerUserPreferencesData?.audio?.role.getRoleIfDescriptive(),
            preferredTextRole = playerUserPreferencesData?.text.getRoleIfEnabled()
        )
    }

/**
 * Returns the same shared lambda on every call.
 */
fun getContentMetadataMapper(): (ContentMetadata, PlayerUserPreferencesData?) -> CastContentData {
    return contentMetadataMapper
}

/**
 * Genres are not carried across and always start as an empty list, while extras are passed through
 * as they are.
 */
private val castDataToContentMetaDataMapper: (castContentData: CastContentMetadata) -> ContentMetadata = { castContentData ->
    ContentMetadata(
        id = castContentData.id,
        collectionId = castContentData.collectionId,
        title = castContentData.title,
        subtitle = castContentData.subtitle,
        videoAboutToEndMs = castContentData.videoAboutToEndMs,
        seasonNumber = castContentData.seasonNumber,
        episodeNumber = castContentData.episodeNumber,
        heroImageUrl = castContentData.heroImageUrl,
        genres = listOf(),
        extras = castContentData.extras
    )
}
