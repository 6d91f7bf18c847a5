/*
 * Progress value for the bar; isLive picks the live colour over the neutral one.
 */
package com.veltavo.tve.presentation.views

data class VideoProgressBarModel(val progress: Int, val isLive: Boolean)
