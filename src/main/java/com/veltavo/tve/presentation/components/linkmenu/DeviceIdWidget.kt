/*
 * Shows a link item's raw linkTitle in the DeviceIdBinding layout, replacing the parent's resource
 * lookup and formatted description. getBindingView inflates and stores the binding, so it must run
 * before bindModel.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.DeviceIdBinding
import com.veltavo.tve.domain.model.LinkItem

open class DeviceIdWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinkButtonWidget(context, attrs, defStyleAttr) {

    /**
     * Set only in getBindingView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DeviceIdBinding

    override fun bindModel(model: LinkItem) {
        with(binding.textView) {
            text = model.linkTitle
            contentDescription = model.linkTitle
        }
    }

    override fun getBindingView(): View {
        val inflater = LayoutInflater.from(context)
        binding = DeviceIdBinding.inflate(inflater, this, false)
        return binding.root
    }
}
