/*
 * Wraps the cast interactor for up-next controls, exposing no members.
 */
package com.veltavo.player.castsender

import com.veltavo.player.cast.interactor.CastInteractor

public class CastUpNextControls(private val castInteractor: CastInteractor)
