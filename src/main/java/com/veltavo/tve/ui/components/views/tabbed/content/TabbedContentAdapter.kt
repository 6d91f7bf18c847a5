/*
 * Base RecyclerView adapter for a row of tab labels, where subclasses supply the view holders and
 * their bind. This class owns the label list, binds holders by position and routes clicks.
 * Assigning itemsList, directly or through setItems, diffs against the previous list and
 * dispatches fine-grained updates. So highlightItem, which reassigns a copied list, also refreshes
 * only the rows that changed. A click reports the label and position to the optional listener,
 * then highlights that label when the holder is of the highlight kind.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.ui.components.factories.tabbed.content.TabbedContentHighlight
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.views.ItemClickListener
import kotlin.properties.Delegates
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class TabbedContentAdapter<VH : TabbedContentAdapter.ItemViewHolder>(
    itemClickListener: ItemClickListener<LabelsModel>? = null,
) : RecyclerView.Adapter<VH>(),
    KoinComponent {
    private val eventTracker: Lazy<EventTracker> = inject()
    private var clickListener: ItemClickListener<LabelsModel>? = itemClickListener

    private var elementType: ElementType? = null

    /**
     * Every assignment diffs old against new. Rows match by labelName and count as unchanged only
     * when the whole model is equal. The adapter therefore gets precise insert, remove, move and
     * change updates instead of a full refresh.
     */
    var itemsList: List<LabelsModel> by Delegates.observable(listOf()) { _, oldList, newList ->
        val callback =
            object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size

                override fun getNewListSize() = newList.size

                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean = oldList[oldItemPosition].labelName == newList[newItemPosition].labelName

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean = oldList[oldItemPosition] == newList[newItemPosition]
            }
        // The diff runs on the calling thread and dispatches straight to this adapter.
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
    }

    /** The call forms the tabbed widgets hand the labels over and read them back with. */
    fun setItems(items: List<LabelsModel>) {
        itemsList = items
    }

    fun getItems(): List<LabelsModel> = itemsList

    fun setElementType(elementType: ElementType) {
        this.elementType = elementType
    }

    fun setClickListener(itemClickListener: ItemClickListener<LabelsModel>?) {
        clickListener = itemClickListener
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
    ) {
        holder.bind(itemsList[position])

        // The click reads the holder's current position, so it follows items that move without a
        // rebind.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) onItemClicked(currentPosition, holder, it)
        }
    }

    override fun getItemCount() = itemsList.size

    private fun onItemClicked(
        position: Int,
        holder: ItemViewHolder,
        view: View,
    ) {
        // The listener is told before any highlight, with the label as it stood at click time.
        clickListener?.onItemClick(itemsList[position], position)

        // Holders of the highlight kind mark the clicked label as the selected one
        if (holder.toString() == TabbedContentHighlight.HIGHLIGHT.value) {
            highlightItem(position)
        }
    }

    /**
     * Reassigns a copy where only index is selected, e.g. index 2 of 4 labels gives false, false,
     * true, false. An index out of range clears every selection. The observable diff then rebinds
     * just the labels whose flag changed.
     */
    fun highlightItem(index: Int) {
        itemsList =
            itemsList.mapIndexed { i, labelsModel ->
                labelsModel.copy(
                    isSelected = i == index,
                )
            }
    }

    abstract class ItemViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bind(labelsModel: LabelsModel)
    }
}
