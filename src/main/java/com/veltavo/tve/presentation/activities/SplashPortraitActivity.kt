package com.veltavo.tve.presentation.activities

/**
 * The splash on phones: the same screen and routing as SplashActivity, held in portrait by its
 * manifest entry.
 */
class SplashPortraitActivity : SplashActivity()
