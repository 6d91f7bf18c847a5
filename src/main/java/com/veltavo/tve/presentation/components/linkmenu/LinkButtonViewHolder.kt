/*
 * Wraps a LinkButtonWidget as a RecyclerView row and passes each bind on to its bindModel.
 */
package com.veltavo.tve.presentation.components.linkmenu

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.domain.model.LinkItem

class LinkButtonViewHolder(val widget: LinkButtonWidget): RecyclerView.ViewHolder(widget) {

    fun bind(item: LinkItem) {
        widget.bindModel(item)
    }
}
