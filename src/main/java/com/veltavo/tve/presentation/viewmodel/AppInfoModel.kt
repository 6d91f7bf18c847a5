/*
 * Plain value carrying the four version and device strings exposed by AppInfoViewModel.
 */
package com.veltavo.tve.presentation.viewmodel

data class AppInfoModel(
    val osVersion: String,
    val device: String,
    val appVersion: String,
    val buildNumber: String,
)
