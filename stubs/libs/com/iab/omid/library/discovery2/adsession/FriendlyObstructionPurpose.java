// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the FriendlyObstructionPurpose values.
package com.iab.omid.library.discovery2.adsession;

public enum FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }
