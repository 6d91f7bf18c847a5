package com.veltavo.luna.presentation.viewmodel

/**
 * Where a sign-in was asked for.
 */
enum class LoginSource {
    Player
}
