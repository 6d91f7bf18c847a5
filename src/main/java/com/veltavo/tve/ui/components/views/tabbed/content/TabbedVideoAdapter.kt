/*
 * Adapts a list of ListVideoModel items into view holders that subclasses create and fill in bind.
 * Assigning itemsList refreshes every row. Binding a row wires its click to the shared
 * ContentComponent listener, except for highlight-mini rows whose widget declines to show the
 * model.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.BaseComponentView as BaseWidget
import com.veltavo.tve.ui.components.views.SnackbarManager
import com.veltavo.tve.ui.components.views.shouldDisplayModel
import com.veltavo.tve.utils.EntitlementGate
import kotlin.properties.Delegates

abstract class TabbedVideoAdapter<VH : TabbedVideoAdapter.TabbedContentViewHolder>(
    val lifecycleOwner: LifecycleOwner?,
    var listener: ContentComponent<ContentModel>? = null,
) : RecyclerView.Adapter<VH>() {

    /**
     * Every assignment, even of an equal list, triggers a full notifyDataSetChanged.
     */
    var itemsList: List<ListVideoModel> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount() = itemsList.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = itemsList[position]
        val highlightMiniViewType = ContentGridType.HIGHLIGHT_MINI.value
        holder.bind(item)
        // The cast to BaseWidget runs only after the string check passes, because &&
        // short-circuits. Rows that match stay unclickable and get no entitlement registration or
        // click listener.
        if (holder.itemView.toString() == highlightMiniViewType && (holder.itemView as BaseWidget<*>).shouldDisplayModel(
                item
            ).not()
        ) {
            holder.itemView.isClickable = false
            return
        }
        EntitlementGate.registerLifecycle(lifecycleOwner)
        holder.itemView.setOnClickListener {
            // The position used here is captured when the row is bound.
            onItemClick(item, position, it)
        }
    }

    private fun onItemClick(item: ListVideoModel, position: Int, view: View) {
        SnackbarManager.dismissCurrentToast()
        listener?.bindItem(item, position)
    }

    abstract class TabbedContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ListVideoModel)
    }
}
