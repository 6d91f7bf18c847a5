/*
 * Contract for content that handles a chosen list item given its model and position.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.tve.ui.components.models.ContentModel
import org.koin.core.component.KoinComponent

interface ContentComponent<T : ContentModel> : KoinComponent {
    fun bindItem(listItemModel: T, index: Int)
}
