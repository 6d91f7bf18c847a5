/*
 * Renders a compact card with an image and a title, then applies accessibility data. `binding` is
 * assigned only in getBindingView, so inflation must come before bind.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.CompactWidgetBinding
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.utils.setSectionAccessibility
import com.veltavo.tve.ui.components.views.loadImageUrl

class DefaultCompactListWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImpressionCard(context, attrs, defStyleAttr) {

    private lateinit var binding: CompactWidgetBinding

    private fun updateTracking(model: ContentModel) {
        setContentDescriptionForModel(binding.root, model)
        val viewsToUpdate = listOf(
            binding.image, binding.title
        )
        // Only the image and the title get section accessibility, and a null sectionTitle becomes
        // an empty string.
        viewsToUpdate.setSectionAccessibility(model.id, model.sectionTitle ?: "")
    }

    override fun bind(model: ContentModel) {
        binding.image.loadImageUrl(model.image)
        // The image's content description is set to the raw model id, not to a caption.
        binding.image.contentDescription = model.id
        binding.title.text = model.title
        updateTracking(model)
    }

    override fun getBindingView(): View {
        binding = CompactWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

}
