package com.veltavo.player.ui.core.overlay

import com.veltavo.player.ui.common.overlay.OverlayId
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.veltavo.player.ui.common.errors.DuplicateOverlayIdException
import com.veltavo.player.ui.common.errors.DuplicateOverlayPriorityException
import com.veltavo.player.ui.common.errors.DuplicateOverlayZOrderException
import com.veltavo.player.ui.common.overlay.Overlay

/**
 * Registration order does not matter for lookups; overlayList is re-sorted by z-order after every
 * register.
 */
internal class OverlayManager {
    class OverlayEntry(
        val overlay: Overlay,
        val priority: Int,
    )

    /**
     * Keyed by overlay id; an id can be registered only once.
     */
    private val overlays = mutableMapOf<String, OverlayEntry>()
    // there is a requirement for overlays to be registered before they can be activated
    // upon activation, a lookup is performed to ensure an overlay exists for the given id
    private val activeIds = mutableSetOf<OverlayId>()
    /**
     * Filled by deactivateAll and kept until removePending or clearPending, so it can grow across
     * several deactivateAll calls.
     */
    private val pendingIds = mutableSetOf<OverlayId>()

    // a list of registered overlays in ascending z-order
    // this gets updated whenever a new overlay is registered
    var overlayList: List<Overlay> = emptyList()
        private set

    /**
     * The three checks run before insertion, so a rejected overlay leaves the map and overlayList
     * unchanged.
     */
    fun register(overlay: Overlay, priority: Int) {
        ensureNotRegistered(overlay.id)
        checkPriority(overlay)
        checkOrder(overlay)
        // The priority argument is stored on the entry while checkPriority compares
        // overlay.config.priority; these two can differ.
        overlays[overlay.id] = OverlayEntry(overlay, priority)
        overlayList = sortedOverlays()
    }

    fun getOverlay(overlayId: OverlayId): Overlay? {
        return overlays[overlayId]?.overlay
    }

    fun getActiveOverlays(): Set<Overlay> {
        return activeIds.mapNotNull { getOverlay(it) }.toSet()
    }

    fun getPendingOverlays(): Set<Overlay> {
        return pendingIds.mapNotNull { getOverlay(it) }.toSet()
    }

    // use the z-ordering to return the first overlay containing the view in its hierarchy
    fun findOverlayForView(view: View?): Overlay? {
        if (view == null) return null
        // Ascending z-order means the lowest overlay containing the view wins when hierarchies
        // nest.
        return overlayList.firstOrNull { overlay ->
            containsView(view, overlay.view)
        }
    }

    // utilizes depth-first search to see if the target view is in its hierarchy
    fun containsView(target: View, rootView: View): Boolean {
        if (rootView is ViewGroup) {
            val children = rootView.children
            // Direct children are checked first, then each child subtree recursively; a
            // non-ViewGroup root never matches, even the target itself.
            if (children.contains(target)) return true
            children.forEach { childView ->
                if (containsView(target, childView)) return true
            }
        }
        return false
    }

    fun isActive(overlayId: OverlayId): Boolean = overlayId in activeIds

    fun getRecord(overlayId: OverlayId): OverlayEntry? = overlays[overlayId]

    fun activate(overlayId: OverlayId) {
        // Ids of unregistered overlays are ignored silently.
        if (getOverlay(overlayId) != null) {
            activeIds.add(overlayId)
        }
    }

    fun deactivate(overlayId: OverlayId) {
        if (getOverlay(overlayId) != null) {
            activeIds.remove(overlayId)
        }
    }

    // copies the active set into the pending set so it can be restored by activatePending
    fun deactivateAll() {
        // activeIds is not cleared here; only the pending set grows.
        pendingIds.addAll(activeIds)
    }

    fun activatePending() {
        pendingIds.forEach { activeIds.add(it) }
    }

    fun removePending(overlayId: OverlayId) {
        pendingIds.remove(overlayId)
    }

    fun clearPending() {
        pendingIds.clear()
    }

    /**
     * Calls release on every registered overlay, active or not.
     */
    fun releaseAll(): List<Unit> {
        return overlays.values.map {
            it.overlay.release()
        }
    }

    fun sortedOverlays(): List<Overlay> {
        return overlays.values.map { it.overlay }.sortedWith(OverlayZOrderComparator())
    }

    fun ensureNotRegistered(overlayId: String) {
        if (overlayId in overlays.keys) {
            throw DuplicateOverlayIdException(overlayId)
        }
    }

    fun checkPriority(overlay: Overlay) {
        val existingOverlay = overlays.values.firstOrNull { existingEntry ->
            existingEntry.overlay.config.priority == overlay.config.priority
        }

        if (existingOverlay != null) {
            // The exception lists every registered priority, e.g. "1, 5, 9", for diagnosis.
            val otherOverlayPriorities = overlays.map { it.value.overlay.config.priority }
            throw DuplicateOverlayPriorityException(
                overlay.id,
                overlay.config.priority,
                otherOverlayPriorities.joinToString(),
            )
        }
    }

    fun checkOrder(overlay: Overlay) {
        val existingOverlay = overlays.values.firstOrNull { existingEntry ->
            existingEntry.overlay.zOrderIndex == overlay.zOrderIndex
        }

        if (existingOverlay != null) {
            val otherOverlayOrders = overlays.map { it.value.overlay.zOrderIndex }
            throw DuplicateOverlayZOrderException(
                overlay.id,
                overlay.zOrderIndex,
                otherOverlayOrders.joinToString(),
            )
        }
    }

    // sorts overlays by z-order in ascending order
    private class OverlayZOrderComparator : Comparator<Overlay> {
        override fun compare(ov1: Overlay, ov2: Overlay): Int {
            return ov1.zOrderIndex.compareTo(ov2.zOrderIndex)
        }
    }
}
