/*
 * Wraps a failed provisioning request with its HTTP context, keeping the original as cause.
 */
package com.veltavo.player.drm

import com.veltavo.player.common.models.HTTPErrorContext
import java.io.IOException

public class ProvisioningException(cause: Throwable, message: String?, internal val errorContext: HTTPErrorContext) : IOException(message, cause)
