/*
 * Describes one channel entry in a list rail as a ContentModel and adds channel data: hero
 * artwork, image sets, content packages, live-stream, favourite and playing flags, route and
 * progress. Several fields are vars, so they can change after construction. Data-class equality
 * and hashCode include them, so a mutated instance stops matching its earlier copy.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.ContentDescriptor
import com.veltavo.luna.data.models.ContentPackage
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Image2
import com.veltavo.luna.data.models.Route

/**
 * Narrows id, collectionId, template and image to non-null, so these must be supplied.
 * allowRemoval defaults to false, so isAllowRemoval is false unless it is passed. resolveTitle has
 * no branch for this class, so it returns an empty string for a channel model.
 */
data class ListChannelModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val title: String,
    override val template: String,
    override val universalId: String? = null,
    override val description: String,
    override val url: String?,
    override val image: String,
    override val showName: String?,
    override val isPersonalized: Boolean,
    override val sectionTitle: String? = null,
    override val alias: String?,
    val heroImage: String,
    val componentId: String,
    override var impressionEventSubmitted:Boolean = false,
    var progress: Int? = null,
    var alternateId: String,
    var images : List<Image2>,
    var contentPackages: List<ContentPackage>,
    var hasLiveStream : Boolean,
    val isFavorite: Boolean,
    var route: Route?,
    val isPlaying: Boolean,
    override val parentCollectionId: String?,
    override val internalName: String?,
    override val allowRemoval: Boolean = false,
    // What the card shows besides the item: its rail's title and label, its select button and
    // its text for screen readers.
    val componentTitle: String? = null,
    val contentDescription: String = "",
    val label: String = "",
    val selectBtnLabelText: String? = null,
    val subtitle: String = "",
    val contentDescriptors: List<ContentDescriptor> = emptyList(),
    val isLogoColorNeeded: Boolean = false,
): ContentModel
