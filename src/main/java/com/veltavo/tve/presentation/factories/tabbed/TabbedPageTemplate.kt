/*
 * Provides the tabbed page template and its renderer, which inflates a tabbed layout into the
 * container and shares a TabbedPageViewModel from the host's store. On a television context the
 * renderer directs focus to the content grid. Elsewhere, each load that asks for loading hides the
 * page list and shows the progress bar, and a single observer on the page-loaded event reverses
 * that. createPageRenderer initializes the renderer and, on a phone activity, immediately requests
 * a refresh.
 */
package com.veltavo.tve.presentation.factories.tabbed

import com.veltavo.tve.presentation.utils.viewModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.common.getActivity
import com.veltavo.common.isPhone
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.presentation.pagerenderer.PageRendererHost
import com.veltavo.luna.presentation.viewmodel.TabbedPageViewModel
import com.veltavo.luna.templateengine.LayoutFactory
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.TemplatePageController
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerProvider
import com.veltavo.tve.presentation.utils.isTelevision
import org.koin.androidx.viewmodel.ext.android.viewModel

class TabbedPageTemplate(componentId: String, private val layoutManager: LayoutManagerProvider?) :
    LayoutFactory(componentId) {

    override fun createPageRenderer(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: PageRendererHost,
        templateId: String,
        defaultLayoutManager: LayoutManagerProvider?
    ): TemplatePageController = TabbedPageRenderer(
        viewModelStoreLifecycleOwnerProvider,
        viewContainer,
        this,
        viewModelStoreLifecycleOwnerProvider.lifecycleOwner,
        layoutManager ?: defaultLayoutManager,
        viewModelStoreLifecycleOwnerProvider.viewModelStore
    ).apply {
        initialize()
        // When the container has no activity, or the activity is not a phone, no refresh is
        // requested here.
        viewContainer.getActivity()?.let {
            if (it.isPhone()) {
                this.requestRefresh()
            }
        }
    }

    class TabbedPageRenderer(
        private val provider: PageRendererHost,
        private val viewContainer: ViewGroup,
        private val tabbedPageTemplate: TabbedPageTemplate,
        lifecycleOwner: LifecycleOwner,
        layoutManager: LayoutManagerProvider?,
        viewModelStore: ViewModelStoreOwner
    ) :
        TemplatePageController(
            viewContainer,
            lifecycleOwner,
            layoutManager,
            viewModelStore
        ) {
        /**
         * The host's store owner is cast to LifecycleOwner, and a store owner that is not one
         * throws ClassCastException.
         */
        override val viewModel: TabbedPageViewModel by (provider.viewModelStore as LifecycleOwner).viewModel()

        /**
         * Guards the page-loaded observer, so repeated loads do not stack further observers on the
         * same event.
         */
        private var pageLoadedObserved = false

        init {
            LayoutInflater.from(viewContainer.context)
                .inflate(R.layout.luna_tabbed_page, viewContainer, true)
            if (viewContainer.context.isTelevision()) {
                // "content-grid" is the component id to focus, set once at construction and only
                // on television.
                viewModel.componentFocus().focusOn("content-grid")
            }
        }

        override fun requestPageLoad(
            pageLoadRequest: PageLoadRequest,
            page: Page?,
            showLoading: Boolean
        ) {
            // Off TV, show the progress bar until the page has loaded.
            if (!viewContainer.context.isTelevision()) {
                if (showLoading) {
                    if (!pageLoadedObserved) {
                        pageLoadedObserved = true
                        // From then on, every page-loaded event hides the progress bar and shows
                        // the page list again.
                        this@TabbedPageRenderer.pageLoadedEvent()
                            .observe(provider.lifecycleOwner) { tabbedPageTemplate.setLoadingVisibility(viewContainer, false) }
                    }
                    // This is set before the base load starts, so a loaded event that follows can
                    // switch the views back.
                    tabbedPageTemplate.setLoadingVisibility(viewContainer, true)
                }
            }
            super.requestPageLoad(pageLoadRequest, page, showLoading)
        }
    }

    private fun setLoadingVisibility(viewContainer: ViewGroup, show: Boolean) {
        // Exactly one of pageRecycler and progressBar ends up visible; both ids must exist in the
        // inflated layout, or the null from findViewById makes this line throw.
        viewContainer.findViewById<View>(R.id.pageRecycler).isVisible = !show
        viewContainer.findViewById<View>(R.id.progressBar).isVisible = show
    }
}
