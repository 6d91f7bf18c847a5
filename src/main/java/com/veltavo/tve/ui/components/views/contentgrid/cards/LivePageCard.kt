/*
 * Binds a live-page video model into one of two children of a ViewFlipper and forwards the model
 * to the chosen child's own bindModel. The binding is inflated in getBindingView, which must run
 * before any bind.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ViewFlipper
import androidx.core.view.isVisible
import com.veltavo.tve.databinding.LivePageBinding
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.BaseComponentView

/**
 * Shows either the up-next text layout or the highlight mini layout, depending on the model.
 */
class LivePageCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseComponentView<ListVideoModel>(context, attrs, defStyleAttr) {

    private lateinit var binding: LivePageBinding

    override fun getBindingView(): View {
        binding = LivePageBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: ListVideoModel) {
        // The flipper is made visible again on every bind, whichever layout is chosen.
        binding.flipper.isVisible = true
        // Single-season shows get the up-next layout; every other show gets the highlight layout.
        if (model.isSingleSeasonShow) {
            // The enum ordinal is used as the child index, so the enum's declaration order must
            // match the order of the flipper's children in the layout.
            binding.flipper.displayedChild =
                LivePageLayoutPosition.LIVE_PAGE_UP_NEXT_TEXT_LAYOUT_POSITION.ordinal
            binding.upNext.bindModel(model)
        } else {
            binding.flipper.displayedChild =
                LivePageLayoutPosition.LIVE_PAGE_HIGHLIGHT_MINI_LAYOUT_POSITION.ordinal
            binding.highlightMini.bindModel(model)
        }
    }
}
