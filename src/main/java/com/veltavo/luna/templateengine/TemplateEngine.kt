/*
 * Page building depends on the held Configuration, while the async-collection and pagination
 * settings go into the shared TemplateEngineFeature state that other code reads. Call configure
 * before building pages. Until then, there are no factories: buildComponents returns an empty list
 * and createLayout throws. The engine's own Configuration and the feature state are separate, so
 * changing one never touches the other.
 */
package com.veltavo.luna.templateengine

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.models.RemoteNavBarItem

/**
 * Turns pages into components: each page item is built by the [TemplateFactory] registered for
 * its template, and each page by the [LayoutFactory] registered for its layout.
 */
class TemplateEngine(
    private val sonicRepository: LunaSonicRepository,
    private val templateEngineFeature: TemplateEngineFeature
) : ComponentBuilder, PageFactory, TemplateBinder {

    /**
     * Starts with empty factory lists and SELECTED_COMPONENTS, so any item built before configure
     * is silently dropped.
     */
    private var configuration = Configuration(TemplateFactories(emptyList(), emptyList()), ComponentSelection.SELECTED_COMPONENTS)

    /**
     * Replaces the whole configuration, factory lists and selection together.
     */
    fun configure(configuration: Configuration) {
        this.configuration = configuration
    }

    fun setAsyncCollections(enabled: Boolean) {
        updateConfig { it.copy(asyncCollections = enabled) }
    }

    /** Null turns item pagination off. */
    fun setPageItemsPagination(pageItemsPagination: PageItemsPagination?) {
        // The repository gets a null size both when pagination is off and when itemsSize itself is
        // null.
        sonicRepository.setPageItemsSize(pageItemsPagination?.itemsSize)
        updateConfig { it.copy(pageItemsPagination = pageItemsPagination) }
    }

    /**
     * Copies the current EngineConfig through change and writes it back, so the other fields stay
     * as they were. For example, setAsyncCollections(true) keeps the pagination that is already
     * set.
     */
    private fun updateConfig(change: (TemplateEngineFeature.EngineConfig) -> TemplateEngineFeature.EngineConfig) {
        templateEngineFeature.state = templateEngineFeature.state.copy(engineConfig = change(templateEngineFeature.state.engineConfig))
    }

    /**
     * With [ComponentSelection.SELECTED_COMPONENTS] an item whose template has no factory is left
     * out; with [ComponentSelection.ALL_COMPONENTS] it fails the page. An item whose factory does not
     * support its template now is left out.
     */
    override fun buildComponents(page: Page, pageLoadRequest: PageLoadRequest): List<LunaComponent> =
        page.items.mapNotNull { item ->
            val factory = configuration.templateFactories.componentFactories.firstOrNull { it.templateName == item.componentId }
            // The check comes before isSupported, so a missing factory fails the whole page under
            // ALL_COMPONENTS. If several factories share a name, only the first registered one is
            // ever used.
            if (factory == null && configuration.componentSelection == ComponentSelection.ALL_COMPONENTS) {
                throw IllegalStateException("No template registered for ${item.componentId}")
            }
            // A factory that is found but rejects templateId gives null here, and mapNotNull then
            // drops the item even under ALL_COMPONENTS.
            factory?.takeIf { it.isSupported(item.templateId) }?.create(item.templateId)?.apply {
                id = item.id
                // Empty when the item has no card collection; LunaComponentsUpdater never requests
                // data for such components.
                componentId = item.cardCollection?.collectionId.orEmpty()
                type = item.componentId
                name = item.name
                title = item.title
                this.page = page
                // Runs after every field above is set, so the component already knows its id and
                // page when it receives its collection.
                item.cardCollection?.let { onCollectionLoaded(it) }
            }
        }

    /**
     * A null menu gives an empty list; a missing image or link becomes an empty string.
     */
    override fun buildNavItems(menu: CardCollection?): List<RemoteNavBarItem> =
        menu?.contentItems.orEmpty().map { item ->
            RemoteNavBarItem(
                alias = item.id,
                title = item.title,
                name = item.name,
                image = item.images.firstOrNull()?.url.orEmpty(),
                destinationPageUrl = item.linkUrl.orEmpty()
            )
        }

    override fun createLayout(layoutId: String): LayoutFactory =
        configuration.templateFactories.pageFactories.firstOrNull { it.layoutId == layoutId }
            ?: throw IllegalStateException("No page layout registered for $layoutId")

    data class Configuration(
        val templateFactories: TemplateFactories,
        val componentSelection: ComponentSelection
    )

    enum class ComponentSelection {
        ALL_COMPONENTS,
        SELECTED_COMPONENTS
    }

    data class PageItemsPagination(
        val itemsSize: Int?,
        val prefetchExtraThresholdPx: Int?
    ) {
        /**
         * Gives itemsSize alone; prefetchExtraThresholdPx is carried but not read here.
         */
        fun pageSize(): Int? = itemsSize
    }
}
