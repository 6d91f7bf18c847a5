/*
 * Sends JSON requests through one shared Volley queue and reports each result as a string through
 * ResultCallback. requestJson chooses a listener pair by whether a body map is given. The queue is
 * built from PlaybackController's context on first use, so that context must be set before the
 * first request.
 */
package com.branelio.blsdk.BLNetworking;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.branelio.blsdk.BLCore.PlaybackController;

import java.util.HashMap;

import org.json.JSONObject;

public class VolleyClient {
  public static final String TAG = "BLNetworking";

  public RequestQueue requestQueue;
  public static VolleyClient instance = new VolleyClient();

  public static synchronized VolleyClient getInstance() {
    return instance;
  }

  /**
   * A null or empty tag falls back to TAG, so every queued request carries a tag the queue can
   * cancel by.
   */
  public <T> void addToRequestQueue(Request<T> req, String tag) {
    // Set the tag on the request.
    req.setTag((TextUtils.isEmpty(tag) ? TAG : tag));
    getRequestQueue().add(req);
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(PlaybackController.getInstance().getContext().get());
    }
    return requestQueue;
  }

  public void requestJson(String url,
                          HashMap<String, Object> params,
                          ResultCallback objectBLCallback,
                          int method) {

    JsonObjectRequest req;

    // A non-null map becomes the JSON request body; with null the request carries no body.
    if (params != null) {
      JSONObject jsonObject = new JSONObject(params);
      req = new JsonObjectRequest(
          method,
          url,
          jsonObject,
          new ObjectSuccessListener(objectBLCallback),
          new MapErrorListener(objectBLCallback));
    } else {
      req = new JsonObjectRequest(
          method, url, null, new JsonSuccessListener(objectBLCallback),
          new EmptyErrorListener(objectBLCallback));
    }

    VolleyClient.getInstance().addToRequestQueue(req, "json_obj_req");
  }
}
