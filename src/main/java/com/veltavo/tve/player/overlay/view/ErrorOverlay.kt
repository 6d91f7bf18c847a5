/*
 * Shows a player error screen from an observed ErrorUIModel. Each emitted model fills the title,
 * message and buttons, then is reported through the controller as a PlayerErrorEvent.
 * bindViewModel must run before the view is attached, because attaching starts observation on the
 * lateinit controller. Button clicks send ErrorOverlayAction values back to the same controller,
 * and the back button also finishes the host activity when one is found.
 */
package com.veltavo.tve.player.overlay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.common.getActivity
import com.veltavo.common.isTvMode
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.tve.databinding.ErrorOverlayBinding
import com.veltavo.tve.eventmanager.componenteventtriggers.PlayerErrorEvent
import com.veltavo.tve.player.model.ErrorUIModel
import com.veltavo.tve.player.overlay.error.ErrorOverlayAction
import com.veltavo.tve.player.overlay.error.ErrorOverlayController
import com.veltavo.tve.ui.components.utils.ComponentType

class ErrorOverlay @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
    private val lifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) : ConstraintLayout(context, attr, defStyle) {
    /**
     * Inflated into this layout on first access, which is the first render of an error state, so
     * an overlay that never receives a state has no child views.
     */
    private val binding: ErrorOverlayBinding by lazy {
        ErrorOverlayBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private lateinit var viewModel: ErrorOverlayController
    private var isObserving = false
    private fun setErrorView(uiModel: ErrorUIModel) {
        binding.let {
            with(it) {
                errorTitle.text = context.getString(uiModel.errorTitle)
                errorMessage.text = context.getString(uiModel.errorMessage)
                retryButton.visibility = if (uiModel.showButton) View.VISIBLE else View.GONE
                retryButton.text = retryButton.context.getString(uiModel.buttonText)
                // The click builds its action from the uiModel captured at render time; a later
                // state replaces this listener rather than changing it.
                retryButton.setOnClickListener { viewModel.onAction(createErrorState(uiModel)) }
                backButton.setOnClickListener {
                    viewModel.onAction(
                        ErrorOverlayAction.PrimaryAction(
                            label = ComponentType.BACKBUTTON.label
                        )
                    )
                    // Runs after the back action is sent; when no activity is found the action is
                    // still reported but nothing closes.
                    getActivity()?.finish()
                }
            }
        }
        // Only TV mode sets the back button label and moves focus; on other devices the back
        // button keeps its layout text and focus is left alone.
        if (context.isTvMode()) {
            binding.backButton.text = context.getString(uiModel.backButtonText)
            with(binding) {
                // Set the right button to focus
                if (uiModel.showButton) retryButton.requestFocus() else backButton.requestFocus()
            }
        }
    }

    fun createErrorState(uiModel: ErrorUIModel): ErrorOverlayAction {
        val buttonText = context.getString(uiModel.buttonText)
        // Code 10000 yields RetryAction and every other code yields ShowAction, both carrying the
        // resolved button text; for example a uiModel with code 404 becomes ShowAction.
        return if (uiModel.errorCode == 10000) {
            ErrorOverlayAction.RetryAction(label = buttonText)
        } else {
            ErrorOverlayAction.ShowAction(label = buttonText)
        }
    }

    fun bindViewModel(viewModel: ErrorOverlayController) {
        this.viewModel = viewModel
    }

    private fun observeViewModel() {
        with(viewModel) {
            errorState.observe(lifecycleOwner) { uiModel ->
                setErrorView(uiModel)
                // Tracking runs after the view is updated, once per emission, so re-emitting the
                // same model reports it again.
                trackError(uiModel)
            }
        }
    }

    fun trackError(uiModel: ErrorUIModel) {
        // The code is sent as its decimal string, and the title and message as resolved strings,
        // so the event carries the same text the user sees.
        viewModel.onPlayerErrorEvent(
            PlayerErrorEvent(
                code = uiModel.errorCode.toString(),
                name = context.getString(uiModel.errorTitle),
                message = context.getString(uiModel.errorMessage),
                category = uiModel.errorPostfixType
            )
        )
    }

    /**
     * Observation starts on the first attach only and no detach override stops the owner, so
     * attaching a second time keeps the single existing observer.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner.onStart()
        if (!isObserving) {
            isObserving = true
            observeViewModel()
        }
    }
}
