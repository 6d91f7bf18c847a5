package com.veltavo.tve.deeplink

/** The app's deep-link parser, as the DI graph provides it. */
interface DeepLinkParser
