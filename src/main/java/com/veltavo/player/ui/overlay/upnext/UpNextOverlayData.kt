package com.veltavo.player.ui.overlay.upnext

/**
 * What the app supplies for the up-next end card: the overlay's id ([contentId]) and z-order index
 * ([startPosition]), its [policy], an optional offset before the content's end at which the card
 * shows ([endPosition], ms; the content's about-to-end mark or [UpNextOverlayViewModel]'s default
 * otherwise), and the handlers, each given the next content's id: [firstValueHandler] when the card
 * is dismissed, [secondValueHandler] when the next content is chosen, [thirdValueHandler] when the
 * countdown runs out (continuous play).
 */
data class UpNextOverlayData(
    val contentId: String,
    val startPosition: Int,
    val policy: UpNextOverlayPolicy,
    val firstValueHandler: (String) -> Unit,
    val secondValueHandler: (String) -> Unit,
    val thirdValueHandler: (String) -> Unit,
    val endPosition: Long? = null
) {
    /** The app's names for the same data. */
    constructor(
        name: String,
        priority: Int,
        policy: UpNextOverlayPolicy,
        onUpNextDismissedFun: (String) -> Unit,
        onUpNextSelectedFun: (String) -> Unit,
        onUpNextContinuousPlaySelectedFun: (String) -> Unit
    ) : this(name, priority, policy, onUpNextDismissedFun, onUpNextSelectedFun, onUpNextContinuousPlaySelectedFun, null)
}
