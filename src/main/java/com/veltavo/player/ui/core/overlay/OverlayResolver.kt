package com.veltavo.player.ui.core.overlay

import com.veltavo.player.ui.common.overlay.OverlayId
import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayPolicy

internal class OverlayResolver {
    /**
     * Returns whether to clear existing overlays, which APIs to release and which overlays to
     * release; all-empty with no clear means the new policy cannot take over.
     */
    fun resolve(policy: OverlayPolicy, visibleOverlays: Set<Overlay>): OverlayState {
        // the overlays the policy hides are never visible with it
        val canBeVisibleWith = policy.canBeVisibleWith - policy.hiddenOverlayIds
        // overlays whose own policy may be visible with everything ("*") are left out
        val overridableOverlays = visibleOverlays
            .filter { !it.config.canBeVisibleWith.contains("*") }
        val toReleaseIds = overridableOverlays.map { it.id }

        // "*" in the policy, or an override list covering every overridable id (true also when
        // none are visible), clears everything at once.
        if (canBeVisibleWith.contains("*") || canBeVisibleWith.containsAll(toReleaseIds)) {
            val prohibitedApis = visibleOverlays.flatMap { it.config.prohibitedPlaybackApis }.toSet()
            return OverlayState(
                canBeShown = true,
                prohibitedPlaybackApis = resolveTargets(prohibitedApis, policy.prohibitedPlaybackApis),
                overlaysToBeHidden = setOf()
            )
        }

        val overlaysToRelease = mutableSetOf<OverlayId>()

        for (overlay in overridableOverlays) {
            if (!canBeVisibleWith.contains(overlay.id)) {
                // an overlay the policy does not override is released only for a higher policy priority
                // (or when the policy hides it)
                if (policy.priority > overlay.config.priority || overlay.id in policy.hiddenOverlayIds) {
                    overlaysToRelease.add(overlay.id)
                } else {
                    // One visible overlay with equal or higher priority that is not overridden
                    // blocks the whole request, even if others were already collected.
                    return OverlayState(false, setOf(), setOf())
                }
            }
        }

        if (overlaysToRelease.isNotEmpty()) {
            // APIs are released only from overlays that stay visible, compared against the
            // policy's own prohibited APIs.
            val remainingOverlays = overridableOverlays.filterNot { overlaysToRelease.contains(it.id) }
            val remainingDependencies = remainingOverlays.flatMap { it.config.prohibitedPlaybackApis }.toSet()
            return OverlayState(
                canBeShown = true,
                prohibitedPlaybackApis = resolveTargets(remainingDependencies, policy.prohibitedPlaybackApis),
                overlaysToBeHidden = overlaysToRelease
            )
        }

        return OverlayState(
            canBeShown = false,
            prohibitedPlaybackApis = setOf(),
            overlaysToBeHidden = setOf()
        )
    }

    // resolves dependencies to be released based on the shared set of dependencies
    // between the newly registered dependency and the overlay
    fun resolveTargets(
        overlayDependencies: Set<PlaybackApi>,
        newDependencies: Set<PlaybackApi>,
    ): Set<PlaybackApi> {
        // Partial overlap yields an empty set, e.g. overlay {A,B} with new {B,C} releases nothing.
        val result = mutableSetOf<PlaybackApi>()

        // should release all of the overlay's dependencies if:
        // - there are no dependencies to restore
        // - the dependencies to restore match the overlay's
        if (newDependencies.isEmpty() || overlayDependencies == newDependencies) {
            result.addAll(overlayDependencies)
        } else if (overlayDependencies.isEmpty()) {
            // should release all of the newly registered dependencies if:
            // - there are no dependencies to clean up
            result.addAll(newDependencies)
        }
        return result
    }

    // releases the prohibited APIs of all visible overlays
    fun allowAll(visibleOverlays: Set<Overlay>): OverlayState {
        // Duplicates across overlays collapse because the result is a set.
        val prohibitedApis = visibleOverlays.flatMap { it.config.prohibitedPlaybackApis }.toSet()
        return OverlayState(
            true,
            prohibitedApis,
            setOf()
        )
    }
}
