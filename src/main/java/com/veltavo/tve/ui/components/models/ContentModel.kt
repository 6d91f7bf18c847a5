/*
 * Defines the common set of fields that list and card models expose to UI code. Only
 * impressionEventSubmitted can change after construction.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.ContentType

interface ContentModel {
    val id: String?
    val title: String
    val description: String
    val url: String?
    val image: String?
    val showName: String?
    val sectionTitle: String?
    val alias: String?
    val collectionId: String?
    val template: String?
    val type: ContentType
    val universalId: String?
    val internalName: String?
    val allowRemoval: Boolean
    /**
     * Forwards allowRemoval by default, so the two always agree unless an implementer overrides
     * this getter.
     */
    val isAllowRemoval: Boolean
        get() = allowRemoval
    val isPersonalized: Boolean
    val parentCollectionId: String?
    var impressionEventSubmitted: Boolean
}
