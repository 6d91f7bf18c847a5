// Stand-in for the Google TV ads library (com.google.android.tv:tv-ads, not served):
// the TV platform's signal collector for PAL nonce requests.
package com.google.android.tv.ads;

import com.google.ads.interactivemedia.pal.PlatformSignalCollector;

public class SignalCollector implements PlatformSignalCollector {
}
