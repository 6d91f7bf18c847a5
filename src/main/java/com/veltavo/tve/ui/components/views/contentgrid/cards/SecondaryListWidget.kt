/*
 * Binds a secondary-list card with title, template text, image and, for ListVideoModel only, a
 * season and episode subtitle. It then groups the four text and image views under the model's id
 * and section title for accessibility.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.SecondaryListBinding
import com.veltavo.tve.extensions.getSeasonEpisodeReference
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.loadImageUrl

class SecondaryListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionCard(context, attrs, defStyleAttr) {

    lateinit var binding: SecondaryListBinding

    override fun bind(model: ContentModel) = with(binding) {
        titleText.text = model.title
        // Models other than ListVideoModel cast to null and become "", which clears any subtitle
        // left from an earlier binding.
        subtitleText.text = (model as? ListVideoModel)?.getSeasonEpisodeReference(
            context
        ).orEmpty()
        templateText.text = model.template
        image.loadImageUrl(imageUrl = model.image)
        bindAccessibilityLabels(model)
    }

    private fun bindAccessibilityLabels(model: ContentModel) = with(binding) {
        root.setContentDescriptionForModel(model)

        val labels: List<View> = listOf(
            titleText,
            image,
            templateText,
            subtitleText
        )

        // All four views share the same id and section title, with a null section title passed as
        // "".
        AccessibilityUtils.setSectionAccessibility(
            labels,
            model.id,
            model.sectionTitle.orEmpty()
        )
    }

    override fun getBindingView(): View {
        binding = SecondaryListBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}
