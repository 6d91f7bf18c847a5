package com.veltavo.ecl;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads claims from the payload of a JSON Web Token (the signature is not checked).
 */
class DecodeJWT {
    private DecodeJWT() {}

    /**
     * @return the device_id claim of the token, or null when the token has none or is not a JWT
     */
    public static String decodeJWTAndGetDeviceId(String jwt) {
        if (jwt == null) {
            return null;
        }
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            String deviceId = claims.optString("device_id", null);
            return deviceId == null || deviceId.isEmpty() ? null : deviceId;
        } catch (Exception e) {
            return null;
        }
    }
}
