/*
 * Shows a partner logo image, a partner text label and a divider on the player, driven by three
 * LiveData values from a PlayerOverlayState. Attach starts the owner, registers the observers and
 * recomputes the root margins. Detach removes those observers and stops the owner, so
 * bindViewModel must be called first. The divider is recomputed after each logo or text change, so
 * it follows the latest visibility of both.
 */
package com.veltavo.tve.player.overlay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.braze.support.ifNonEmpty
import com.veltavo.common.getActivity
import com.veltavo.common.isFireOs
import com.veltavo.idsgo.R
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.tve.databinding.PartnerLogoOverlayBinding
import com.veltavo.tve.extensions.getProviderLogoDescription
import com.veltavo.tve.player.overlay.PlayerOverlayState
import com.veltavo.tve.ui.components.utils.setViewMargins
import com.veltavo.tve.ui.components.views.loadImageUrl

class PartnerLogoOverlay @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null,
    defStyle: Int = 0,
    private val lifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) : ConstraintLayout(context, attr, defStyle) {
    private lateinit var viewModel: PlayerOverlayState
    private val binding: PartnerLogoOverlayBinding by lazy {
        PartnerLogoOverlayBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun setPartnerLogo(hasPartnerLogo: Boolean) {
        binding.partnerLogo.run {
            visibility = if (hasPartnerLogo) View.VISIBLE else View.GONE

            // The image loads only when the value is non-empty and a host activity is found that
            // is not finishing; a null activity compares unequal to false, so no load starts.
            viewModel.getLogoText().ifNonEmpty { value ->
                if (getActivity()?.isFinishing == false) {
                    loadImageUrl(value)
                }
            }
            viewModel.getLogoUrl().ifNonEmpty { value ->
                contentDescription = context.getProviderLogoDescription(value)
            }
        }
    }

    private fun setPartnerText(hasPartnerText: Boolean) {
        binding.partnerLogoText.run {
            visibility = if (hasPartnerText) View.VISIBLE else View.GONE
            // The text is assigned even when the label is hidden, so it is already in place if a
            // later emission shows it.
            text = viewModel.getLogoUrl()
        }
    }

    fun updateDividerVisibility() {
        // Reads the current visibilities: with the logo shown and the text gone the divider still
        // shows, and only both being gone hides it.
        val showDivider = binding.partnerLogoText.visibility == View.VISIBLE ||
            binding.partnerLogo.visibility == View.VISIBLE
        binding.controlsDivider.isVisible = showDivider
    }

    fun bindViewModel(viewModel: PlayerOverlayState) {
        this.viewModel = viewModel
    }

    fun observeViewModel() {
        with(viewModel) {
            getLogoVisible().observe(lifecycleOwner) { partnerLogo ->
                setPartnerLogo(partnerLogo)
                updateDividerVisibility()
            }
            getLogoEnabled().observe(lifecycleOwner) { partnerLogoText ->
                setPartnerText(partnerLogoText)
                updateDividerVisibility()
            }
            // Hides or shows the whole root, divider included, without changing the child
            // visibilities that the divider depends on.
            getMetaDataVisible().observe(lifecycleOwner) { visible ->
                binding.partnerLogoRoot.isVisible = visible
            }
        }
    }

    fun updateLayoutMargins() {
        val isFireDevice = context.isFireOs()
        val fullScreenToggleSize =
            resources.getDimension(R.dimen.full_screen_toggle_size).toInt()
        val baseMarginOffset = resources.getDimension(R.dimen.grid_20).toInt()
        val viewWidth = resources.getDimension(R.dimen.grid_20).toInt()

        // Fire OS reserves room for one toggle and other devices for two; with a 48 px toggle and
        // a 20 px offset that is 68 px versus 116 px.
        val viewMarginEnd = if (isFireDevice) {
            fullScreenToggleSize + baseMarginOffset
        } else {
            fullScreenToggleSize * 2 + baseMarginOffset
        }

        with(binding) {
            // The top margin uses the grid_20 dimension, and the end margin is passed as
            // marginRight.
            partnerLogoRoot.setViewMargins(
                marginTop = viewWidth,
                marginRight = viewMarginEnd
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner.onStart()
        observeViewModel()
        updateLayoutMargins()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        with(viewModel) {
            getLogoVisible().removeObservers(lifecycleOwner)
            getLogoEnabled().removeObservers(lifecycleOwner)
            getMetaDataVisible().removeObservers(lifecycleOwner)
        }
        lifecycleOwner.onStop()
    }
}
