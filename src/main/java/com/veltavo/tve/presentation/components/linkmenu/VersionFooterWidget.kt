/*
 * A footer row that shows a link item's linkTitle as both its text and its spoken description in
 * the VersionFooterBinding layout. It skips the parent's resource lookup and description format.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.VersionFooterBinding
import com.veltavo.tve.domain.model.LinkItem

class VersionFooterWidget @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinkButtonWidget(context, attrs, defStyleAttr) {

    /**
     * Set in getBindingView, which must run before bindModel or access throws.
     */
    private lateinit var binding: VersionFooterBinding

    override fun bindModel(model: LinkItem) {
      with(binding.textView) {
          text = model.linkTitle
          contentDescription = model.linkTitle
      }
    }

    override fun getBindingView(): View {
       val inflater = LayoutInflater.from(context)
        binding = VersionFooterBinding.inflate(inflater, this, false)
        return binding.root
    }
}
