/*
 * Error overlay view built on ConstraintLayout that exposes its child views as properties and ties
 * a lifecycle owner to window attachment. The owner is started on attach and stopped on detach, so
 * it is active only while the view is attached to a window. The child views are found by the ids
 * in ErrorOverlayIds.
 */
package com.veltavo.player.error.overlay.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.error.overlay.ErrorOverlayIds
import com.veltavo.player.error.overlay.model.ErrorOverlayAction
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner

class PlayerErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner(),
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var actionHandler: (Int, String) -> Unit
    /**
     * Each lookup runs once, on first access, and its result is cached, so the child must already
     * be in the hierarchy when it is first read.
     */
    val iconError: ImageView by lazy { findViewById(ErrorOverlayIds.errorIconId) }
    val buttonErrorRetry: TextView by lazy { findViewById(ErrorOverlayIds.errorRetryButtonId) }
    val castErrorButton: Button by lazy { findViewById(ErrorOverlayIds.castErrorTextId) }
    val errorCodeText: TextView by lazy { findViewById(ErrorOverlayIds.errorCodeId) }
    val messageText: TextView by lazy { findViewById(ErrorOverlayIds.messageTextId) }
    val supportText: TextView by lazy { findViewById(ErrorOverlayIds.supportTextId) }
    private val rootView: ViewGroup = this


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

    /**
     * Only non-dismissible actions reach the handler, which gets their code and title; dismissible
     * ones are ignored here.
     */
    private fun setErrorView(action: ErrorOverlayAction) {
        if (!action.isDismissible) {
            actionHandler(action.code, action.title)
        }
    }
}
