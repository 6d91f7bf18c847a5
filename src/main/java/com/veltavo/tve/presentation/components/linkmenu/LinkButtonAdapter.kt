/*
 * Feeds LinkItems into RecyclerView rows. getItemViewType picks each item's layout,
 * onCreateViewHolder inflates that layout as a LinkButtonWidget, and onBindViewHolder binds the
 * item and wires its click.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.veltavo.idsgo.R
import com.veltavo.tve.domain.model.DisplayLinkItem
import com.veltavo.tve.domain.model.LinkItem

/**
 * clickListener receives the item and its adapter position at click time.
 */
class LinkButtonAdapter(val clickListener: (LinkItem, Int) -> Unit) :
    ListAdapter<LinkItem, LinkButtonViewHolder>(LinkItemDiffCallback()) {

    /**
     * The inflated layout's root must be a LinkButtonWidget, or the cast throws
     * ClassCastException.
     */
    fun createItemView(group: ViewGroup, layoutId: Int) =
        LayoutInflater.from(group.context).inflate(layoutId, group, false) as LinkButtonWidget

    override fun onBindViewHolder(holder: LinkButtonViewHolder, position: Int) {
        // Login/out rows are left unbound, with no click listener set, and so is every row while
        // the list holds one item or none.
        if (holder.itemView !is LoginOutButtonWidget && itemCount > 1) {
            val item = getItem(position)
            item?.let {
                holder.bind(item)
                // DisplayLinkItem rows get no click listener set here.
                if (item !is DisplayLinkItem) {
                    holder.itemView.setOnClickListener {
                        // adapterPosition is read at click time, so it reflects moves made after
                        // binding.
                        clickListener.invoke(item, holder.adapterPosition)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item?.layoutId ?: R.layout.link_button_card
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkButtonViewHolder {
        return LinkButtonViewHolder(createItemView(parent, viewType))
    }


}
