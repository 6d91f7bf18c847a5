package com.veltavo.player.instrumentation

/**
 * Placeholder class without members.
 */
class InstrumentationPlaceholder {

}
