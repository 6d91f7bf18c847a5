/*
 * Checks what mapDrmException makes of a DRM session failure whose cause is an
 * UnknownHostException and whose code is the license-acquisition code. It must return the
 * HttpInvalidManifest player error itself, not a copy. Its code must differ from
 * DataSourceInvalidRange's and fall outside the player-error range.
 */
package com.veltavo.player.errors

import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.drm.DrmSession
import com.veltavo.player.common.utils.PlaybackErrorRanges
import com.veltavo.player.common.utils.PlayerError
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.net.UnknownHostException

/**
 * Error mapping: the player error a playback failure is reported and classified by.
 */
class ErrorMapperTest {
    @Test
    fun aDrmRequestThatCannotReachItsHostIsAnHttpErrorByItsCode() {
        val cause = UnknownHostException("license.example")
        val error = mapDrmException(
            DrmSession.DrmSessionException(cause, PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED)
        )

        // assertSame requires the mapper to return the shared HttpInvalidManifest object, not an
        // equal copy.
        assertSame(PlayerError.HttpError.HttpInvalidManifest, error)
        assertNotEquals(PlayerError.DataSourceError.DataSourceInvalidRange.errorCode, error.errorCode)
        assertFalse(PlaybackErrorRanges.isPlayerError(error.errorCode))
    }
}
