/*
 * Picks and builds the grid view for a content-grid template id, and keeps poster secondary grids
 * in step with configuration and screen rotation. createRenderers gives one ContentGridBinder. Its
 * createViewHolder registers the template as a lifecycle observer, builds the view through
 * buildView, and wraps it with a pagination controller and the binder's state store. For the two
 * poster secondary ids, onCreate starts presenter.observeConfig, onDestroy disposes it, and
 * shouldReload asks for a reload once the presenter reports a change. The binder keeps a column
 * count that starts from a resource value, follows rotation on tablets, and is applied as the span
 * count on every bind.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

import android.content.Context
import android.view.View
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.PresenterState
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.LunaComponent.RenderArguments
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.presenters.ConfigPresenter
import com.veltavo.tve.ui.components.views.contentgrid.ContentGrid
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridSectionView
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridViewHolder
import com.veltavo.tve.ui.components.views.contentgrid.CircleContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.StandardContentGridView as DefaultContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.DetailContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.DetailEpisodesContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.PosterContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.StandardContentGridView as ScheduleContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.ScrollStateHolder
import com.veltavo.tve.ui.components.views.contentgrid.ShowContentGridView
import com.veltavo.tve.ui.components.views.contentgrid.StandardContentGridView
import com.veltavo.tve.utils.CachedFunction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentGridTemplate(templateId: String, private val context: Context) : LunaComponent(
    templateId,
    listOf(ContentType.ItemKindIcon, ContentType.MovieKind,
        ContentType.SeriesKind,
        ContentType.ChannelKind)
), KoinComponent, DefaultLifecycleObserver {

    /**
     * Resolved lazily from Koin on first use; only poster secondary grids reach it, through
     * shouldReload, onCreate and onDestroy.
     */
    val presenter: ConfigPresenter by inject()

    /**
     * A changed presenter forces a reload only for poster secondary grids; an unchanged presenter
     * and every other grid fall back to the base decision.
     */
    override fun shouldReload(): Boolean {
        return if (isPosterSecondaryType() && presenter.isChanged()) {
            true
        } else {
           super.shouldReload()
        }
    }

    /**
     * Its fields live as long as the renderer, so the same scroll state holder and state store go
     * to every view and view holder it creates.
     */
    private inner class ContentGridBinder : ComponentRenderer(this@ContentGridTemplate) {

        /**
         * Receives every PresenterState passed to onStateChanged, and this same instance is handed
         * to each ContentGridViewHolder.
         */
        private val stateStore = SingleLiveEvent<PresenterState>()

        private var gridState = ScrollStateHolder()

        /**
         * The grid shape asked of this renderer's row (poster secondary grids; the column count
         * follows rotation on tablets). It is applied to the row's item list on every bind.
         */
        private var useGridLayout = false
        /**
         * -1 means no count is set; bindView leaves the span count alone while the value is zero
         * or below.
         */
        private var columnCount = -1

        private fun setUseGridLayout(useGrid: Boolean) {
            useGridLayout = useGrid
        }

        private fun setColumnCount(count: Int) {
            columnCount = count
        }

        /**
         * For example, a poster secondary grid on a tablet turned to landscape holds 6 here, so
         * the next bind sets the item list's GridLayoutManager to 6 spans. A missing list, or a
         * list with another layout manager, is left as it is.
         */
        override fun bindView(view: View, position: Int) {
            if (useGridLayout && columnCount > 0) {
                (view.findViewById<RecyclerView>(R.id.itemsRecyclerView)?.layoutManager as? GridLayoutManager)
                    ?.spanCount = columnCount
            }
        }

        /**
         * Placed after the field declarations because Kotlin runs initializers top to bottom;
         * above them, the defaults false and -1 would overwrite what this block sets.
         */
        init {
            if (isPosterSecondaryType()) {
                setUseGridLayout(true)
                setColumnCount(getPosterColumns())
            }
        }

        /**
         * Poster secondary grids, the DETAIL_FAVORITE, STANDARD and DETAIL ids, and hide-if-empty
         * grids with no items never count as matching another renderer; all others use the base
         * comparison.
         */
        override fun isSameAs(componentRenderer: ComponentRenderer): Boolean {
            return if (isPosterSecondaryType() || isDetailType() || isEmptyShowList()) {
                false
            } else {
                super.isSameAs(componentRenderer)
            }
        }

        /**
         * Only tablets recompute columns from the current rotation; phones keep the count set in
         * init. The count is stored for any grid, but bindView applies it only when useGridLayout
         * is true.
         */
        override fun onConfigurationChanged() {
            if (context.isTablet()) {
                setColumnCount(getRotationColumns(context))
            }
        }

        override fun onStateChanged(state: PresenterState) {
            stateStore.setValue(state)
        }

        /**
         * True when hideIfEmpty() holds and getItems() returns an empty list.
         */
        private fun isEmptyShowList(): Boolean {
            return component.hideIfEmpty() && getItems().isEmpty()
        }

        private fun isDetailType(): Boolean {
            return component.getTemplateId() == ContentGridType.DETAIL_FAVORITE.templateId() ||
                component.getTemplateId() == ContentGridType.STANDARD.templateId() ||
                component.getTemplateId() == ContentGridType.DETAIL.templateId()
        }

        /**
         * Adding the template to the owner's lifecycle here still delivers onCreate when the owner
         * is already past that state, because the lifecycle registry brings a new observer up to
         * the current state. The view comes from buildView with the page and this binder's scroll
         * state.
         */
        override fun createViewHolder(arguments: RenderArguments): ComponentViewHolder {
            arguments.lifecycleOwner().lifecycle.addObserver(this@ContentGridTemplate)
            return ContentGridViewHolder(
                buildView(
                    arguments.context(),
                    component.getPage(),
                    gridState
                ),
                arguments.eventListener(),
                arguments.lifecycleOwner(),
                CachedFunction { args: RenderArguments -> PaginationController(args) }.get(arguments),
                stateStore
            )
        }
    }

    /**
     * True only for the POSTER_SECONDARY and POSTER_SECONDARY_FAVORITE ids, the set that gets grid
     * columns, config observation and forced reloads.
     */
    fun isPosterSecondaryType(): Boolean = POSTER_SECONDARY_TYPES.contains(getTemplateId())

    /**
     * Both poster secondary ids read the column count from resources; any other id gets -1, which
     * bindView treats as no count.
     */
    private fun getPosterColumns(): Int {
        return if (getTemplateId() == ContentGridType.POSTER_SECONDARY.templateId() || getTemplateId() == ContentGridType.POSTER_SECONDARY_FAVORITE.templateId()) {
            context.resources.getInteger(R.integer.poster_secondary_columns)
        } else {
            -1
        }
    }

    /**
     * Rotations 0 and 180 give 4 columns, and rotations 90 and 270 give 6. When no display is
     * available the rotation is null, and the count falls back to getPosterColumns.
     */
    @VisibleForTesting
    fun getRotationColumns(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay?.rotation
        return if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            4
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            6
        } else {
            getPosterColumns()
        }
    }

    /**
     * Branches that build a view return at once. Only POSTER_SECONDARY_FAVORITE, DETAIL,
     * DETAIL_FAVORITE and STANDARD_SECONDARY produce a config that falls through to the second
     * when, which picks the view class. DETAIL_SCHEDULE and ids with no listed branch both build
     * StandardContentGridView through its import aliases; the second gets no config.
     */
    private fun buildView(context: Context, page: Page?, scrollState: ScrollStateHolder): ContentGrid {
        val viewType = ContentGridType.fromValue(getTemplateId())
        val config = when (viewType) {
            ContentGridType.STANDARD,
            ContentGridType.STANDARD_PRIMARY -> {
                return StandardContentGridView(context,
                    config = CardViewConfig(template = viewType)
                )
            }
            ContentGridType.POSTER_SECONDARY -> {
                val columns = context.resources.getInteger(R.integer.poster_secondary_columns)
                // On the my-list-page alias, a POSTER_SECONDARY grid becomes a
                // DetailContentGridView with the favorite template and loadMore on. A
                // POSTER_SECONDARY_FAVORITE id gets the same view class with loadMore off.
                if (page?.alias == "my-list-page") {
                    return DetailContentGridView(context,
                        config = CardViewConfig(
                            numColumns = columns,
                            isGrid = true,
                            isHorizontal = false,
                            template = ContentGridType.POSTER_SECONDARY_FAVORITE,
                            hideTitle = true,
                            noItemsLayout = R.layout.no_items_my_list_shows,
                            loadMore = true
                        )
                    )
                }

                // A null page or alias never matches either tabbed alias, so the
                // ShowContentGridView gets no empty-state layout.
                val layout = if (TABBED_SHOWS_PAGES.contains(page?.alias.orEmpty())) {
                    R.layout.no_items_browse_shows_poster_secondary
                } else null
                return ShowContentGridView(context,
                    config = CardViewConfig(
                        numColumns = columns,
                        isGrid = true,
                        isHorizontal = false,
                        template = viewType,
                        hideTitle = true,
                        noItemsLayout = layout
                    )
                )
            }
            ContentGridType.DETAIL_SCHEDULE -> return ScheduleContentGridView(context,
                config = CardViewConfig(template = viewType)
            )
            // CIRCLE maps to the circle view and POSTER_PRIMARY to the poster view. Only the
            // circle view gets the shared scroll state.
            ContentGridType.CIRCLE -> return CircleContentGridView(context,
                config = CardViewConfig(template = viewType),
                scrollStateHolder = scrollState
            )
            ContentGridType.POSTER_PRIMARY -> return PosterContentGridView(context,
                config = CardViewConfig(template = viewType)
            )
            // Falls through to the second when and becomes a DetailContentGridView.
            ContentGridType.POSTER_SECONDARY_FAVORITE -> CardViewConfig(
                numColumns = context.resources.getInteger(R.integer.poster_secondary_columns),
                isGrid = true,
                isHorizontal = false,
                template = viewType,
                hideTitle = true,
                noItemsLayout = R.layout.no_items_my_list_shows,
                loadMore = false
            )
            // DETAIL, DETAIL_FAVORITE and STANDARD_SECONDARY share the same settings; only the
            // view class chosen below differs.
            ContentGridType.DETAIL -> CardViewConfig(
                isGrid = false,
                isHorizontal = false,
                template = viewType,
                hideTitle = true,
                noItemsLayout = R.layout.no_items_my_list_episodes,
                loadMore = true
            )
            ContentGridType.DETAIL_FAVORITE -> CardViewConfig(
                isGrid = false,
                isHorizontal = false,
                template = viewType,
                hideTitle = true,
                noItemsLayout = R.layout.no_items_my_list_episodes,
                loadMore = true
            )
            ContentGridType.STANDARD_SECONDARY -> CardViewConfig(
                isGrid = false,
                isHorizontal = false,
                template = viewType,
                hideTitle = true,
                noItemsLayout = R.layout.no_items_my_list_episodes,
                loadMore = true
            )
            else -> return DefaultContentGridView(context)
        }

        // Only the four config branches reach here; POSTER_SECONDARY_FAVORITE and DETAIL_FAVORITE
        // both end in DetailContentGridView.
        return when (viewType) {
            ContentGridType.DETAIL -> DetailEpisodesContentGridView(context, config = config)
            ContentGridType.STANDARD_SECONDARY -> ContentGridSectionView(context, config = config)
            else -> DetailContentGridView(context, config = config)
        }
    }

    override fun createRenderers(): List<ComponentRenderer> {
        return listOf(ContentGridBinder())
    }

    /**
     * Config observation starts only for poster secondary grids, matching the same check in
     * onDestroy, so start and dispose stay paired.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (isPosterSecondaryType()) {
            presenter.observeConfig()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isPosterSecondaryType()) {
            presenter.dispose()
        }
    }

    override fun onPause(owner: LifecycleOwner) = super.onPause(owner)

    override fun onResume(owner: LifecycleOwner) = super.onResume(owner)

    override fun onStart(owner: LifecycleOwner) = super.onStart(owner)

    override fun onStop(owner: LifecycleOwner) = super.onStop(owner)

    companion object {
        // Page aliases whose POSTER_SECONDARY grids get the browse-shows empty-state layout.
        private val TABBED_SHOWS_PAGES: List<String> = listOf("tabbed-shows-page", "tabbed-shows")

        private val POSTER_SECONDARY_TYPES: List<String> = listOf(
            ContentGridType.POSTER_SECONDARY.templateId(),
            ContentGridType.POSTER_SECONDARY_FAVORITE.templateId()
        )
    }
}
