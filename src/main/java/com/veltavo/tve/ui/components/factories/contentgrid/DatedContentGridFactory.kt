/*
 * Renders a dated collection through a single paginated renderer backed by LivePageCard. Creating
 * a view holder subscribes to DateHolder's date LiveData, and each changed date updates
 * `selectedDate` and may schedule a DateRangeFilter refresh. Each loaded page is mapped by
 * `buildUpNextList` using the current `selectedDate` and the items gathered so far. The mapped
 * page then resets or extends `accumulatedItems` and is forwarded to the base class. The observer
 * path and the load path share `selectedDate` and `accumulatedItems`.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

import androidx.lifecycle.Observer
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.Dimensions
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.RenderArguments
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.mappers.UpNextMapper2
import com.veltavo.tve.ui.components.mappers.buildUpNextList
import com.veltavo.tve.ui.components.presenters.DateHolder
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridPaginationRenderer as ContentGridViewHolder
import com.veltavo.tve.ui.components.views.contentgrid.cards.LivePageCard
import com.veltavo.tve.utils.CachedFunction
import com.veltavo.tve.utils.DateRangeFilter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

/**
 * Component factory for video collections that are categorized by date.  The items are filtered to only show
 * items with the date value is included in the currently selected date value.
 */
class DatedContentGridFactory(templateId: String) :
    LunaComponent(
        templateId,
        listOf(
            ContentType.ItemKindIcon,
            ContentType.MovieKind,
            ContentType.SeriesKind,
            ContentType.ChannelKind
        )
    ),
    KoinComponent {
    private val presenter: DateHolder by inject()
    private val mapper: UpNextMapper2 by inject()

    /**
     * Stays null until the observer sets it. Every emission is compared against it, so repeating
     * the same date does nothing.
     */
    private var selectedDate: Date? = null
    /**
     * Holds the mapped items of all pages since the last reset. `buildUpNextList` reads it, and it
     * is the fallback source for the date.
     */
    private val accumulatedItems: MutableList<ContentItem> = mutableListOf()

    companion object {}

    override fun createRenderers(): List<ComponentRenderer> {
        val dateRenderer = object : ComponentRenderer(this) {
            init {
                isPaginated = true
            }

            // This renderer never excludes any other renderer.
            override fun isExcluded(componentRenderer: ComponentRenderer): Boolean {
                return false
            }

            override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
                // Each call adds a new Observer for this lifecycle owner. When several are
                // attached, the inequality check in `applyDateSelection` turns the later calls for
                // the same date into no-ops.
                observeDate(arguments)
                val card =
                    LivePageCard(arguments.context)
                return ContentGridViewHolder(
                    card,
                    CachedFunction { args: RenderArguments -> PaginationController(args) }.get(arguments)
                )
            }
        }

        return listOf(dateRenderer)
    }

    private fun observeDate(arguments: RenderArguments) {
        presenter.dateLiveData.observe(
            arguments.lifecycleOwner,
            Observer { date ->
                applyDateSelection(arguments, date)
            }
        )
    }

    private fun applyDateSelection(arguments: RenderArguments, date: Date?) {
        // If D is selected and D arrives again, nothing changes. If null arrives while D is
        // selected, the date becomes the second item's air date, or null with fewer than two
        // items. If null arrives while nothing is selected, the branch is skipped entirely.
        if (selectedDate != date) {
            // Without a selected date, fall back to the air date of the second loaded item
            selectedDate = date ?: accumulatedItems.getOrNull(1)?.video?.airDate
            // A refresh is scheduled only when dimensions exist, and a null date is passed through
            // as is.
            arguments.dimensions?.let { dims: Dimensions ->
                DateRangeFilter(dims).scheduleRefreshAt(selectedDate)
            }
        }
    }

    override fun onItemsLoaded(collectionItems: List<ContentItem>, reset: Boolean) {
        // This runs before the clear below, so on a reset the mapper still sees the previous pages
        // in `accumulatedItems`.
        val upNextList: List<ContentItem> =
            buildUpNextList(
                renderers.first(),
                collectionItems,
                accumulatedItems,
                selectedDate,
                mapper
            )
        // A reset (page 1) means a fresh load, so earlier pages are dropped before this page is added; later
        // pages append.
        if (reset) {
            accumulatedItems.clear()
        }
        accumulatedItems.addAll(upNextList.toMutableList())
        // The base class receives only this page's mapped items, not the accumulated list.
        super.onItemsLoaded(upNextList, reset)
    }
}
