/*
 * Callback contract through which implementers receive TabbedComponentFilterEventModel events via
 * onAppEvent.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

interface AppEventListener {
    fun onAppEvent(event: TabbedComponentFilterEventModel)
}
