/*
 * Binds a ListShowModel to a poster card: image, network logo, title, an optional label row and a
 * "new" badge, then sets accessibility text for the card and its child views. getBindingView must
 * run before bind because it is what assigns binding. bind fills the views and then hands off to
 * updateItem for accessibility.
 */
package com.veltavo.tve.ui.components.views.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.PosterSecondaryListBinding
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.presentation.utils.getFirstRowLabel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.contentgrid.cards.ImpressionCard
import com.veltavo.tve.ui.components.views.loadImageUrl

/**
 * Represents a rail item visually.
 */
class PosterSecondaryListWidget
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImpressionCard(context, attrs, defStyleAttr) {

    // Assigned only in getBindingView; reading it earlier throws because it is lateinit.
    lateinit var binding: PosterSecondaryListBinding

    override fun bind(model: ContentModel) {
        // Other model types are ignored, so the card keeps whatever it showed before.
        if (model !is ListShowModel) return
        binding.overlay.image.loadImageUrl(imageUrl = model.image)
        binding.networkIcon.loadImageUrl(imageUrl = model.networkLogo)
        binding.title.text = model.title
        val labelStr = model.getFirstRowLabel()
        binding.label.apply {
            text = labelStr
            // An empty label hides the row with GONE, so it takes no space instead of leaving a
            // blank gap.
            visibility = if (labelStr.isNotEmpty()) View.VISIBLE else View.GONE
        }
        binding.labelBadge.visibility = if (model.isNew) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateItem(model)
    }

    private fun updateItem(
        model: ListShowModel
    ) {
        // The spoken "new" needs isBadged() as well, whereas labelBadge above follows isNew alone.
        val showBadge = isBadged() && model.isNew
        binding.root.setContentDescriptionForModel(
            model,
            showNew = showBadge
        )

        AccessibilityUtils.setSectionAccessibility(
            listOf(
                binding.overlay.image,
                binding.overlay.title,
                binding.networkIcon,
                binding.label,
                binding.title
            ),
            model.id,
            model.sectionTitle ?: ""
        )
    }

    override fun getBindingView(): View {
        binding = PosterSecondaryListBinding.inflate(
            LayoutInflater.from(context), this, false
        )
        return binding.root
    }
}
