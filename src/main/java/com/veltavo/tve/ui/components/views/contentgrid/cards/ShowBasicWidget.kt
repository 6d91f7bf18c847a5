/*
 * Binds a basic show card with title, description and image. It then sets the root content
 * description and groups those three views by the model's id and section title for accessibility.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ShowBasicBinding
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.loadImageUrl

class ShowBasicWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionCard(context, attrs, defStyleAttr) {

    lateinit var binding: ShowBasicBinding

    /**
     * The text and image are set before the accessibility step, which reads the same model.
     */
    override fun bind(model: ContentModel) = with(binding) {
        titleText.text = model.title
        descriptionText.text = model.description
        image.loadImageUrl(imageUrl = model.image)
        bindShowAccessibility(model)
    }

    private fun bindShowAccessibility(model: ContentModel) = with(binding) {
        root.setContentDescriptionForModel(model)

        val imageAndLabel: List<View> = listOf(
            titleText,
            descriptionText,
            image
        )

        // A null section title is passed as an empty string, while model.id is passed as it is.
        AccessibilityUtils.setSectionAccessibility(
            imageAndLabel,
            model.id,
            model.sectionTitle.orEmpty()
        )
    }

    override fun getBindingView(): View {
        binding = ShowBasicBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}
