/*
 * Volley success listener for body-less JSON requests that passes the response back to the
 * ResultCallback as JSON text.
 */
package com.branelio.blsdk.BLNetworking;

import com.android.volley.Response;

import org.json.JSONObject;

public final class JsonSuccessListener implements Response.Listener<JSONObject> {
  private final ResultCallback callback;

  public JsonSuccessListener(ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onResponse(JSONObject response) {
    callback.onSuccess(response.toString());
  }
}
