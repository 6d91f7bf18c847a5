/*
 * Defines a base for impression-tracking cards whose subclasses must bind a content model together
 * with an optional id callback.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.presentation.interfaces.IdCallback
import com.veltavo.tve.ui.components.models.ContentModel

abstract class AbstractCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImpressionCard(context, attrs, defStyleAttr) {

    /**
     * Internal, so only code in the same module can call this bind step.
     */
    internal abstract fun bind(model: ContentModel, idCallback: IdCallback?)
}
