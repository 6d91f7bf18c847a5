/*
 * A BaseComponentView for ListVideoModel that shows only a header. getBindingView inflates the
 * layout unattached and stores the binding, which bindModel then uses.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.UpNextTextBinding
import com.veltavo.tve.extensions.setHeading
import com.veltavo.tve.ui.components.models.ListVideoModel

class UpNextTextWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComponentView<ListVideoModel>(context, attrs, defStyleAttr) {
    override fun getBindingView(): View {
        binding = UpNextTextBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
    private lateinit var binding: UpNextTextBinding
    /**
     * The model's fields are not read; binding only marks the header as a heading.
     */
    override fun bindModel(model: ListVideoModel) {
        binding.header.setHeading()
    }
}
