/*
 * Gives the host view an accessibility node provider with five virtual child nodes: index 0 is the
 * center and 1 to 4 are the directions, as listed in boundsByVirtualId. A screen reader that moves
 * accessibility focus onto a direction node makes performAction pass the matching D-pad key code
 * to virtualDpadEventCallback. A click on any node passes DPAD_CENTER. After each focus action, a
 * focus event is sent for node 0, so the center node reports focus again. The provider is created
 * on the first getAccessibilityNodeProvider call, and that same call sends the first focus event.
 */
package com.veltavo.player.ui.core.view

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat

/**
 * Exposes virtual D-pad controls for screen-reader users via [AccessibilityNodeProvider].
 */
internal class DpadAccessibilityDelegate(
    view: View,
    private val virtualDpadEventCallback: (keyCode: Int) -> Unit,
) : AccessibilityDelegateCompat() {

    private var hostView: View = view

    private var nodeProvider: DpadNodeProvider? = null

    override fun getAccessibilityNodeProvider(host: View): AccessibilityNodeProviderCompat? {
        // Lazily creates the provider and keeps it, so focus is requested only once: on the first
        // query, not on every later one.
        val provider = nodeProvider ?: DpadNodeProvider().also { newProvider ->
            nodeProvider = newProvider
            requestAccessibilityFocus()
        }
        return provider
    }

    fun requestAccessibilityFocus() {
        // The id 0 passed to setSource names virtual child 0, the center node, not the host view
        // itself.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED, 0)
    }

    private fun sendAccessibilityEvent(type: Int, id: Int) {
        // With no parent, for example before the view is attached, nothing is sent and the call is
        // silently dropped.
        if (hostView.parent != null) {
            val event: AccessibilityEvent? = AccessibilityEvent.obtain()
            event?.apply {
                eventType = type
                packageName = hostView.context?.packageName ?: ""
                setSource(hostView, id)
            }
            hostView.parent.requestSendAccessibilityEvent(hostView, event)
        }
    }

    private fun dispatchVirtualDpad(keyCode: Int) {
        virtualDpadEventCallback(keyCode)
    }

    inner class DpadNodeProvider : AccessibilityNodeProviderCompat() {
        // Bounds of the virtual D-pad nodes, indexed by virtual view id.
        private val boundsByVirtualId: Array<Rect> = arrayOf(
            Rect(-5, 4, -4, 5),    // center
            Rect(-6, 1, -3, 2),    // up: DPAD_UP
            Rect(-8, 3, -7, 6),    // left: DPAD_LEFT
            Rect(-2, 3, -1, 6),    // right: DPAD_RIGHT
            Rect(-6, 7, -3, 8),    // down: DPAD_DOWN
        )

        // Builds the node for the host view or for one of its virtual children
        override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? {
            val info: AccessibilityNodeInfoCompat
            // The host node lists all five virtual children. Their ids are the array indices 0 to
            // 4, so the ids in performAction must match this order.
            if (virtualViewId == AccessibilityNodeProvider.HOST_VIEW_ID) {
                info = AccessibilityNodeInfoCompat.obtain(hostView)
                for (i in boundsByVirtualId.indices) {
                    info.addChild(hostView, i)
                }
            } else {
                info = AccessibilityNodeInfoCompat.obtain(hostView, virtualViewId)
                // For an id outside 0..4, the node is returned bare, with no bounds, actions or
                // focusability.
                if (virtualViewId >= 0 && virtualViewId < boundsByVirtualId.size) {
                    info.setFocusable(true)
                    info.setEnabled(true)
                    info.setBoundsInParent(boundsByVirtualId[virtualViewId])
                    info.setParent(hostView)
                    info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS)
                    info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                    info.setVisibleToUser(true)
                    info.setContentDescription("\u0000")
                }
            }
            return info
        }

        override fun performAction(
            virtualViewId: Int,
            action: Int,
            args: Bundle?,
        ): Boolean {
            when (action) {
                // A click maps to DPAD_CENTER no matter which virtual node was clicked.
                AccessibilityNodeInfo.ACTION_CLICK -> dispatchVirtualDpad(KeyEvent.KEYCODE_DPAD_CENTER)

                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS -> {
                    // Focus on node 0, or on any unknown id, dispatches no key but still
                    // re-requests focus and returns true.
                    when (virtualViewId) {
                        1 -> dispatchVirtualDpad(KeyEvent.KEYCODE_DPAD_UP)
                        2 -> dispatchVirtualDpad(KeyEvent.KEYCODE_DPAD_LEFT)
                        3 -> dispatchVirtualDpad(KeyEvent.KEYCODE_DPAD_RIGHT)
                        4 -> dispatchVirtualDpad(KeyEvent.KEYCODE_DPAD_DOWN)
                    }
                    requestAccessibilityFocus()
                }

                AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS -> sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED,
                    virtualViewId
                )

                else -> return false
            }
            return true
        }
    }
}
