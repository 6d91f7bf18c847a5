package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.eventmanager.ContentEventManager

/** The event manager that reports the view model's playback and overlay events. */
fun eventManagerOf(viewModel: PlayerViewModel): ContentEventManager = viewModel.eventManager
