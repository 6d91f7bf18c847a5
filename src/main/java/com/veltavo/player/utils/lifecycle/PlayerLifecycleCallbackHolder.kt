/*
 * Holds one optional Callback; PlayerLifecycleTracker sets it while observing and clears it on
 * destroy.
 */
package com.veltavo.player.utils.lifecycle

class PlayerLifecycleCallbackHolder {

    var callback: Callback? = null

    interface Callback
}
