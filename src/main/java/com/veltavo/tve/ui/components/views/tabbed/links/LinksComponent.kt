/*
 * Connects a template renderer to a LinksComponent2 view and tracks the selected index.
 * bindRenderer stores the renderer and its items, then gives the view a single model holding each
 * item's non-null collection item. selectItem must come after bindRenderer, because it reads the
 * renderer. The first selection fires no click event and later ones do, and each selection is
 * passed to the optional selection listener.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import com.veltavo.tve.ui.components.views.tabbed.links.LinksComponent2 as LinksView
import android.view.View
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 *
 * LinksComponent is a [ComponentViewHolder], which binds the renderer's items to a [LinksView].
 *
 */
class LinksComponent(
    view: View,
    private val itemSelectedListener: ComponentRenderer.ComponentBinding?
) : ComponentViewHolder(view), KoinComponent {

    private lateinit var componentRenderer: ComponentRenderer
    private var items = listOf<ContentItem>()
    /**
     * -1 means nothing has been selected yet, which is how selectItem tells the first selection
     * apart from later changes.
     */
    private var selectedIndex = -1
    /**
     * Resolved through Koin the first time value is read.
     */
    private val eventTrigger = inject<ClickEventListener>()

    override fun bindRenderer(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer

        items = componentRenderer.items
        (view as LinksView).bindModel(listOf(LinksView.LinksComponentModel(items.mapNotNull { it.collectionItem })))
    }

    fun getEventTrigger(): ClickEventListener {
        return eventTrigger.value
    }

    /**
     * Selects the item at [index], fires a click event if an item was selected before
     * and notifies the selection listener.
     */
    fun selectItem(index: Int) {
        if (selectedIndex != -1) {
            triggerSelectionEvent(index)
        }
        selectedIndex = index
        itemSelectedListener?.onItemSelected(componentRenderer, index)
    }

    /**
     * index must be valid for items. The target text falls back to an empty string when there is
     * no collection item or name.
     */
    private fun triggerSelectionEvent(index: Int) {
        getEventTrigger().triggerClickEvent(
            collectionItem = items[index],
            position = index,
            componentRenderer = componentRenderer,
            targetText = items[index].collectionItem?.name ?: "",
        )
    }
}
