/*
 * Defines a closed set of player failure kinds, each carrying a string name. Three kinds are
 * singletons with fixed names. The rest are classes whose name the caller supplies, so two
 * instances of one class can carry different names. Because the hierarchy is sealed, a `when` over
 * it can be exhaustive without an else branch.
 */
package com.veltavo.videoplayer.common.errors

sealed class PlayerError(val name: String) {
    object NetworkError : PlayerError("network.error")
    class DrmError(name: String) : PlayerError(name)
    object HttpError : PlayerError("http.error")
    class RendererError(name: String) : PlayerError(name)
    object UnexpectedError : PlayerError("unexpected")
    class SourceError(name: String) : PlayerError(name)
    class AdError(name: String) : PlayerError(name)
    class AuthError(name: String) : PlayerError(name)
    class PlaybackError(name: String) : PlayerError(name)
    class InitializationError(name: String) : PlayerError(name)
    class ManifestError(name: String) : PlayerError(name)
    class LicenseError(name: String) : PlayerError(name)
    class StreamError(name: String) : PlayerError(name)
    class MediaError(name: String) : PlayerError(name)
    class VideoError(name: String) : PlayerError(name)
    /**
     * From here on, the constructor argument is also kept as a public `value` property as well as
     * being passed up as `name`, so both hold the same string.
     */
    class AgeRestrictedError(val value: String) : PlayerError(value)
    class ConcurrentStreamsError(val value: String) : PlayerError(value)
    class GeoblockedError(val value: String) : PlayerError(value)
    class InvalidMethodError(val value: String) : PlayerError(value)
    class InvalidPasswordError(val value: String) : PlayerError(value)
    class InvalidPayloadError(val value: String) : PlayerError(value)
    class InvalidTokenError(val value: String) : PlayerError(value)
    class MissingPackageError(val value: String) : PlayerError(value)
    class NotFoundError(val value: String) : PlayerError(value)
    class OutsidePlayableWindowError(val value: String) : PlayerError(value)
    class PasswordResetError(val value: String) : PlayerError(value)
    class UnauthorizedError(val value: String) : PlayerError(value)
}
