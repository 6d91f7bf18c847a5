/*
 * Shows the show and video names from a MetaDataState on the player, hiding both lines together
 * when the state reports them invisible. The layout is inflated in init. Each attach starts the
 * owner and registers three observers, and each detach removes them before stopping the owner, so
 * repeated attach and detach cycles do not stack observers. bindViewModel must run before attach
 * and before detach, since both read the lateinit state.
 */
package com.veltavo.tve.player.overlay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.common.isTvMode
import com.veltavo.idsgo.R
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.tve.player.overlay.MetaDataState
import com.veltavo.tve.player.overlay.MetaDataView
import com.veltavo.tve.utils.FocusUtils

class MetadataOverlay @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0,
    private val lifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) :
    ConstraintLayout(context, attr, defStyle), MetaDataView {

    private lateinit var viewModel: MetaDataState
    /**
     * Looked up on first use and nullable, so every update below is skipped when the inflated
     * layout lacks this id.
     */
    private val textviewPlayerMetaDataVideoName: TextView? by lazy {
        this.findViewById<TextView?>(R.id.textview_player_meta_data_video_name)
    }
    private val textviewPlayerMetaDataShowName: TextView? by lazy {
        this.findViewById<TextView?>(R.id.textview_player_meta_data_show_name)
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.player_metadata_overlay, this, true)
    }

    private fun applyBackButtonMargins() {
        // The start margin is the back button size plus two spacing dimensions; for example,
        // dimensions of 40, 16 and 24 px give 80 px for both lines.
        val leftMargin = resources.getDimension(R.dimen.player_back_button_size).toInt() +
            resources.getDimension(R.dimen.grid_16).toInt() +
            resources.getDimension(R.dimen.controls_margin).toInt()

        textviewPlayerMetaDataVideoName?.let {
            it.setStartMargin(leftMargin)
        }
        textviewPlayerMetaDataShowName?.let {
            it.setStartMargin(leftMargin)
        }
    }

    fun View.setStartMargin(margin: Int) {
        val params = layoutParams as? MarginLayoutParams
        params?.marginStart = margin
        this.layoutParams = params
    }

    override fun bindViewModel(viewModel: MetaDataState) {
        this.viewModel = viewModel
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Subtitle feeds the video-name line and title feeds the show-name line, and
            // contentDescription mirrors the text for accessibility services.
            getSubtitle().observe(lifecycleOwner) { videoName ->
                textviewPlayerMetaDataVideoName?.apply {
                    text = videoName
                    contentDescription = videoName
                }
            }

            getTitle().observe(lifecycleOwner) { showName ->
                textviewPlayerMetaDataShowName?.apply {
                    text = showName
                    contentDescription = showName
                }
            }

            getVisible().observe(lifecycleOwner) { visible ->
                textviewPlayerMetaDataShowName?.apply {
                    visibility = if (visible) View.VISIBLE else View.GONE

                    // Focusable only when FocusUtils allows focus for this context and the line is
                    // shown, so a hidden line never takes focus.
                    isFocusable =
                        FocusUtils.shouldEnableFocus(context) && visible
                }

                textviewPlayerMetaDataVideoName?.apply {
                    visibility = if (visible) View.VISIBLE else View.GONE

                    isFocusable =
                        FocusUtils.shouldEnableFocus(context) && visible
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner.onStart()
        observeViewModel()
        // TV mode keeps the layout's own start margins; other modes apply the computed start
        // margin on every attach, setting the same value each time.
        if (!context.isTvMode()) applyBackButtonMargins()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        with(viewModel) {
            getSubtitle().removeObservers(lifecycleOwner)
            getTitle().removeObservers(lifecycleOwner)
            getVisible().removeObservers(lifecycleOwner)
        }
        lifecycleOwner.onStop()
    }
}
