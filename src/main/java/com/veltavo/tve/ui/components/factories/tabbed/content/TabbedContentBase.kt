/*
 * Base for tabbed content that reacts to an item click in two steps. First it reports a click
 * event for the matching renderer item. Then it asks `EntitlementGate` to check the item, and
 * passes the subclass's `onItemClicked` as the callback to run.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.features.LoginFeature.AuthModeLauncher
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.utils.EntitlementGate
import org.koin.core.component.get
import org.koin.core.component.inject

abstract class TabbedContentBase(private val componentRenderer: ComponentRenderer, private val arguments: LunaComponent.RenderArguments) : ContentComponent<ContentModel> {
    /**
     * Resolved from Koin on first use.
     */
    private val eventTrigger: ClickEventListener by inject()

    /**
     * The click event is sent before the entitlement check starts. It is skipped only when no
     * renderer item shares the model's id, while the gate check runs either way.
     */
    final override fun bindItem(listItemModel: ContentModel, index: Int) {
        findContentItem(listItemModel)?.let { eventTrigger.triggerClickEvent(it, index, componentRenderer) }
        gateItemClick(listItemModel, index)
    }

    fun findContentItem(model: ContentModel): ContentItem? {
        return componentRenderer.items.find { contentItem ->
            contentItem.id == model.id
        }
    }

    /**
     * Whether and when `onItemClicked` runs is decided by `EntitlementGate`, which receives the
     * context, lifecycle owner and an `AuthModeLauncher` from Koin.
     */
    fun gateItemClick(item: ContentModel, index: Int) {
        EntitlementGate.checkEntitlement(
            arguments.context,
            item,
            arguments.lifecycleOwner,
            get<AuthModeLauncher>(),
        ) { onItemClicked(item, index) }
    }

    abstract fun onItemClicked(item: ContentModel, index: Int)
}
