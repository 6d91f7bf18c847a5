/*
 * Provides a tab-driven page template whose renderer inflates a simple page layout into the given
 * container and shares a TabbedContentViewModel from the host's view model store. Before passing
 * each load request to the base controller, the renderer reads a tab index from the request
 * parameters and selects that tab in the view model. It then deletes the parameter, so later loads
 * that reuse the same request leave the current tab alone.
 */
package com.veltavo.tve.presentation.factories.tabbed

import com.veltavo.tve.presentation.utils.viewModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.presentation.pagerenderer.PageRendererHost
import com.veltavo.luna.presentation.viewmodel.TabbedContentViewModel
import com.veltavo.luna.templateengine.LayoutFactory
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.TemplatePageController
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerProvider
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A layout factory for pages whose content is driven by tabs.
 * A "SELECTED_TAB_INDEX" entry in the page load request selects the initial tab.
 */
class SimplePageTemplate(componentId: String, private val layoutManager: LayoutManagerProvider? = null) :
    LayoutFactory(componentId) {

    /**
     * A layout manager given to the constructor takes precedence over the engine's default, and
     * templateId is not used here.
     */
    override fun createPageRenderer(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: PageRendererHost,
        templateId: String,
        defaultLayoutManager: LayoutManagerProvider?
    ): TemplatePageController =
        SimplePageRenderer(
            viewContainer,
            viewModelStoreLifecycleOwnerProvider,
            viewModelStoreLifecycleOwnerProvider.lifecycleOwner,
            layoutManager ?: defaultLayoutManager,
            viewModelStoreLifecycleOwnerProvider.viewModelStore
        ).apply {
            initialize()
        }

    class SimplePageRenderer(
        viewContainer: ViewGroup,
        provider: PageRendererHost,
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
         * The host's store owner is cast to LifecycleOwner, so a store owner that is not also a
         * LifecycleOwner throws ClassCastException on first access.
         */
        override val viewModel: TabbedContentViewModel by (provider.viewModelStore as LifecycleOwner).viewModel()

        init {
            // attachToRoot is true, so the page layout becomes a child of viewContainer during
            // construction.
            LayoutInflater.from(viewContainer.context)
                .inflate(R.layout.luna_simple_page, viewContainer, true)
        }

        private fun selectTab(selectedTabIndex: Int?) {
            // A missing parameter (null) and -1 both mean no selection, and the view model keeps
            // its current tab; a value of "2" calls setSelectedTab(2).
            if (selectedTabIndex != null && selectedTabIndex != -1) {
                viewModel.setSelectedTab(selectedTabIndex)
            }
        }

        override fun requestPageLoad(
            pageLoadRequest: PageLoadRequest,
            page: Page?,
            showLoading: Boolean
        ) {
            selectTab(pageLoadRequest.params()["SELECTED_TAB_INDEX"]?.toInt())
            // The requested tab index is applied only once.
            pageLoadRequest.params().remove("SELECTED_TAB_INDEX")
            super.requestPageLoad(pageLoadRequest, page, showLoading)
        }


    }
}
