/*
 * Holds a FavoriteStateUseCase for its screen but exposes no members that use it.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.veltavo.tve.domain.usecases.FavoriteStateUseCase

class FavoriteStateViewModel(
    private val favoriteStateChangeUseCase: FavoriteStateUseCase
) : ViewModel()
