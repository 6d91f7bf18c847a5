/*
 * Builds season selector rows for a TabbedContentAdapter; each holder inflates its own
 * SeasonSelectorBinding and shows one LabelsModel as a season label.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.SeasonSelectorBinding
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentAdapter

class SeasonSelectorAdapter : TabbedContentAdapter<SeasonSelectorAdapter.SeasonSelectorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonSelectorViewHolder {
        // attachToParent is false because RecyclerView adds the holder's view to the parent
        // itself.
        val binding = SeasonSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SeasonSelectorViewHolder(binding)
    }

    class SeasonSelectorViewHolder(private val binding: SeasonSelectorBinding) :
        TabbedContentAdapter.ItemViewHolder(binding.root) {
        override fun bind(label: LabelsModel) {
            with(binding.seasonText) {
                // The selected state comes from the label. The visible text and the spoken
                // description format the same labelName into different strings.
                isSelected = label.isSelected
                text = context.getString(R.string.season_selector_label, label.labelName)
                contentDescription = context.getString(R.string.content_description_season_selector, label.labelName)
            }
        }
    }
}
