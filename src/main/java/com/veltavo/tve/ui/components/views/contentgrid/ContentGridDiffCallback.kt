/*
 * Compares two ContentModel lists for DiffUtil. Rows count as the same item when their ids match,
 * and as unchanged only when the models are equal. Both lists are held by reference, so they must
 * not change while the diff runs.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import androidx.recyclerview.widget.DiffUtil
import com.veltavo.tve.ui.components.models.ContentModel

class ContentGridDiffCallback(
    oldListItemModelsList: List<ContentModel>,
    newListItemModelsList: List<ContentModel>,
) : DiffUtil.Callback() {
    private val oldItems = oldListItemModelsList
    private val newItems = newListItemModelsList

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id
}
