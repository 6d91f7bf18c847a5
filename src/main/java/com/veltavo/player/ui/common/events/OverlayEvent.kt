/*
 * Memberless marker interface; its implementers serve as the action of an OverlayActionEvent.
 */
package com.veltavo.player.ui.common.events

interface OverlayEvent
