/*
 * Holds the data for a hero network hub card: identifiers, artwork, logo, routing, playback and
 * analytics fields, plus the rail label and select-button text. Only url and
 * impressionEventSubmitted are mutable. The three computed properties re-expose id, image and
 * tabletImage under other names.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Image2

/**
 * Does not implement ContentModel, and its title is nullable, unlike ContentModel.title.
 */
data class HeroNetworkHubModel(
    val id: String,
    val type: ContentType,
    val tabletImage: String,
    val image: List<Image2>?,
    val logo: String,
    var url : String = "",
    val title: String?,
    val parentCollectionId: String?,
    val sectionTitle: String? = null,
    val universalId: String? = null,
    val routeUrl : String = "",
    val alias: String? = null,
    val collectionId: String? = null,
    val playbackAllowed : Boolean = false,
    val contentType: String? = null,
    val network: String = "",
    var impressionEventSubmitted: Boolean = false,
    val internalName: String?,
    // The rail the hub sits in, and its label and select button.
    val componentType: String? = null,
    val label: String = "",
    val selectBtnLabelText: String? = null
) {
    val contentId: String
        get() = id

    val images: List<Image2>?
        get() = image

    val tabletImageUrl: String
        get() = tabletImage
}
