// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the Owner values.
package com.iab.omid.library.discovery2.adsession;

public enum Owner { NATIVE, JAVASCRIPT, NONE }
