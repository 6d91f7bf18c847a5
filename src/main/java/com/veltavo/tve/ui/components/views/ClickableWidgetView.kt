/*
 * Base for component views whose click posts a value to a LiveData stream. Subclasses override
 * getModelOnClick to choose that value.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.MutableLiveData

abstract class ClickableWidgetView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComponentView<T>(context, attrs, defStyleAttr) {

    /**
     * By default each click posts a new, distinct Any.
     */
    open fun getModelOnClick(): Any {
        return Any()
    }

    private val onClickListener: OnClickListener by lazy {
        OnClickListener {
            emitClick(it)
        }
    }

    private fun emitClick(view: View) {
        // postValue may be called from any thread and delivers on the main thread; several posts
        // before delivery leave only the last.
        clickEventStream.postValue(getModelOnClick())
    }

    // The click listener is attached the first time the stream is requested.
    private val clickEventStream: MutableLiveData<Any> by lazy {
        setOnClickListener(onClickListener)
        MutableLiveData()
    }
}
