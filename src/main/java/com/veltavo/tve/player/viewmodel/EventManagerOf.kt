package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.domain.usecases.UserTokenUseCase
import com.veltavo.tve.eventmanager.ContentEventManager
import com.veltavo.tve.player.model.PlayerContent
import com.veltavo.tve.player.model.PlayerInitialisationData
import com.veltavo.tve.player.userpreferences.PlayerUserPreferencesMapper

/** The event manager that reports the view model's playback and overlay events. */
fun eventManagerOf(viewModel: PlayerViewModel): ContentEventManager = viewModel.eventManager

/** The mapper from the user's player attributes to the player's preferences. */
fun settingsOf(viewModel: PlayerViewModel): PlayerUserPreferencesMapper = viewModel.settings

/** The use case that holds the signed-in user's id. */
fun videoUseCaseOf(viewModel: PlayerViewModel): UserTokenUseCase = viewModel.videoUseCase

/** Hands [content] and its initialisation data to the player views. */
fun loadPlayerContent(viewModel: PlayerViewModel, content: PlayerContent, initData: PlayerInitialisationData?) =
    viewModel.emitPlayerContent(content, initData)
