/*
 * Renders collection items as a row of selectable network entries. Each entry shows a logo, or the
 * item name when there is no logo or the logo fails to load. The adapter keeps one selected
 * position. Tapping a different row notifies the click listener, rebinds the old and new rows, and
 * records a selection event. Each holder binds colour or greyscale styling, the selection line,
 * and a content description built from the item's position and the list size.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.CollectionItemInfo
import com.veltavo.luna.utils.hasLogo
import com.veltavo.luna.utils.isPresent
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.databinding.LabelItemBinding
import com.veltavo.tve.ui.components.utils.setContentDescriptions
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.loadImageUrlWithCallback

class LinksAdapter : RecyclerView.Adapter<LinksAdapter.NetworkViewHolder>() {

    private var clickListener: ItemClickListener<Int>? = null

    private var _binding: LabelItemBinding? = null
    private val binding get() = _binding!!

    /**
     * Index of the row drawn as selected. setSelectedPosition changes it without notifying, so the
     * change appears only on the next rebind.
     */
    private var selectedPosition: Int = 1

    private var items: List<CollectionItemInfo> = listOf()

    /**
     * Tapping the already selected row does nothing. The rebind requests only schedule work, so
     * selectedPosition already holds the new index when both rows are rebound. For example,
     * tapping row 3 while row 1 is selected redraws row 1 unselected and row 3 selected.
     */
    private fun onItemClick(position: Int, itemView: View) {
        if (selectedPosition != position) {
            clickListener?.onItemClick(0, position)
            notifyItemChanged(selectedPosition)
            notifyItemChanged(position)
            selectedPosition = position
            if (items[position].name.isPresent) {
                // Records the selection only when the item's name passes isPresent.
                ApptentiveTracker().trackSelected(items[position].name ?: "")
            }
        }
    }

    override fun onBindViewHolder(holder: NetworkViewHolder, position: Int) {
        holder.bindItem(items, position, selectedPosition == position)
        // The listener captures the position at bind time, so a row that moves without being
        // rebound reports its old position.
        holder.itemView.setOnClickListener {
            onItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder {
        _binding = LabelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NetworkViewHolder(binding)
    }

    override fun getItemCount() = items.size

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setClickListener(listener: ItemClickListener<Int>?) {
        clickListener = listener
    }

    /**
     * Replaces the list without notifying observers, so the rows change only after the adapter is
     * notified.
     */
    fun setItems(itemList: List<CollectionItemInfo>) {
        items = itemList
    }

    fun getItems(): List<CollectionItemInfo> {
        return items
    }

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE
    }

    // Holder class for networks.
    class NetworkViewHolder(private val binding: LabelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The logo URL is the first image's URL, or null when the item has no images. Selected
         * rows show the logo in colour at full alpha, and others show it in greyscale at alpha 128
         * of 255.
         */
        fun bindItem(items: List<CollectionItemInfo>, position: Int, isSelected: Boolean) {
            val name = items[position].name
            val logoUrl = when {
                items[position].images.isNotEmpty() -> items[position].images.first().url
                else -> null
            }
            binding.root.isSelected = isSelected

            if (logoUrl.hasLogo()) {
                setLogoVisible(true)
                loadLogo(logoUrl ?: "", name ?: "")
            } else {
                setLogoVisible(false)
                setNetworkName(name ?: "")
            }
            if (binding.root.isSelected) {
                showColorLogo(binding.networkLogo)
            } else {
                grayscaleLogo(binding.networkLogo)
            }
            binding.line.visibility = if (binding.root.isSelected) {
                View.VISIBLE
            } else {
                HIDDEN_VISIBILITY
            }
            // The position is passed zero-based, so the third of five items is described with 2
            // and 5.
            setContentDescription(name, logoUrl, position, items.size)
        }

        private fun setContentDescription(name: String?, logoUrl: String?, position: Int, size: Int) {
            setContentDescriptions(
                listOf(binding.networkLogo, binding.networkName),
                binding.root.context.getString(R.string.content_description_network_selector, name ?: logoUrl ?: "", position, size)
            )
        }

        private fun loadLogo(url: String, name: String) {
            // A successful load makes the logo visible. A failed load sets the name text and shows
            // it in place of the logo, so for items with a logo the name is filled in only on that
            // path.
            binding.networkLogo.loadImageUrlWithCallback(url, onImageLoadFail = { onLogoFallback(name) }, onImageLoadSuccess = { onLogoLoaded() })
        }

        private fun onLogoFallback(name: String) {
            setNetworkName(name)
            setLogoVisible(false)
        }

        private fun onLogoLoaded() {
            setLogoVisible(true)
        }

        private fun setNetworkName(name: String) {
            binding.networkName.text = name
        }

        private fun showColorLogo(view: ImageView) {
            view.colorFilter = null
            view.imageAlpha = 255
        }

        private fun grayscaleLogo(view: ImageView) {
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0.0f)
            view.colorFilter = ColorMatrixColorFilter(colorMatrix)
            view.imageAlpha = 128
        }

        /**
         * After each call, exactly one of the logo and the name is visible.
         */
        private fun setLogoVisible(it: Boolean) {
            binding.networkLogo.visibility = if (it) {
                View.VISIBLE
            } else {
                HIDDEN_VISIBILITY
            }
            binding.networkName.visibility = if (!it) {
                View.VISIBLE
            } else {
                HIDDEN_VISIBILITY
            }
        }
    }
}
