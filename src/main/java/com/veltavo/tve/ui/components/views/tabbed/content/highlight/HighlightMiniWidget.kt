/*
 * Reuses HighlightWidget's whole binding and layout, and after the parent has bound the model it
 * hides the header and line views, so this variant differs only in those two views.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.veltavo.tve.ui.components.models.ListVideoModel

class HighlightMiniWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HighlightWidget(context, attrs, defStyleAttr) {

    override fun bindModel(model: ListVideoModel) {
        super.bindModel(model)

        binding.header.isVisible = false
        binding.line.isVisible = false
    }
}
