/*
 * Shows a list video model's section title in a label inflated from LabelWidgetBinding.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.LabelWidgetBinding
import com.veltavo.tve.ui.components.models.ListVideoModel

class LabelWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComponentView<ListVideoModel>(context, attrs, defStyleAttr) {

    /**
     * Assigned in getBindingView, which the base class init calls during construction. Having no
     * initializer, it is not reset when this class's own initializers run.
     */
    private lateinit var binding: LabelWidgetBinding

    override fun bindModel(model: ListVideoModel) {
        // A null title leaves the label's current text as it is.
        model.sectionTitle?.let {
            binding.label.text = it
        }
    }

    override fun getBindingView(): View {
        // attachToParent is false because the base init adds the returned root itself.
        binding = LabelWidgetBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}
