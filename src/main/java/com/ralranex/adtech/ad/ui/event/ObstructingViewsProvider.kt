package com.ralranex.adtech.ad.ui.event

import com.ralranex.adtech.ad.ui.ViewIds

/**
 * Creates the base list of obstructing views for video ad viewability.
 */
fun getDefaultObstructingViews(): List<FriendlyObstruction> =
    listOf(
        FriendlyObstruction(ViewIds.adInfoContainer, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.adCounterText, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.adTimeRemainingText, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.adLabelText, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.adTopBar, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.learnMoreButton, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.playPauseButton, FriendlyObstruction.ObstructionPurpose.VIDEO_CONTROLS),
        FriendlyObstruction(ViewIds.adProgressBar, FriendlyObstruction.ObstructionPurpose.VIDEO_CONTROLS),
        FriendlyObstruction(ViewIds.adBottomBar, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.adGradientView, FriendlyObstruction.ObstructionPurpose.OTHER),
        FriendlyObstruction(ViewIds.closeAdButton, FriendlyObstruction.ObstructionPurpose.CLOSE_AD),
    )
