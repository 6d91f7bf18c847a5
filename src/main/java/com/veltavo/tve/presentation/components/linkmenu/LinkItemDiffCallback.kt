/*
 * Lets ListAdapter match old and new link items by equality, then decide whether a matched row
 * needs rebinding by comparing titles.
 */
package com.veltavo.tve.presentation.components.linkmenu

import androidx.recyclerview.widget.DiffUtil
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LocalLinkItem

class LinkItemDiffCallback : DiffUtil.ItemCallback<LinkItem>() {

    override fun areItemsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean {
        // Two local items compare title resources. A local and a non-local item never match. Any
        // other pair compares linkTitle, so titles "A" and "A" give true.
        return if(oldItem is LocalLinkItem && newItem is LocalLinkItem) {
            oldItem.type.titleResource == newItem.type.titleResource
        }
        else {
            if(oldItem is LocalLinkItem || newItem is LocalLinkItem) {
                false;
            } else {
                oldItem.linkTitle == newItem.linkTitle
            }
        }

    }

}
