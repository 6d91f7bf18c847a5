/*
 * Receives the outcome of a VolleyClient JSON request as text: the response body or an error
 * description.
 */
package com.branelio.blsdk.BLNetworking;

public interface ResultCallback {
  void onSuccess(String response);

  void onError(String response);
}
