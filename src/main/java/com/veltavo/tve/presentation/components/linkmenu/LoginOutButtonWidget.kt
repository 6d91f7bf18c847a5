/*
 * A link-menu row whose content comes wholly from the LoginOutButtonBinding layout. It inflates
 * and keeps the binding but shows no item data. LinkButtonAdapter also skips binding and click
 * wiring for views of this class.
 */
package com.veltavo.tve.presentation.components.linkmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.LoginOutButtonBinding
import com.veltavo.tve.domain.model.LinkItem

class LoginOutButtonWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinkButtonWidget(context, attrs, defStyleAttr) {

    private lateinit var binding: LoginOutButtonBinding

    override fun bindModel(model: LinkItem) {
        // Intentionally does not bind the model, so the parent's title text is not applied.
    }

    override fun getBindingView(): View {
        val inflater = LayoutInflater.from(context)
        binding = LoginOutButtonBinding.inflate(inflater, this, false)
        return binding.root
    }
}
