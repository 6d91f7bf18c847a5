package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.veltavo.tve.eventmanager.componenteventtriggers.ListImpressionListener
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetEventTrigger
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.presentation.badge.NewBadgeChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseComponentView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Dependencies are resolved lazily through Koin on first access, not at construction.
     */
    private val widgetItemClickEvent: WidgetEventTrigger by inject()

    private val badgingUseCase: NewBadgeChecker by inject()

    val impressionTracker: ListImpressionListener by inject()

    /**
     * getBindingView runs from the base initializer, before subclass properties are initialized,
     * so implementations may only assign lateinit fields there.
     */
    init {
        addView(getBindingView())
    }

    /**
     * Views bind under one of three names (bindModel, bind, bindItems for lists); each calls the
     * next, so whichever a view overrides is reached from any of them. A view overrides one.
     */
    open fun bindModel(model: T): Unit = bind(model)

    open fun bind(model: T): Unit = bindItems(model)

    open fun bindItems(model: T): Unit = bindModel(model)

    /** The name the component binders hand their data over under. */
    fun bindData(model: T): Unit = bindModel(model)

    abstract fun getBindingView(): View

    /**
     * Reads the checker on every call, so the result is never cached per view.
     */
    fun isBadged() = badgingUseCase.isNewBadgeEnabled()

    /** The property form some views read; the same fresh check. */
    val isBadged: Boolean
        @JvmName("isBadgedValue") get() = isBadged()

    fun emitWidgetItemClick(widgetItemClickType: WidgetItemClickType) {
        widgetItemClickEvent.handleClick(widgetItemClickType)
    }
}
