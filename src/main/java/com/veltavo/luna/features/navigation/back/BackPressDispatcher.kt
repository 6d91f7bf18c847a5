/*
 * Routes a back press to handlers set through setHandlers, trying the last handler in the list
 * first.
 */
package com.veltavo.luna.features.navigation.back

class BackPressDispatcher : BackPressConsumer, BackNavigator {
    private var handlers: List<BackPressHandler> = emptyList()

    override fun handleBackPress(onBackPressedActivityHandler: BackNavigationHandler): Boolean {
        // Only handlers whose backState equals the current state are tried. any stops at the first
        // handler that returns true, so the handlers after it in reversed order never see the
        // press.
        return handlers.reversed().filter { it.backState == onBackPressedActivityHandler.state }
            .any { it.handleBackPress(onBackPressedActivityHandler) }
    }

    override fun setHandlers(handlers: List<BackPressHandler>) {
        this.handlers = handlers
    }
}
