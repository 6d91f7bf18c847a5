package com.veltavo.player.common.di

/**
 * Marks player members meant for the player's own modules, not for apps.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class InternalPlayerApi
