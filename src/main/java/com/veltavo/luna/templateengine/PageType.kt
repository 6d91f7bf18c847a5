package com.veltavo.luna.templateengine

/** How a page is reached (tab, modal...), under the name the app imports. */
typealias PageType = Navigation
