/*
 * Builds the fallback up-next overlay data: a fixed content id, the default policy and value
 * handlers that ignore their input.
 */
package com.veltavo.player.ui.overlay.upnext

internal fun defaultUpNextData() = UpNextOverlayData(
    contentId = "player_next",
    startPosition = 9,
    policy = UpNextOverlayPolicy(),
    firstValueHandler = { _ -> /* do nothing */ },
    secondValueHandler = { _ -> /* do nothing */ },
    thirdValueHandler = { _ -> /* do nothing */ }
)
