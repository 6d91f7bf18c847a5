/*
 * Holds a browse payload as EventData: screen identity, content ids, details of the referring
 * screen and link, and load and paint times. Only screenName, screenURI, the two times and
 * immediately are non-null, so every other field may be absent.
 */
package com.veltavo.tve.eventtracker.browse.model

import com.veltavo.tve.eventtracker.common.model.EventData

/**
 * As a data class, its equality, hashCode and copy cover all twenty fields.
 */
data class BrowseEventPayload(
    val screenName: String,
    val screenURI: String,
    val siteBuilderId: String?,
    val contentId: String?,
    val universalId: String?,
    val collectionId: String?,
    val contentType: String?,
    val referringScreenName: String?,
    val referringScreenLocation: String?,
    val referringLocationPosition: Int?,
    val referringScreenURI: String?,
    val referringSiteBuilderId: String?,
    val referringElement: String?,
    val referringLinkText: String?,
    val referringLinkBadge: String?,
    val referringSearchTerm: String?,
    val contentLoadTime: Long,
    val screenPaintTime: Long,
    val referringSortOrder: String?,
    override val immediately: Boolean
) : EventData
