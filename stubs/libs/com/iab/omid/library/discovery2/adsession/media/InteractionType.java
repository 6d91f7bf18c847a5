// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the InteractionType values.
package com.iab.omid.library.discovery2.adsession.media;

public enum InteractionType { CLICK, INVITATION_ACCEPTED }
