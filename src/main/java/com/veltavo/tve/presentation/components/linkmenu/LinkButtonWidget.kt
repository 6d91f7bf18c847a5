/*
 * Base row widget for the link menu. getBindingView inflates and keeps a LinkButtonBinding, and
 * bindModel then fills its text view from a LinkItem. Subclasses replace both methods with their
 * own layouts.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.LinkButtonBinding
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.ui.components.views.BaseComponentView

open class LinkButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseComponentView<LinkItem>(context, attrs, defStyleAttr) {

    /**
     * Set in getBindingView; bindModel before that throws.
     */
    private lateinit var binding: LinkButtonBinding

    override fun bindModel(model: LinkItem) {
        with(binding.textView) {
            // LocalLinkItem titles come from the type's string resource; other items use linkTitle
            // unchanged.
            val title = if (model is LocalLinkItem) {
                context.getString(model.type.titleResource)
            } else {
                model.linkTitle
            }
            text = title
            // The spoken description puts the title into the about_page_button_name format string
            // rather than using it bare.
            contentDescription = context.getString(R.string.about_page_button_name, title)
        }
    }

    override fun getBindingView(): View {
        val inflater = LayoutInflater.from(context)
        binding = LinkButtonBinding.inflate(inflater, this, false)
        return binding.root
    }

}
