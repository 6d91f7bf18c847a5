package com.veltavo.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * Scope qualifiers of the player's Koin. Every object of one playback lives in the scope with the
 * id "playerSession" and this qualifier.
 */
object KoinScopes {
    private val playerSession = named("playerSession")

    fun playerSessionQualifier(): Qualifier = playerSession
}

fun playerSessionQualifier(): Qualifier = KoinScopes.playerSessionQualifier()

/**
 * Names the Scheduler that presenters observe their streams on.
 */
fun observeSchedulerQualifier(): Qualifier = named("observeScheduler")
