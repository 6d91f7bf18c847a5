package com.veltavo.luna.presentation.debug

/**
 * Takes the Luna config the debug screen edits (installed with LunaComponent.installDebugModule).
 */
interface LunaConfigConsumer
