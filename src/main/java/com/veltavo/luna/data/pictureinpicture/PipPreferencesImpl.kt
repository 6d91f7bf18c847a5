/*
 * Persists the picture-in-picture enabled flag in the persistent store under a single key. Reading
 * gives false when the flag has never been written.
 */
package com.veltavo.luna.data.pictureinpicture

import com.veltavo.luna.data.LunaPersistentStore

internal class PipPreferencesImpl(
    private val lunaPersistentStore: LunaPersistentStore
) : PipPreferences {

    override fun setPipEnabled(value: Boolean) {
        lunaPersistentStore.putBoolean(PIP_ENABLED_SETTING, value)
    }

    override fun isPipEnabled(): Boolean {
        return lunaPersistentStore.getBoolean(PIP_ENABLED_SETTING, false)
    }

    companion object {
        private const val PIP_ENABLED_SETTING = "pipEnabled"
    }
}
