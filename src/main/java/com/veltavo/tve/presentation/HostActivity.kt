package com.veltavo.tve.presentation

/**
 * An activity that hosts My List buttons and acts when one is toggled (e.g. reloads its list).
 */
interface HostActivity {
    fun performHostAction()
}
