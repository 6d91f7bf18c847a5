/*
 * Turns label models into selectable rows that show either a logo image or a text name, with a
 * line marking the selected row. Each bind sets the row's selection first, then decides whether
 * the name is visible, then sets up and loads the logo, and finally sets the content descriptions.
 * A failed logo load hides the logo and shows the name instead.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.veltavo.tve.databinding.LabelItemBinding
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.utils.setContentDescriptions
import com.veltavo.tve.ui.components.views.loadImageUrlWithCallback
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentAdapter

class HighlightLabelsAdapter : TabbedContentAdapter<HighlightLabelsAdapter.LabelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder =
        LabelViewHolder(
            LabelItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    class LabelViewHolder(private val binding: LabelItemBinding) :
        TabbedContentAdapter.ItemViewHolder(binding.root) {
        companion object {
            private const val GONE_VISIBILITY = View.GONE
        }

        override fun bind(label: LabelsModel) {
            val logoUrl = label.image?.url
            // This is set before bindLogo, which reads the logo's own selected state; Android
            // passes a parent's selection down to its child views.
            itemView.isSelected = label.isSelected
            bindName(logoUrl, label.labelName)
            bindLogo(logoUrl, label.labelName)
            // INVISIBLE keeps the line's layout space, so selecting a row does not shift its
            // contents.
            binding.line.visibility = if (label.isSelected) View.VISIBLE else View.INVISIBLE
            applyTextColor(label)
        }

        // Uses the label name as the content description for both the logo and the name view.
        private fun applyTextColor(label: LabelsModel) {
            setContentDescriptions(
                listOf(
                    binding.networkLogo,
                    binding.networkName
                ),
                label.labelName
            )
        }

        // Selected rows show the logo at full opacity and others at half. With a URL the logo is
        // shown and loaded, and a failed load swaps in the name. Without a URL the name is shown.
        private fun bindLogo(logoUrl: String?, contentDescription: String?) {
            binding.networkLogo.alpha = if (binding.networkLogo.isSelected) {
                1f
            } else {
                0.5f
            }
            if (logoUrl != null) {
                binding.networkLogo.isVisible = true
                binding.networkLogo.loadImageUrlWithCallback(logoUrl, onImageLoadFail = { showNetworkName() })
            } else {
                binding.networkLogo.isVisible = false
                binding.networkName.isVisible = true
            }
            binding.networkLogo.contentDescription = contentDescription
        }

        // The name text is always set but is shown only when there is no logo URL. For example, a
        // label with an image URL keeps its name GONE until the load fails.
        private fun bindName(logoUrl: String?, name: String?) {
            binding.networkName.text = name
            if (logoUrl != null) {
                binding.networkName.visibility = GONE_VISIBILITY
            } else {
                binding.networkName.visibility = View.VISIBLE
            }
        }

        private fun showNetworkName() {
            binding.networkLogo.visibility = GONE_VISIBILITY
            binding.networkName.visibility = View.VISIBLE
        }

        override fun toString(): String {
            return "highlight"
        }
    }
}
