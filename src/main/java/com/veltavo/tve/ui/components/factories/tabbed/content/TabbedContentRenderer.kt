/*
 * Supplies the row renderers for a tabbed-content component, choosing by template id between a
 * single list renderer and a detail set of up to three renderers (picker, item row and load-more).
 * Each renderer's createViewHolder builds a widget and stores the resulting binder in
 * tabbedContentBinder or rendererBinder. The click handlers and detailListener later read those
 * binders, so view holders must exist before any click is handled. Live-now highlight items are
 * held back until onCollectionLoaded has run, then mapped against the first renderer's current
 * channel and pushed to both the base class and NextUpPresenter. Video rows that are fallback
 * items open their URL through TemplateDialogUseCase.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.features.LoginFeature.AuthModeLauncher
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.LunaComponent.RenderArguments
import com.veltavo.tve.domain.usecases.TemplateDialogUseCase
import com.veltavo.tve.extensions.getCurrentChannel
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.binders.HighlightBinder
import com.veltavo.tve.ui.components.binders.LoadMoreBinder
import com.veltavo.tve.ui.components.binders.TabbedContentDetailBinder
import com.veltavo.tve.ui.components.factories.tabbed.content.TabbedContentHighlight.DETAIL
import com.veltavo.tve.ui.components.factories.tabbed.content.TabbedContentHighlight.HIGHLIGHT
import com.veltavo.tve.ui.components.mappers.UpNextMapper
import com.veltavo.tve.ui.components.mappers.getChannelListMapper
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.ModePresenter
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.loadmore.LoadMoreView
import com.veltavo.tve.ui.components.views.tabbed.content.ParcelableStateHolder
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView
import com.veltavo.tve.ui.components.views.tabbed.content.detail.LoadMoreTabbedContentDetailWidget
import com.veltavo.tve.ui.components.views.tabbed.content.detail.StickyTabbedContentDetailWidget
import com.veltavo.tve.ui.components.views.tabbed.content.detail.TabbedContentDetailWidget
import com.veltavo.tve.ui.components.views.tabbed.content.detail.TabbedContentDetailWidget2
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightEmptyView
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightRecyclerView
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightVideoView
import com.veltavo.tve.utils.CachedFunction
import com.veltavo.tve.utils.ScheduleUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Declares to the LunaComponent base the content types this component accepts; the injected fields
 * below resolve lazily through Koin on first access.
 */
class TabbedContentRenderer(templateId: String) :
    LunaComponent(
        templateId,
        listOf(ContentType.ItemKindIcon, ContentType.MovieKind, ContentType.EpisodeKind, ContentType.generic, ContentType.ChannelKind)
    ), KoinComponent {

    private val presenter: ModePresenter by inject()
    private val mapper: UpNextMapper by inject()
    private val listPresenter: NextUpPresenter by inject()

    /**
     * Builds a PaginationController from render arguments; the load-more item widget and the
     * trailing LoadMoreView both request theirs from this one factory.
     */
    private val paginationFactory: CachedFunction<RenderArguments, PaginationController> = CachedFunction {
        PaginationController(it)
    }

    override fun hasPagination(): Boolean = true

    /**
     * Both binders are lateinit and assigned only inside createViewHolder via also; reading one
     * earlier, such as a click reaching ListItemClickHandler or RendererListItemHandler before its
     * view holder exists, throws UninitializedPropertyAccessException.
     */
    lateinit var rendererBinder: HighlightBinder
    lateinit var tabbedContentBinder: BaseTabbedContent

    /**
     * Set by onCollectionLoaded and never cleared in this class, so once it is true every later
     * live-now load is mapped and forwarded.
     */
    private var collectionLoaded: Boolean = false

    override fun onItemsLoaded(collectionItems: List<ContentItem>, reset: Boolean) {
        // Live-now highlights show items only once the collection is loaded, mapped to the current channel
        if (templateId == HIGHLIGHT.value && page?.slug == "live-now") {
            // Until then the items are passed neither to super nor to the presenter, so an early
            // delivery is not shown.
            if (collectionLoaded) {
                // renderers[0] is the first renderer built by createRenderers; the channel entry
                // is null when that renderer has no current channel.
                val collection = mapper.mapItems(collectionItems, getChannelEntry(renderers[0]))
                super.onItemsLoaded(collection, reset)
                // The same mapped list goes to NextUpPresenter, so it holds what the rows were
                // given.
                listPresenter.updateItems(collection)
            }
        } else {
            super.onItemsLoaded(collectionItems, reset)
        }
    }

    override fun onCollectionLoaded(collection: CardCollection) {
        // The flag is raised before calling super, so it is already true during anything the base
        // call runs.
        collectionLoaded = true
        super.onCollectionLoaded(collection)
    }

    /**
     * Forwards a label tap's position to tabbedContentBinder.selectItem; it is handed to the
     * picker widgets and the load-more widget, so it relies on the binder assigned in their
     * createViewHolder.
     */
    private val detailListener: ItemClickListener<LabelsModel> =
        object : ItemClickListener<LabelsModel> {
            override fun onItemClick(itemModel: LabelsModel, position: Int) {
                tabbedContentBinder.selectItem(position)
            }
        }

    private val useCase: TemplateDialogUseCase by inject()
    /**
     * True only for a HIGHLIGHT template with a non-empty schedule on a page whose pageSlug is
     * live-now; it decides whether the picker row is placed in the grid.
     */
    private fun isLiveNowHighlight(isScheduleEmpty: Boolean): Boolean {
        return TabbedContentHighlight.fromValue(templateId) == HIGHLIGHT && !isScheduleEmpty && page?.pageSlug == "live-now"
    }

    /**
     * Example: a HIGHLIGHT template yields the picker and item renderers with load-more dropped; a
     * DETAIL template keeps all three only on generic-show-blueprint-page and otherwise also drops
     * load-more; any other template gets the single list renderer.
     */
    override fun createRenderers(): List<ComponentRenderer> {
        return this.run {
            if (isHighlightOrDetail()) {
                val list = createDetailRenderers()
                if (isGenericBlueprintDetail(templateId)) list else list.dropLast(1)
            } else {
                createListRenderers()
            }
        }
    }

    /**
     * Every template gets the same TabbedContentDetailWidget2, with label taps going to
     * detailListener and row taps to a ListItemClickHandler without an episode listener.
     */
    private fun buildDetailWidget(rendererBind: ComponentRenderer, arguments: RenderArguments): TabbedContentView {
        return when (TabbedContentHighlight.fromValue(templateId)) {
            DETAIL -> TabbedContentDetailWidget2(
                context = arguments.context,
                lifecycleOwner = arguments.lifecycleOwner,
                itemClickListener = detailListener,
                contentComponent = createListItemHandler(rendererBind, arguments)
            )
            else -> TabbedContentDetailWidget2(
                context = arguments.context,
                lifecycleOwner = arguments.lifecycleOwner,
                itemClickListener = detailListener,
                contentComponent = createListItemHandler(rendererBind, arguments)
            )
        }
    }

    /**
     * Takes a template id; true only for DETAIL on generic-show-blueprint-page, which keeps the
     * load-more renderer in createRenderers.
     */
    private fun isGenericBlueprintDetail(s: String): Boolean {
        return when (s) {
            DETAIL.value -> page?.pageSlug == "generic-show-blueprint-page"
            else -> false
        }
    }

    private fun createListRenderers(): List<ComponentRenderer> {
        // The single renderer for templates that are neither highlight nor detail; it reports
        // itself incompatible with every renderer and stores its SeasonPickerContent as
        // tabbedContentBinder.
        val listRenderer = listOf(
            object : ComponentRenderer(templateRenderer = this@TabbedContentRenderer) {
                override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
                    return SeasonPickerContent(
                        component = buildDetailWidget(this, arguments),
                        clickListener = arguments.binding
                    ).also { tabbedContentBinder = it }
                }


                override fun isCompatibleWith(componentRenderer: ComponentRenderer): Boolean {
                    return false
                }
            }
        )
        return listRenderer
    }

    /**
     * Order matters: renderers[0] is the picker whose current channel onItemsLoaded reads, and the
     * load-more renderer must stay last because createRenderers may remove it with dropLast(1).
     */
    private fun createDetailRenderers(): List<ComponentRenderer> {

        return this.run {
            listOf(
                object : ComponentRenderer(this@TabbedContentRenderer) {

                    // Keeps the sticky DETAIL widget's list state; there is one holder per
                    // renderer object, shared by every view holder it creates.
                    val stateHolder = ParcelableStateHolder()
                    // Evaluated once when this renderer object is built, so a schedule that
                    // arrives with a later collection does not change which view createViewHolder
                    // picks.
                    val isScheduleEmpty: Boolean = ScheduleUtils.isEmpty(ScheduleUtils.toSchedule(componentData()))

                    // Marks the picker as a list item, places it in the grid only for a live-now
                    // highlight with a schedule, and nests it for every template except HIGHLIGHT.
                    init {
                        setIsListItem(true)
                        setInGrid(isLiveNowHighlight(isScheduleEmpty))
                        setNested(isNotHighlight())
                    }

                    override fun isCompatibleWith(componentRenderer: ComponentRenderer) = true

                    // For DETAIL views, selection is reset only when the view contains
                    // labelsRecyclerView and is itself a TabbedContentDetailWidget2; otherwise
                    // attaching does nothing.
                    override fun onViewAttached(view: View, position: Int) {
                        when (TabbedContentHighlight.fromValue(componentTemplateId)) {
                            DETAIL -> view.findViewById<RecyclerView>(R.id.labelsRecyclerView)
                                ?.let {
                                    (view as? TabbedContentDetailWidget2)?.resetSelection()
                                }
                            else -> {
                            }
                        }
                    }

                    override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
                        return when (TabbedContentHighlight.fromValue(componentTemplateId)) {
                            HIGHLIGHT ->
                                if (isScheduleEmpty) {
                                    // An empty schedule gets a plain empty view and leaves
                                    // tabbedContentBinder unassigned.
                                    ContentViewHolder(HighlightEmptyView(arguments.context))
                                } else {
                                    // ChannelPickerContent wraps the highlight list; label taps go
                                    // through detailListener back to this same binder.
                                    ChannelPickerContent(
                                        component = HighlightRecyclerView(
                                            context = arguments.context,
                                            clickListener = detailListener
                                        ),
                                        clickListener = arguments.binding
                                    ).also { tabbedContentBinder = it }
                                }
                            // Only DETAIL passes stateHolder to the sticky widget; the fallback
                            // branch below builds it without one.
                            DETAIL ->
                                SeasonPickerContent(
                                    component = StickyTabbedContentDetailWidget(
                                        context = arguments.context,
                                        itemClickListener = detailListener,
                                        recyclerViewStateManager = stateHolder
                                    ),
                                    clickListener = arguments.binding
                                ).also { tabbedContentBinder = it }
                            else -> SeasonPickerContent(
                                component = StickyTabbedContentDetailWidget(
                                    context = arguments.context,
                                    itemClickListener = detailListener
                                ),
                                clickListener = arguments.binding
                            ).also { tabbedContentBinder = it }
                        }
                    }
                },
                object : ComponentRenderer(this@TabbedContentRenderer) {

                    // HIGHLIGHT and DETAIL item rows span the full grid width; other templates
                    // keep the default span.
                    init {
                        if (this.componentTemplateId == HIGHLIGHT.value || componentTemplateId == DETAIL.value) {
                            setFullSpan(true)
                        }
                    }

                    override fun isCompatibleWith(componentRenderer: ComponentRenderer) = false

                    // A DETAIL binder shows one episode: one row per item.
                    override fun isSplittable() = componentTemplateId == DETAIL.value

                    override fun step() = 1

                    override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
                        when (TabbedContentHighlight.fromValue(componentTemplateId)) {
                            // The HighlightVideoView routes taps to a RendererListItemHandler, and
                            // the binder also receives the first renderer; it becomes
                            // rendererBinder, which that handler calls on non-fallback taps.
                            HIGHLIGHT -> return HighlightBinder(
                                HighlightVideoView(
                                context = arguments.context,
                                lifecycleOwner = arguments.lifecycleOwner,
                                factory = createRendererHandler(this, arguments),
                                componentRenderer = arguments.page
                                ), arguments.binding, this@TabbedContentRenderer.renderers.first()
                            ).also { rendererBinder = it }
                            DETAIL -> {
                                // Episode taps go to this EpisodeClickHandler, so
                                // ListItemClickHandler never falls through to tabbedContentBinder
                                // here; this branch assigns neither binder.
                                val episodeClickHandler = EpisodeClickHandler(this, arguments.binding)
                                return TabbedContentDetailBinder(
                                    component = TabbedContentDetailWidget(
                                        context = arguments.context,
                                        lifecycleOwner = arguments.lifecycleOwner,
                                        playingObservers = TabbedContentDetailWidget.PlayingObservers(null),
                                        callBackHandler = this@TabbedContentRenderer.getKoin().get<AuthModeLauncher>(),
                                        listener = createListItemHandler(this, arguments, episodeClickHandler)
                                    )
                                )
                            }
                            else -> return SeasonPickerContent(
                                component = LoadMoreTabbedContentDetailWidget(
                                    context = arguments.context,
                                    lifecycleOwner = arguments.lifecycleOwner,
                                    itemClickListener = detailListener,
                                    contentComponent = createListItemHandler(this, arguments),
                                    paginationController = paginationFactory.get(arguments)
                                ),
                                clickListener = arguments.binding
                            ).also { tabbedContentBinder = it }
                        }
                    }
                },
                object : ComponentRenderer(this@TabbedContentRenderer) {

                    // Trailing load-more row, drawing its controller from the same
                    // paginationFactory as the paginated list above.
                    override fun createViewHolder(arguments: RenderArguments) =
                        LoadMoreBinder(LoadMoreView(arguments.context, pagination = paginationFactory.get(arguments)))
                }
            )
        }

    }

    /**
     * Null when the renderer has no current channel; otherwise the channel converted for the
     * presenter's current mode.
     */
    private fun getChannelEntry(tabbedListRenderer: ComponentRenderer): ContentEntry? {
        return tabbedListRenderer.getCurrentChannel()?.getChannelListMapper(presenter.currentMode())
    }

    /** The component's schedule data: the attributes its collection carries. */
    private fun componentData(): Map<String, String>? = collection?.scheduleMetadata?.attributes

    /**
     * Any template other than HIGHLIGHT, including one fromValue does not map to HIGHLIGHT or
     * DETAIL, counts as not a highlight.
     */
    private fun isNotHighlight(): Boolean {
        return when (TabbedContentHighlight.fromValue(templateId)) {
            HIGHLIGHT -> false
            else -> true
        }
    }

    /**
     * Decides in createRenderers between the detail set and the single list renderer.
     */
    private fun isHighlightOrDetail(): Boolean {
        return when (TabbedContentHighlight.fromValue(templateId)) {
            HIGHLIGHT, DETAIL ->
                true
            else -> false
        }
    }

    /**
     * Without an episode listener the returned handler falls back to
     * tabbedContentBinder.onItemSelected for non-fallback rows, so that binder must already be
     * set.
     */
    private fun createListItemHandler(
        renderer: ComponentRenderer,
        arguments: RenderArguments,
        episodeClickListener: EpisodeClickListener? = null
    ) = ListItemClickHandler(
        item = renderer,
        arguments = arguments,
        renderer = this,
        episodeClickListener = episodeClickListener
    )

    private fun createRendererHandler(
        renderer: ComponentRenderer,
        arguments: RenderArguments
    ) = RendererListItemHandler(renderer, arguments, this)

    /**
     * A member extension, so the handlers can call it only inside renderer.apply; a null url is
     * sent as an empty string, together with the item id and the URL link type.
     */
    internal fun ListVideoModel.openItemUrl() {
        useCase.showTemplate(this.url.orEmpty(), ContentLinkType.URL, this.id)
    }
}
