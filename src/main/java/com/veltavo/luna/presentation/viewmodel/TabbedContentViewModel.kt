package com.veltavo.luna.presentation.viewmodel

/** The view model of a page with tabs, under the name the app's simple page uses. */
typealias TabbedContentViewModel = TabbedPageViewModel2
