/*
 * Inflates the cast layout into itself and shows the view model's title in a text view, formatting
 * the title into that view's content description as well. Title updates are observed through a
 * lifecycle owner that is started when the view is attached to a window and stopped when it is
 * detached.
 */
package com.veltavo.player.ui.overlay.cast

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner

internal class CastOverlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        private val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyle) {

    private val inflatedView: View
    private val titleView: TextView

    init {
        // With attachToRoot set to true, inflate returns this layout itself, so inflatedView is
        // this view.
        inflatedView = LayoutInflater.from(context).inflate(CastLayoutIds.castLayoutId, this, true)
        titleView = inflatedView.findViewById(CastMiniIds.castIconId)
    }

    fun bindViewModel(viewModel: CastViewModelSource) {
        viewModel.title.observe(viewLifecycleOwner) {
            // The title is passed as the format argument of the string resource, so the spoken
            // description changes together with the visible text.
            titleView.contentDescription = inflatedView.context.getString(CastStyleIds.castStyleId, it)
            titleView.text = it
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

}
