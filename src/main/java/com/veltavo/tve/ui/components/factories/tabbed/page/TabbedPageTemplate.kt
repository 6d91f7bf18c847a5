/*
 * Renders a tabs-container component as a ShowFilterComponent and sends each tab click both to an
 * injected click-event listener and to the component's binding callback. The single renderer wraps
 * every new view in a TabsContainerFilterBinder and stores the latest one in
 * tabsContainerFilterBinder. TabItemListener reads that field on a click, so a holder must exist
 * before clicks arrive. Whether new views start visible is decided once, when the renderer is
 * built, from the blueprint. isLocked returns true for pages whose alias passes isMyListPage and
 * otherwise defers to the base class.
 */
package com.veltavo.tve.ui.components.factories.tabbed.page

import android.view.View
import androidx.core.view.isVisible
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.page.ShowFilterComponent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabbedPageTemplate(templateId: String) : LunaComponent(
    templateId,
    allowedTypes = listOf(
        ContentType.TabsContainerKind
    )
), KoinComponent {

    lateinit var tabsContainerFilterBinder: TabsContainerFilterBinder

    /**
     * Koin resolves this lazily on first access, so a definition must be registered before the
     * first tab click.
     */
    private val componentEventTriggers: ClickEventListener by inject()

    /** The parameters the lock is read from: the alias of the component's page. */
    private val parameters: String?
        get() = page?.alias

    override fun createRenderers(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this@TabbedPageTemplate) {

            /** Whether the tabs show when first rendered; each new holder's view starts so. */
            private var visibleOnLoad = true

            private fun setVisibleOnLoad(visible: Boolean) {
                visibleOnLoad = visible
            }

            init {
                // Views start hidden when isMyListPage holds for the blueprint; this is read once
                // here, not per holder.
                setVisibleOnLoad(!AccessibilityUtils.isMyListPage(findComponentBlueprint()))
                setRecycled(false)
            }

            // One listener per renderer, shared by every holder it creates.
            private val tabItemListener = TabItemListener(this@TabbedPageTemplate)

            override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder =
                TabsContainerFilterBinder(
                    ShowFilterComponent(
                        arguments,
                        arguments.context,
                        onItemClicked = tabItemListener,
                        holdingPage = page
                    ),
                    arguments.callback
                ).also {
                    tabsContainerFilterBinder = it
                    it.view.isVisible = visibleOnLoad
                }

            override fun bindView(view: View, position: Int) {
                // Views of any other type are skipped by the safe cast.
                val showFilterComponent = view as? ShowFilterComponent
                showFilterComponent?.resyncTabs()
            }
        })
    }

    override fun isLocked(): Boolean {
        // This checks the page alias, whereas the initial visibility above checks the blueprint.
        return if (AccessibilityUtils.isMyListPage(
                parameters,
            )
        ) true else super.isLocked()
    }

    class TabItemListener(private val tabbedPageTemplate: TabbedPageTemplate) : ItemClickListener<ContentItem> {
        override fun onItemClick(itemModel: ContentItem, position: Int) {
            triggerTabClick(itemModel, position)
            // The click event is triggered before the binding callback runs.
            tabbedPageTemplate.tabsContainerFilterBinder.filterTabs(position)
        }

        private fun triggerTabClick(item: ContentItem, position: Int) {
            tabbedPageTemplate.componentEventTriggers.triggerClickEvent(
                item,
                position,
                tabbedPageTemplate.renderers[0],
                item.cardCollection?.slug,
                false
            )
        }
    }
}
