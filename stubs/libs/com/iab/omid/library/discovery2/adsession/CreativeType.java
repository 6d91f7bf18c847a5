// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// the CreativeType values.
package com.iab.omid.library.discovery2.adsession;

public enum CreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }
