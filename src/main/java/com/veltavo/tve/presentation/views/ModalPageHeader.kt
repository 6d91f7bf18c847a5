/*
 * Header component whose only behaviour is a close button: binding a Model wires the button to run
 * the model's close callback and then record a click event for the close element.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.ModalPageHeaderBinding
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.views.BaseComponentView
import org.koin.core.component.inject

class ModalPageHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseComponentView<ModalPageHeader.Model>(context, attrs, defStyleAttr) {

    val eventManager: EventTracker by inject()

    override fun bindModel(model: Model) {
        binding.closeButton.setOnClickListener {
            // The callback runs before the click is tracked.
            model.onCloseButtonClick()
            eventManager.trackClickEvent(
                ClickEventPayload(
                    element = ElementType.CLOSE.value
                )
            )
        }
    }

    /**
     * Set only in getBindingView, and bindModel reads it, so getBindingView must have run first or
     * the lateinit access throws.
     */
    private lateinit var binding: ModalPageHeaderBinding

    override fun getBindingView(): View {
        binding = ModalPageHeaderBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    data class Model(
        val onCloseButtonClick: () -> Unit
    )
}
