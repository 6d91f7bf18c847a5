package com.veltavo.luna.features

/** The app's sign-in launcher, under the name the app's views import. */
typealias AuthModeLauncher = LoginFeature.AuthModeLauncher
