/*
 * Binds a primary-list poster from either a ListShowModel or a ListLinkModel. Show models fill the
 * network icon, the row label badge and the new badge. Link models hide all three and show only
 * the poster and title.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.veltavo.tve.databinding.PrimaryShowListWidgetBinding
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.presentation.utils.getFirstRowLabel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.utils.findAlternateImage
import com.veltavo.tve.ui.components.views.loadImageUrl

class PosterPrimaryListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionCard(context, attrs, defStyleAttr) {

    lateinit var binding: PrimaryShowListWidgetBinding

    override fun bind(model: ContentModel) {
        // There is no else branch, so any other model type leaves the card exactly as it was last
        // bound.
        when (model) {
            is ListShowModel -> bindListShowModel(model)
            is ListLinkModel -> bindShowModel(model)
        }
    }

    @Suppress("MagicNumber")
    fun bindShowModel(model: ListLinkModel) = with(binding) {
        // An empty alternate image URL falls back to the model's own image.
        imageContainer.image.loadImageUrl(
            imageUrl = (model.images.findAlternateImage()?.url?.takeIf { it.isNotEmpty() } ?: model.image).orEmpty()
        )
        // Link models have no network logo, row label or new flag, so these views are hidden
        // rather than left from an earlier show binding.
        networkIcon.isVisible = false
        titleText.text = model.title
        tileBadge.isVisible = false
        labelBadge.isVisible = false
        setContentDescriptionForModel(model)
    }

    @Suppress("MagicNumber")
    fun bindListShowModel(model: ListShowModel) = with(binding) {
        imageContainer.image.loadImageUrl(imageUrl = model.image)
        networkIcon.loadImageUrl(imageUrl = model.networkLogo)
        titleText.text = model.title
        // The row label badge is shown only when getFirstRowLabel returns non-empty text.
        getFirstRowLabel(model).let {
            tileBadge.text = it
            tileBadge.isVisible = it.isNotEmpty()
        }
        // The new badge needs both isBadged and model.isNew. The same condition goes to the
        // content description, so the spoken "new" matches the visible badge.
        labelBadge.isVisible = isBadged && model.isNew
        setContentDescriptionForModel(model, showNew = isBadged && model.isNew)
    }

    override fun getBindingView(): View {
        binding = PrimaryShowListWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}
