package com.veltavo.player.ui.core.view

/** The player container view an overlay window takes the player's views from. */
internal typealias ParentPlayerContainerView = PlayerContainerView2
