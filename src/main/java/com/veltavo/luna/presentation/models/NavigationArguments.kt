/*
 * Carries the arguments for opening a page and round-trips them through an Android Bundle under
 * private string keys; toBundle and fromBundle must agree on every key and value type.
 */
package com.veltavo.luna.presentation.models

import android.os.Bundle
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.templateengine.PageLoadRequest

class NavigationArguments(
    val pageLoadRequest: PageLoadRequest,
    val preloadedPage: Page? = null,
    val localFragmentClassName: String = "",
    val mainNavigation: Boolean = false,
    val autoFocusContent: Boolean = true
) {

    /**
     * A null preloadedPage is written as a null entry, which fromBundle casts back to null.
     */
    fun toBundle() = Bundle().apply {
        putParcelable(ARGUMENT_PAGE_LOAD_REQUEST, pageLoadRequest)
        putSerializable(ARGUMENT_PRE_LOADED_PAGE, preloadedPage)
        putBoolean(ARGUMENT_MAIN_NAVIGATION, mainNavigation)
        putString(ARGUMENT_LOCAL_FRAGMENT_CLASS_NAME, localFragmentClassName)
        putBoolean(ARGUMENT_AUTO_FOCUS_CONTENT, autoFocusContent)
    }

    companion object {

        private const val ARGUMENT_PAGE_LOAD_REQUEST = "page_load_request"
        private const val ARGUMENT_PRE_LOADED_PAGE = "pre_loaded_page"
        private const val ARGUMENT_MAIN_NAVIGATION = "main_navigation"
        private const val ARGUMENT_AUTO_FOCUS_CONTENT = "auto_focus_content"
        private const val ARGUMENT_LOCAL_FRAGMENT_CLASS_NAME = "local_fragment_class_name"

        /**
         * Throws if the page load request is absent; a missing boolean key reads as false, so
         * absent auto-focus becomes false rather than the constructor default of true, and a
         * missing class name becomes an empty string.
         */
        fun fromBundle(bundle: Bundle) =
            NavigationArguments(
                pageLoadRequest = bundle.getParcelable<PageLoadRequest>(ARGUMENT_PAGE_LOAD_REQUEST)!!,
                preloadedPage = bundle.getSerializable(ARGUMENT_PRE_LOADED_PAGE) as Page?,
                mainNavigation = bundle.getBoolean(ARGUMENT_MAIN_NAVIGATION),
                autoFocusContent = bundle.getBoolean(ARGUMENT_AUTO_FOCUS_CONTENT),
                localFragmentClassName = bundle.getString(
                    ARGUMENT_LOCAL_FRAGMENT_CLASS_NAME,
                    ""
                )!!,
            )
    }
}
