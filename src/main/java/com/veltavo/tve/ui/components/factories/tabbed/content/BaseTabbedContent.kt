/*
 * Shared view holder for filter-driven tab content, such as a season or channel picker above an
 * episode list. A subclass's `bind` calls `bindFilter` with a filter id. That sets the renderer
 * and the active filter index, then pushes title, filter labels and items into the view. Item
 * clicks go back through the click binding. Filter picks update `selectedIds`, fire an app event
 * and rebind with a `FilterSelection`.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.data.models.FilterSelection
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.eventmanager.componenteventtriggers.AppEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.TabbedComponentFilterEventModel
import com.veltavo.tve.ui.components.mappers.listVideoMapper
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.utils.findLogoGrayscaleOrFirst
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseTabbedContent(
    private val component: TabbedContentView,
    private val clickListener: ComponentRenderer.ComponentBinding,
) : ComponentViewHolder(component), KoinComponent, EpisodeClickListener {
    /**
     * Set only by `bindFilter`. `getItems`, `onClick` and `selectItem` throw if called before the
     * first bind.
     */
    lateinit var componentRenderer: ComponentRenderer
    /**
     * Resolved from Koin on first use.
     */
    val eventTrigger: AppEventListener by inject()

    /**
     * The order matters: the renderer and `selectedIndex` must be set before `getFilters` and
     * `getItems` build the model, because both read them.
     */
    open fun bindFilter(componentRenderer: ComponentRenderer, filterId: String, elementType: ElementType) {
        this.componentRenderer = componentRenderer
        selectedIndex = componentRenderer.filters.indexOfFirst { it.id == filterId }
        this.component.bindModel(
            TabbedContentView.TabbedContentComponentModel(
                componentRenderer.title,
                getFilters(),
                getItems(),
                componentRenderer,
                elementType,
            ),
        )
    }

    // Index of the active filter in componentRenderer.filters, -1 when none matches
    private var selectedIndex = -1

    /**
     * Passes each item's position to the mapper, so the first item gets index 0.
     */
    fun getItems(): List<ListVideoModel> {
        return componentRenderer.items.mapIndexed { index, item ->
            listVideoMapper(item, componentRenderer, index)
        }
    }

    /**
     * Marks as selected the option whose id matches `selectedIds` at the active filter's index.
     */
    fun getFilters(): List<LabelsModel> {
        if (selectedIndex == -1) {
            return emptyList()
        }
        return componentRenderer.filters[selectedIndex].options.map {
            LabelsModel(it.value, it.images.findLogoGrayscaleOrFirst(), isSelected = it.id == componentRenderer.selectedIds[selectedIndex])
        }
    }

    /** A chosen row of the list is handled like a click on it. */
    fun onItemSelected(model: ListVideoModel) = onClick(model)

    /**
     * Final, so subclasses cannot change it. A model whose id matches no renderer item is ignored,
     * with no binding and no tracking.
     */
    final override fun onClick(model: ListVideoModel) {
        componentRenderer.items.find { it.id == model.id }?.let { item ->
            clickListener.bind(componentRenderer, item)
            ApptentiveTracker().trackSelected("episode_details")
        }
    }

    /**
     * An index of -1 is ignored. Otherwise `index` must be in range for both
     * `optionsFor(selectedIndex)` and `getFilters()`.
     */
    open fun selectItem(index: Int) {
        if (index > -1) {
            val option = componentRenderer.optionsFor(selectedIndex)[index]
            // Written before `getFilters` is called, so the label in the event already shows the
            // new option as selected.
            componentRenderer.selectedIds[selectedIndex] = option.id
            eventTrigger.onAppEvent(
                TabbedComponentFilterEventModel(
                    getFilters()[index],
                    index,
                    componentRenderer.templateId,
                    option,
                    componentRenderer.internalName,
                ),
            )
            // The selection string is the renderer id and the option parameter joined by a comma,
            // for example id "abc" and parameter "x" give "abc,x".
            clickListener.bind(
                componentRenderer,
                FilterSelection("${componentRenderer.id},${option.parameter}"),
                index,
            )
        }
    }
}
