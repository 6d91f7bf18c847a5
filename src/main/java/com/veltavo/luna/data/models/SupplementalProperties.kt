package com.veltavo.luna.data.models

/** The video's playback and analytics properties: the video itself under the name the player side uses. */
typealias SupplementalProperties = Video2

/** A content package as a video lists it. */
typealias VideoPackage = ContentPackage
