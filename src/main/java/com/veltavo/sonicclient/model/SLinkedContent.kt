package com.veltavo.sonicclient.model

/**
 * A resource a [SLink] can point to.
 */
interface SLinkedContent
