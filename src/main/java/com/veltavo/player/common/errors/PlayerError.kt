/*
 * Closed set of player error categories, each carrying a string errorName.
 */
package com.veltavo.player.common.errors

sealed class PlayerError(val errorName: String) {
    class ValidationError(name: String) : PlayerError(name)
    class PlaybackError(name: String) : PlayerError(name)
    class DrmError(name: String) : PlayerError(name)
    class TimeoutError(name: String) : PlayerError(name)
    class ServerError(name: String) : PlayerError(name)
    /**
     * HttpError and NetworkError are singletons with fixed names, while the other kinds take a
     * name for each instance.
     */
    object HttpError : PlayerError("http.error")
    class StorageError(name: String) : PlayerError(name)
    object NetworkError : PlayerError("network.error")
    class ParseError(name: String) : PlayerError(name)
    class UnexpectedError(name: String = "unexpected") : PlayerError(name)
    class AuthError(name: String) : PlayerError(name)

    companion object
}
