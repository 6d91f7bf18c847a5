/*
 * DRM HTTP failure raised when a license response reports the device revoked.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext

public class DeviceRevokedException(
    message: String?,
    httpErrorContext: HTTPErrorContext,
) : DrmHttpException(message, httpErrorContext)
