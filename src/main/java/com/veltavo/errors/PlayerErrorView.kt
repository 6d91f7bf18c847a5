/*
 * Stays hidden until something shows it, finds its child views by the ids in PlayerErrorViewIds on
 * first use, and turns clicks on the back, main and cast error buttons into calls on the attached
 * ErrorHandler. The setup methods must be called before any listener is attached. Sizing goes
 * through ControlsMeasurer before ConstraintLayout measures.
 */
package com.veltavo.errors

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.playerview.ControlsMeasurer
import com.veltavo.videoplayer.PlayerErrorViewIds

/**
 * Default player error screen.
 *
 * An error view which can display the different containers for labels and buttons the user
 * can interact with should there be a playback error.
 */
open class PlayerErrorView
/**
 * Lets Java callers and XML inflation use the one-, two- and three-argument constructor forms.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ErrorView {

    // Receives every click; while it is null, clicks do nothing because each handler uses a safe
    // call.
    open var errorHandler: ErrorHandler? = null

    // Each lookup runs on first read, and its result, null included, is kept for later reads, so
    // the first read should come after the children are in place.
    private val iconLazy = lazy {
        findViewById<ImageView>(PlayerErrorViewIds.iconId)
    }

    private val backButtonLazy = lazy {
        findViewById<View>(PlayerErrorViewIds.backButtonId)
    }

    private val buttonLazy = lazy {
        findViewById<TextView>(PlayerErrorViewIds.buttonId)
    }

    private val castErrorButtonLazy = lazy {
        findViewById<Button>(PlayerErrorViewIds.castErrorButtonId)
    }

    private val messageTextLazy = lazy {
        findViewById<TextView>(PlayerErrorViewIds.messageTextId)
    }

    private val errorCodeTextLazy = lazy {
        findViewById<TextView>(PlayerErrorViewIds.errorCodeTextId)
    }

    private val supportTextLazy = lazy {
        findViewById<TextView>(PlayerErrorViewIds.supportTextId)
    }

    // Nullable because findViewById returns null when the layout has no view with that id; the
    // matching setup method then attaches nothing.
    val icon: ImageView? by iconLazy
    val backButton: View? by backButtonLazy
    val button: TextView? by buttonLazy
    val castErrorButton: Button? by castErrorButtonLazy
    val messageText: TextView? by messageTextLazy
    val errorCodeText: TextView? by errorCodeTextLazy
    val supportText: TextView? by supportTextLazy

    private val measurer = ControlsMeasurer(this)

    // Starts hidden, so some other code must make it visible.
    init {
        visibility = View.GONE
    }

    // ControlsMeasurer derives new specs from the incoming ones, and those replace the originals
    // passed to ConstraintLayout.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec).let { spec ->
            super.onMeasure(spec.width, spec.height)
        }
    }

    // Open so subclasses can replace the wiring; calling it again swaps the listener rather than
    // adding a second one.
    open fun setupBackButtonClickListener(errorCode: String) {
        backButton?.setOnClickListener { handleBackClick() }
    }

    open fun setupButtonClickListener(errorCode: String) {
        button?.setOnClickListener { handleButtonClick() }
    }

    open fun setupCastErrorButtonClickListener(errorCode: String) {
        castErrorButton?.setOnClickListener { handleCastErrorClick() }
    }

    private fun handleBackClick() {
        errorHandler?.onBackClicked()
    }

    // The main button maps to a plain retry, while the cast error button has its own callback so
    // the handler can stop casting first.
    private fun handleButtonClick() {
        errorHandler?.onRetry()
    }

    private fun handleCastErrorClick() {
        errorHandler?.onCastErrorRetry()
    }
}
