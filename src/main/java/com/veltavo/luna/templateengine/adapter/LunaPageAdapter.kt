/*
 * Shows a list of renderers as rows, using each row's position as its view type so that every
 * renderer builds its own holder. Each holder receives one RenderArguments bundle carrying the
 * listeners and LiveData the adapter was built with. Assigning items redraws every row. Binding
 * sets recyclability and span first, then binds the holder and the renderer, and last notifies
 * componentBinding.
 */
package com.veltavo.luna.templateengine.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.veltavo.luna.presentation.models.PageState
import com.veltavo.luna.presentation.models.ScrolledData
import com.veltavo.luna.templateengine.CollectionListener
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.Dimensions
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener

/**
 * The page list: one row per [ComponentRenderer], each with the view holder its renderer makes.
 */
class LunaPageAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val componentBinding: ComponentRenderer.ComponentBinding,
    private val headerListener: ComponentRenderer.HeaderListener,
    private val componentStateListener: ComponentRenderer.ComponentStateListener,
    private val scrollStateLiveData: LiveData<PageState>,
    private val scrollPositionLiveData: LiveData<ScrolledData>,
    private val paginationRequestListener: PaginationRequestListener,
    private val pageLoadListener: Dimensions,
    private val scrollToTopListener: ScrollToTopListener,
    private val loadListener: ComponentRenderer.LoadListener,
    private val collectionListener: CollectionListener?,
    private val viewModelStoreOwner: ViewModelStoreOwner
) : RecyclerView.Adapter<ComponentViewHolder>() {

    /**
     * There is no diffing: every assignment rebinds all rows, and positions map to the new
     * renderers straight away.
     */
    var items: List<ComponentRenderer> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Goes through the setter, so the list is redrawn empty.
     */
    fun clear() {
        items = emptyList()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Comes from the hash of the renderer's id, so two renderers with equal ids get equal item
     * ids.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    /** Every row has its own view type, so each renderer makes its own holder. */
    override fun getItemViewType(position: Int): Int = position

    /**
     * The viewType is the row position from getItemViewType, so items[viewType] is that row's
     * renderer. The root layout is the parent's root view when that is a ViewGroup; otherwise it
     * is a new FrameLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder =
        items[viewType].createViewHolder(
            LunaComponent.RenderArguments(
                rootLayout = parent.rootView as? ViewGroup ?: FrameLayout(context),
                context = context,
                lifecycleOwner = lifecycleOwner,
                componentBinding = componentBinding,
                headerListener = headerListener,
                componentStateListener = componentStateListener,
                scrollStateLiveData = scrollStateLiveData,
                scrollPositionLiveData = scrollPositionLiveData,
                paginationRequestListener = paginationRequestListener,
                pageLoadListener = pageLoadListener,
                scrollToTopListener = scrollToTopListener,
                loadListener = loadListener,
                collectionListener = collectionListener,
                viewModelStoreOwner = viewModelStoreOwner
            )
        )

    /**
     * The position is NO_POSITION (-1) while the holder is being removed or the data is changing;
     * indexing items with it would throw, so the callback is skipped.
     */
    override fun onViewAttachedToWindow(holder: ComponentViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) items[position].onViewAttached(holder.itemView, position)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
        val renderer = items[position]
        // Set before binding, so a renderer that is not recyclable keeps its holder from the
        // start.
        holder.setIsRecyclable(renderer.isRecycled)
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = renderer.isFullSpan
        holder.bind(renderer)
        renderer.bindView(holder.itemView, position)
        // Called only after both the holder and the renderer have bound, so the listener sees a
        // fully bound row.
        componentBinding.onComponentBound(renderer, renderer.component, position, false)
    }
}
