/*
 * Renders a content card with a template label, title, description and image from a ContentModel,
 * then applies accessibility data. `binding` is assigned only in getBindingView, so inflation must
 * come before bind. bind fills the views and ends with updateTracking.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.PrimaryCardBinding
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.utils.setSectionAccessibility
import com.veltavo.tve.ui.components.views.loadImageUrl

class DefaultBasicWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImpressionCard(context, attrs, defStyleAttr) {

    private lateinit var binding: PrimaryCardBinding

    /**
     * This is public, unlike the compact variant. It sets the root's content description and tags
     * all four text and image views with the model id and section title. A null sectionTitle is
     * passed as an empty string.
     */
    fun updateTracking(model: ContentModel) {
        setContentDescriptionForModel(binding.root, model)
        val viewsToUpdate = listOf(
            binding.templateText, binding.titleText, binding.secondaryTitle, binding.image
        )
        viewsToUpdate.setSectionAccessibility(model.id, model.sectionTitle ?: "")
    }

    override fun bind(model: ContentModel) {
        binding.templateText.text = model.template
        binding.titleText.text = model.title
        binding.secondaryTitle.text = model.description
        binding.image.loadImageUrl(model.image)
        updateTracking(model)
    }

    override fun getBindingView(): View {
        binding = PrimaryCardBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}
