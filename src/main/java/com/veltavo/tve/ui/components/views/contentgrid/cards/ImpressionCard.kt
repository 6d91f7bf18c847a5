package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.views.BaseComponentView

/**
 * Holds one pending impression callback, fired at most once per assignment.
 */
abstract class ImpressionCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseComponentView<ContentModel>(context, attrs, defStyleAttr) {

    var impressionEventToTrigger: (() -> Unit)? = null

    /** The call form the grid adapter sets the pending impression with. */
    @JvmName("setImpressionEventToTriggerOf")
    fun setImpressionEventToTrigger(event: () -> Unit) {
        impressionEventToTrigger = event
    }

    // Fires the pending impression event once, after the card has been drawn.
    override fun dispatchDraw(canvas: Canvas) {
        // Drawing the children first means the impression fires only after the card has rendered.
        super.dispatchDraw(canvas)
        impressionEventToTrigger?.run {
            invoke()
            // Cleared so later redraws do not report the same impression again.
            impressionEventToTrigger = null
        }
    }
}
