/*
 * A plain WebChromeClient for bridge views that adds no behaviour of its own.
 */
package com.branelio.blsdk.UI;

import android.webkit.WebChromeClient;

public final class BridgeChromeClient extends WebChromeClient {
  public BridgeChromeClient() {

  }
}
