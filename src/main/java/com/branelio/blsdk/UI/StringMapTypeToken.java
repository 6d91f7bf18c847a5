/*
 * Supplies the HashMap of String to String type that Gson needs to parse bridge messages.
 */
package com.branelio.blsdk.UI;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringMapTypeToken extends TypeToken<HashMap<java.lang.String, java.lang.String>> {

}
