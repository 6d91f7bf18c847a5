/*
 * Takes DeepLinkParser's behaviour unchanged and adds no members of its own.
 */
package com.veltavo.tve.presentation.providers

import com.veltavo.tve.deeplink.DeepLinkParser

class DefaultDeepLinkParser : DeepLinkParser
