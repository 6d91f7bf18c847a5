// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the Position values.
package com.iab.omid.library.discovery2.adsession.media;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
