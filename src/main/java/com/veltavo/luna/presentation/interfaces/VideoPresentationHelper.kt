package com.veltavo.luna.presentation.interfaces

/**
 * How a platform presents the page's video.
 */
interface VideoPresentationHelper
