package com.veltavo.adtech.sdk.playerservices

/**
 * Base class of the SDK's custom [Exception] types.
 */
public sealed class SdkException : Exception()
