/*
 * Fills an object the caller passes in from a JSON text, using reflection. parse turns the body
 * into a JSONObject, and parseObject copies each matching value into a public field of the same
 * name, recursing into nested objects. A null or empty body leaves the object unchanged and
 * returns no error. Any parse or assignment failure returns BAD_RESPONSE.
 */
package com.veltavo.ecl;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONObject;

import static com.veltavo.ecl.ECL.Error.BAD_RESPONSE;

public class JSON {
    public static ECL.Error parse(String body, Object param) {
        if (body == null || body.isEmpty()) {
            // nothing to parse
            return null;
        }

        try {
            JSONObject bodyJSON = new JSONObject(body);
            parseObject(bodyJSON, param);
        } catch (Exception e) {
            Log.e(ECL.logTag, String.format(Locale.ROOT, "cannot parse JSON body <%s> (%s)", body, e.getMessage()));
            return BAD_RESPONSE;
        }

        return null;
    }

    private static void parseObject(JSONObject json, Object obj) throws Exception {
        // getFields yields public fields only, inherited ones included. A nested object is written
        // into the object the field already holds, so a null field there throws and parse returns
        // BAD_RESPONSE.
        for (Field f : obj.getClass().getFields()) {
            String name = f.getName();
            if (!json.has(name) || json.isNull(name)) {
                continue;
            }
            Object value = json.get(name);
            f.setAccessible(true);
            if (value instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject)value;
                parseObject(jsonObj, f.get(obj));
            } else {
                // Values keep their JSON types, such as String, Integer, Boolean or JSONArray, so
                // a field of another type throws here. Fields set before that throw stay set.
                f.set(obj, value);
            }
        }
    }
}
