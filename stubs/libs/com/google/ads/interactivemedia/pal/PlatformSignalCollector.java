// Stand-in for Google PAL (com.google.android.gms:play-services-pal, not served):
// a collector of platform signals that a nonce request may carry (the TV ads SignalCollector).
package com.google.ads.interactivemedia.pal;

public interface PlatformSignalCollector {
}
