/*
 * Abstract toolbar that records the RecyclerView of the page currently shown and forwards page
 * changes to deprecated hooks that subclasses may still override. onPageChanged2 is the entry
 * point: it calls onPageChangedLegacy, then onPageLoad when a navigation request exists, and last
 * stores the content. clearPageContent drops the stored list.
 */
package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.Navigation

/**
 * Base [Toolbar] that keeps the content of the current page.
 */
abstract class PageToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Null until onPageChanged2 runs and again after clearPageContent; passing null content to
     * onPageChanged2 also resets it.
     */
    var pageContent: RecyclerView? = null

    @Deprecated(
        "Create an instance of OnBackPressedCallback\n                " +
            "and register it using LunaSDK.navigationFeature#setOnBackPressedCallbacks.\n                " +
            "See the sample app for more details and the wiki."
    )
    /**
     * Defaults to false, so the toolbar does not consume the back press.
     */
    open fun handleBackPress(): Boolean = false

    @Deprecated("This method should not be used anymore as there is a new version that provides PageRecyclerView",
        ReplaceWith("onPageChanged(requestContext: PageLoadRequestContext?, targetPage: String, content: RecyclerView)"))
    open fun onPageLoad(requestContext: Navigation) {}

    @Deprecated("This method should not be used anymore as there is a new version that provides PageRecyclerView",
        ReplaceWith("onPageChanged(requestContext: PageLoadRequestContext?, targetPage: String, content: RecyclerView)"))
    open fun onPageChangedLegacy(
        requestContext: Navigation?,
        targetPage: String
    ) { }

    /**
     * The legacy hooks run before pageContent is replaced, so overrides of them still see the
     * previous page's list.
     */
    open fun onPageChanged2(requestContext: Navigation?, targetPage: String, content: RecyclerView?) {

        onPageChangedLegacy(requestContext, targetPage)
        // A null requestContext skips onPageLoad, whose parameter is non-null.
        if (requestContext != null) {
            onPageLoad(requestContext)
        }

        pageContent = content
    }

    open fun clearPageContent() {
        pageContent = null
    }

}
