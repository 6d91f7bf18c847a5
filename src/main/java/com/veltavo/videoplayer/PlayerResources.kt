package com.veltavo.videoplayer

/** Drawables of the ad volume button, on and off. */
object PlayIcons {
    val adVolumeActive = R.drawable.vp_ad_volume_active
    val adVolumeInactive = R.drawable.vp_ad_volume_inactive
}

/** Where the controls guideline sits, as a fraction of the player height. */
object PlayerDimens {
    val controlsGuidelinePercent = R.dimen.vp_controls_guideline_percent
}

/** The corner rounding of the play-next thumbnail. */
object PlayerResources {
    val thumbnailPlaceholder = R.dimen.vp_thumbnail_corner
}

/** The size of the image sent to the cast receiver. */
object ImageSize {
    const val width = 1280
    const val height = 720
}
