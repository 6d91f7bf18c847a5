package com.veltavo.tve.deeplink

import android.net.Uri

/** Recognises one kind of link; null when the link is not of its kind. */
interface DeepLinkHandler {
    fun parse(uri: Uri): DeepLinkRoute?
}
