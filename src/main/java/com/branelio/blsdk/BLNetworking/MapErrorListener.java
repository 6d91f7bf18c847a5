/*
 * Volley error listener for JSON requests sent with a map body that hands the error's toString
 * text to the ResultCallback.
 */
package com.branelio.blsdk.BLNetworking;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MapErrorListener implements Response.ErrorListener {
  private final ResultCallback callback;

  public MapErrorListener(ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    callback.onError(error.toString());
  }
}
