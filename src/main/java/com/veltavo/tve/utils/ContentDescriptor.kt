/*
 * Holds a content type, network name and optional access value.
 */
package com.veltavo.tve.utils

class ContentDescriptor(val contentType: String, val networkName: String, val access: String?)
