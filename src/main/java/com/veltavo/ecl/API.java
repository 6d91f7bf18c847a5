/*
 * Wraps each backend token call as a static method that returns an ECL.Result holding either a
 * decoded payload or an ECL.Error. A call starts from the header map that HTTP.headers returns and
 * adds any Authorization header, query map or body map it needs. It then builds an HTTP.Request
 * against one of three base URLs held by the single instance and executes it. Most calls then pass
 * the response to a decoder that gives null on a non-200 status, a JSON parse error or a missing
 * token. bootstrap must run before any call, because every request URL is read from the instance
 * it creates. Errors from header building or execution are returned unchanged, while decoder nulls
 * become UNAVAILABLE or SONIC_LOGIN_UNAVAILABLE.
 */
package com.veltavo.ecl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class API {
    /**
     * Set by bootstrap and must be set before any request method runs, since each one reads a base
     * URL from it.
     */
    private static API instance;

    /**
     * Sent as the brand_id query parameter, only by authenticateSso and migrateLegacy.
     */
    private String brand;
    /**
     * Base URLs. gauth serves SSO, logout and legacy migration. sonic serves the anonymous token,
     * gauth login and provider registration. login serves the legacy-cookie and refresh-token
     * grants.
     */
    private String gauth;
    private String sonic;
    private String login;

    /**
     * ECL.bootstrap requires brandID, gauthURL and sonicURL to be non-empty before calling this,
     * while loginURL is copied as given.
     */
    private API(ECL.Configuration config) {
        brand = config.brandID;
        gauth = config.gauthURL;
        sonic = config.sonicURL;
        login = config.loginURL;
    }

    /**
     * Gets a Sonic token with a GET on the sonic token endpoint, passing the realm from Gestalt as
     * a query parameter. A non-empty cookie is sent as a bearer token, and a null or empty one
     * sends no Authorization header. On success the result holds just the token string, already
     * checked non-empty by decodeSonicTokenResponse.
     */
    public static ECL.Result authenticateAnonymous(String anonymousCookie) {
        ECL.Result result = HTTP.headers(false);
        if (result.error != null) {
            return result;
        }

        // The success value of HTTP.headers is the header map, and this method puts its own
        // entries straight into it.
        final Map<String, String> headers = (Map<String, String>)result.success;
        if (anonymousCookie != null && !anonymousCookie.isEmpty()) {
            headers.put("Authorization", "Bearer " + anonymousCookie);
        }

        final Map<String, Object> query = new HashMap<String, Object>();
        query.put(Parameter.realm, Gestalt.realm());

        final HTTP.Request request = new HTTP.Request("GET", instance.sonic + Endpoint.token, headers, query, null);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        // A non-200 status, a parse failure and an empty token all come back as the same
        // UNAVAILABLE error, so the caller cannot tell them apart.
        final SonicTokenResponse sonicResponse = decodeSonicTokenResponse(response);
        if (sonicResponse == null) {
            return new ECL.Result<String>(null, ECL.Error.UNAVAILABLE);
        }

        final String token = sonicResponse.data.attributes.token;
        return new ECL.Result<String>(token, null);
    }

    /**
     * Logs in to Sonic with a gauth token by POSTing a credentials object, authorized by the given
     * Sonic token. Unlike authenticateAnonymous, the Authorization header is set even when
     * sonicToken is null or empty. It returns the whole SonicTokenResponse rather than only the
     * token, and any decoder failure becomes SONIC_LOGIN_UNAVAILABLE.
     */
    public static ECL.Result authenticateGauth(String sonicToken, String gauthToken) {
        ECL.Result result = HTTP.headers(false);
        if (result.error != null) {
            return result;
        }

        final Map<String, String> headers = (Map<String, String>)result.success;
        headers.put("Authorization", "Bearer " + sonicToken);

        // The body nests one map inside another, for example {credentials: {provider: gauth,
        // gauthToken: <token>}}.
        final Map<String, Object> body = new HashMap<String, Object>();
        final Map<String, String> credentials = new HashMap<String, String>();

        credentials.put(Parameter.provider, Parameter.gauth);
        credentials.put(Parameter.gauthToken, gauthToken);
        body.put(Parameter.credentials, credentials);

        final HTTP.Request request = new HTTP.Request("POST", instance.sonic + Endpoint.login, headers, null, body);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        final SonicTokenResponse sonicResponse = decodeSonicTokenResponse(response);
        if (sonicResponse == null) {
            return new ECL.Result<SonicTokenResponse>(null, ECL.Error.SONIC_LOGIN_UNAVAILABLE);
        }

        return new ECL.Result<SonicTokenResponse>(sonicResponse, null);
    }

    /**
     * Exchanges a legacy cookie for TVE access and refresh tokens with a form-encoded POST to the
     * login token endpoint. grant_type=cookie and the cookie value are put into both the query map
     * and the body map. Success holds a TveTokenResponse whose two tokens are both non-empty, and
     * any decoder failure becomes SONIC_LOGIN_UNAVAILABLE.
     */
    public static ECL.Result authenticateLegacy(String legacyCookie) {
        ECL.Result result = HTTP.headers(false);
        if (result.error != null) {
            return result;
        }

        final Map<String, String> headers = (Map<String, String>)result.success;
        // Map.put replaces any Content-Type the base headers already hold, for this request only.
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        final Map<String, Object> body = new HashMap<String, Object>();
        body.put(Parameter.grantType, Parameter.cookie);
        body.put(Parameter.cookie, legacyCookie);

        final Map<String, Object> query = new HashMap<String, Object>();
        query.put(Parameter.grantType, Parameter.cookie);
        query.put(Parameter.cookie, legacyCookie);

        final HTTP.Request request = new HTTP.Request("POST", instance.login + Endpoint.token, headers, query, body);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        final TveTokenResponse tveTokenResponse = decodeTveTokenResponse(response);
        if (tveTokenResponse == null) {
            return new ECL.Result<TveTokenResponse>(null, ECL.Error.SONIC_LOGIN_UNAVAILABLE);
        }

        return new ECL.Result<TveTokenResponse>(tveTokenResponse, null);
    }

    /**
     * Registers gauth as a provider for the Sonic user. The Sonic token is sent twice, once as the
     * bearer header and once as the token credential, next to the gauth token and provider name.
     */
    public static ECL.Result authenticateProvider(String sonicToken, String gauthToken) {
        ECL.Result result = HTTP.headers(false);
        if (result.error != null) {
            return result;
        }

        final Map<String, String> headers = (Map<String, String>)result.success;
        headers.put("Authorization", "Bearer " + sonicToken);

        final Map<String, Object> body = new HashMap<String, Object>();
        final Map<String, String> credentials = new HashMap<String, String>();

        credentials.put(Parameter.token, sonicToken);
        credentials.put(Parameter.gauthToken, gauthToken);
        credentials.put(Parameter.provider, Parameter.gauth);
        body.put(Parameter.credentials, credentials);

        final HTTP.Request request = new HTTP.Request("POST", instance.sonic + Endpoint.provider, headers, null, body);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        // Only status 200 counts as the provider added, with an empty string; any other status
        // becomes UNAVAILABLE. The body is not read.
        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        if (response.status != HTTP.Status.OK) {
            return new ECL.Result<String>(null, ECL.Error.UNAVAILABLE);
        }

        return new ECL.Result<String>("", null);
    }

    /**
     * Asks for a gauth token with the adobe_sso grant and the brand ID, using the signed header
     * set from HTTP.headers(true). The SSO token in the result is read from the
     * Adobe-Subject-Token entry of the request headers built here, not from the response, so it is
     * null if that map has no such entry. userToken is left null for ECL to fill in.
     */
    public static ECL.Result authenticateSso() {
        ECL.Result result = HTTP.headers(true);
        if (result.error != null) {
            return result;
        }

        final Map<String, String> headers = (Map<String, String>)result.success;
        final Map<String, Object> query = new HashMap<String, Object>();
        query.put(Parameter.grantType, Parameter.adobeSso);
        query.put(Parameter.brandId, instance.brand);

        final HTTP.Request request = new HTTP.Request("GET", instance.gauth + Endpoint.token, headers, query, null);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        final GauthTokenResponse gauthResponse = decodeGauthToken(response);
        if (gauthResponse == null) {
            return new ECL.Result<ECL.SsoResult>(null, ECL.Error.UNAVAILABLE);
        }

        // A null authz_ttl becomes -1L, the same value as the field's default, so callers see -1
        // in both cases.
        final ECL.SsoResult ssoResult = new ECL.SsoResult(headers.get("Adobe-Subject-Token"), null, new ECL.GauthToken(gauthResponse.token, gauthResponse.authz_ttl == null ? -1L : gauthResponse.authz_ttl.longValue()));
        return new ECL.Result<ECL.SsoResult>(ssoResult, null);
    }

    /**
     * Trades a refresh token for a new TVE token pair at the login token endpoint. The refresh
     * token is sent as the bearer header (only when non-empty) and in the body next to
     * grant_type=refresh_token. The query carries the grant type alone.
     */
    public static ECL.Result authenticateWithToken(String refreshToken) {
        ECL.Result result = HTTP.headers(false);
        if (result.error != null) {
            return result;
        }

        final Map<String, String> headers = (Map<String, String>)result.success;
        if (refreshToken != null && !refreshToken.isEmpty()) {
            headers.put("Authorization", "Bearer " + refreshToken);
        }

        final Map<String, Object> body = new HashMap<String, Object>();
        body.put(Parameter.grantType, Parameter.refreshToken);
        body.put(Parameter.refreshToken, refreshToken);

        final Map<String, Object> query = new HashMap<String, Object>();
        query.put(Parameter.grantType, Parameter.refreshToken);

        final HTTP.Request request = new HTTP.Request("POST", instance.login + Endpoint.token, headers, query, body);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        final TveTokenResponse tveTokenResponse = decodeTveTokenResponse(response);
        if (tveTokenResponse == null) {
            return new ECL.Result<TveTokenResponse>(null, ECL.Error.SONIC_LOGIN_UNAVAILABLE);
        }

        return new ECL.Result<TveTokenResponse>(tveTokenResponse, null);
    }

    /**
     * Replaces any earlier instance, so a second call switches every later request to the new URLs
     * and brand. It always returns null.
     */
    public static ECL.Error bootstrap(ECL.Configuration config) {
        instance = new API(config);
        return null;
    }

    /**
     * Parses the body into a FailureResponse and returns it only when its response field equals
     * "failure". A parse error, a null field or any other value gives null, and the HTTP status is
     * not looked at.
     */
    private static API.FailureResponse decodeFailureResponse(HTTP.Response response) {
        FailureResponse failureResponse = new FailureResponse();
        ECL.Error error = JSON.parse(response.body, failureResponse);
        if (error != null) {
            String.format(Locale.ROOT, "cannot decode FailureResponse (%s)", error);
            return null;
        }

        if (failureResponse.response == null || !failureResponse.response.equals("failure")) {
            return null;
        }

        return failureResponse;
    }

    /**
     * Returns null unless the status is 200, the body parses and token is non-empty. device_id,
     * expires and the TTL are not checked.
     */
    private static API.GauthTokenResponse decodeGauthToken(HTTP.Response response) {
        if (response.status != HTTP.Status.OK) {
            String.format(Locale.ROOT, "unexpected HTTP status <%d>", response.status);
            return null;
        }

        GauthTokenResponse gauthTokenResponse = new GauthTokenResponse();
        ECL.Error error = JSON.parse(response.body, gauthTokenResponse);
        if (error != null) {
            String.format(Locale.ROOT, "cannot decode GauthTokenResponse (%s)", error);
            return null;
        }

        if (gauthTokenResponse.token == null || gauthTokenResponse.token.isEmpty()) {
            return null;
        }

        String.format(Locale.ROOT, "received gauth token <%s>", gauthTokenResponse);
        return gauthTokenResponse;
    }

    /**
     * Walks data, then attributes, then token. Each level must be non-null and the token
     * non-empty, so on a non-null return callers can read data.attributes.token directly, as ECL
     * does.
     */
    private static API.SonicTokenResponse decodeSonicTokenResponse(HTTP.Response response) {
        if (response.status != HTTP.Status.OK) {
            String.format(Locale.ROOT, "unexpected HTTP status <%d>", response.status);
            return null;
        }

        SonicTokenResponse sonicTokenResponse = new SonicTokenResponse();
        ECL.Error error = JSON.parse(response.body, sonicTokenResponse);
        if (error != null) {
            String.format(Locale.ROOT, "cannot decode SonicTokenResponse (%s)", error);
            return null;
        }

        if (sonicTokenResponse.data == null || sonicTokenResponse.data.attributes == null ||
            sonicTokenResponse.data.attributes.token == null || sonicTokenResponse.data.attributes.token.isEmpty()) {
            String.format(Locale.ROOT, "received invalid SonicTokenResponse <%s>", sonicTokenResponse);
            return null;
        }

        String.format(Locale.ROOT, "received SonicTokenResponse <%s>", sonicTokenResponse);
        return sonicTokenResponse;
    }

    /**
     * Both access_token and refresh_token must be non-empty, while expires_in and the affiliate
     * fields may still be null.
     */
    private static API.TveTokenResponse decodeTveTokenResponse(HTTP.Response response) {
        if (response.status != HTTP.Status.OK) {
            String.format(Locale.ROOT, "unexpected HTTP status <%d>", response.status);
            return null;
        }

        TveTokenResponse tveTokenResponse = new TveTokenResponse();
        ECL.Error error = JSON.parse(response.body, tveTokenResponse);
        if (error != null) {
            String.format(Locale.ROOT, "cannot decode TveTokenResponse (%s)", error);
            return null;
        }

        if (tveTokenResponse.access_token == null || tveTokenResponse.refresh_token == null ||
            tveTokenResponse.access_token.isEmpty() || tveTokenResponse.refresh_token.isEmpty()) {
            String.format(Locale.ROOT, "received invalid TveTokenResponse <%s>", tveTokenResponse);
            return null;
        }

        String.format(Locale.ROOT, "received TveTokenResponse <%s>", tveTokenResponse);
        return tveTokenResponse;
    }

    /**
     * Deletes the SSO gauth token using signed headers and grant_type=adobe_sso, sending no
     * brand_id. Any status other than 200 returns UNAVAILABLE, so a successful result always
     * carries 200.
     */
    public static ECL.Result logout() {
        ECL.Result result = HTTP.headers(true);
        if (result.error != null) {
            return result;
        }

        final Map<String, String> headers = (Map<String, String>)result.success;
        final Map<String, Object> query = new HashMap<String, Object>();
        query.put(Parameter.grantType, Parameter.adobeSso);

        final HTTP.Request request = new HTTP.Request("DELETE", instance.gauth + Endpoint.token, headers, query, null);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        if (response.status != HTTP.Status.OK) {
            return new ECL.Result<Integer>(null, ECL.Error.UNAVAILABLE);
        }

        return new ECL.Result<Integer>(response.status, null);
    }

    /**
     * Trades an SSO token, sent as bearer, for a gauth token using grant_type=legacy_token and the
     * brand ID. It returns the raw GauthTokenResponse so that ECL can also read device_id from it.
     */
    public static ECL.Result migrateLegacy(String ssoToken) {
        ECL.Result result = HTTP.headers(false);
        if (result.error != null) {
            return result;
        }

        final Map<String, String> headers = (Map<String, String>)result.success;
        headers.put("Authorization", "Bearer " + ssoToken);

        final Map<String, Object> query = new HashMap<String, Object>();
        query.put(Parameter.grantType, Parameter.legacyToken);
        query.put(Parameter.brandId, instance.brand);

        final HTTP.Request request = new HTTP.Request("GET", instance.gauth + Endpoint.token, headers, query, null);
        result = HTTP.execute(request);
        if (result.error != null) {
            return result;
        }

        final HTTP.Response response = (HTTP.Response)result.success;
        String.format(Locale.ROOT, "received response <%s>", response);

        final GauthTokenResponse gauthResponse = decodeGauthToken(response);
        if (gauthResponse == null) {
            return new ECL.Result<GauthTokenResponse>(null, ECL.Error.UNAVAILABLE);
        }

        return new ECL.Result<GauthTokenResponse>(gauthResponse, null);
    }

    /**
     * Wire names used as query, body and credentials keys, and as fixed values such as grant types
     * and the provider name.
     */
    public static final class Parameter {
        static final String adobeSso = "adobe_sso";
        static final String authSessionId = "AUTHSESSIONID";
        static final String brandId = "brand_id";
        static final String cookie = "cookie";
        static final String credentials = "credentials";
        static final String gauth = "gauth";
        static final String gauthToken = "gauthToken";
        static final String grantType = "grant_type";
        static final String legacyToken = "legacy_token";
        static final String provider = "provider";
        static final String realm = "realm";
        static final String refreshToken = "refresh_token";
        static final String token = "token";
    }

    /**
     * Paths appended to a base URL. token is joined to the sonic, gauth or login base, depending
     * on the call.
     */
    public static final class Endpoint {
        static final String login = "/login";
        static final String provider = "/users/registration/addProvider";
        static final String realms = "/realms";
        static final String token = "/token";
    }

    /**
     * Target object for JSON.parse. Action is an inner, non-static class, so each Action belongs
     * to its enclosing FailureResponse, and action starts out non-null.
     */
    public static class FailureResponse {
        public class Action {
            public String command;
            public String title;

            @Override
            public String toString() {
                return String.format(Locale.ROOT, "title <%s>, command <%s>", title, command);
            }
        }

        public Action action = new Action();
        public Integer code;
        public String detail;
        public String locale;
        public String response;
        public Integer status;
        public String title;

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "response <%s>, code <%d>, status <%d>, detail <%s>, locale <%s>, title <%s>, action <%s>", response, code, status, detail, locale, title, action);
        }
    }

    public static final class GauthTokenResponse {
        public String device_id;
        public Integer expires;
        public String partner_id;
        public String token;
        /**
         * Starts at -1 rather than null, the same value authenticateSso substitutes when the
         * parsed TTL is null.
         */
        public Integer authz_ttl = -1;

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "device ID <%s>, expires <%d>, partner ID <%s>, token <%s>, TTL <%d>", device_id, expires, partner_id, token, authz_ttl);
        }
    }

    /**
     * data and attributes start as empty objects, so only token is null before parsing.
     * decodeSonicTokenResponse still checks each level for null.
     */
    public static final class SonicTokenResponse {
        public Data data = new Data();

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "data <%s>", data);
        }

        public static class Data {
            public Attributes attributes = new Attributes();
            public String id;
            public String type;

            @Override
            public String toString() {
                return String.format(Locale.ROOT, "id <%s>, type <%s>, attributes <%s>", id, type, attributes);
            }
        }

        public static class Attributes {
            public String token;
            public String realm;

            @Override
            public String toString() {
                return String.format(Locale.ROOT, "token <%s>, realm <%s>", token, realm);
            }
        }
    }

    /**
     * ECL.migrateLegacyToken passes refresh_token on to the next exchange and decodes access_token
     * as a JWT to get a device ID.
     */
    public static final class TveTokenResponse {
        public String access_token;
        public Integer expires_in;
        public String refresh_token;
        public String api_uuid;
        public String affiliate_id;
        public String affiliate_idp;

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "access token <%s>, expires <%d>, refresh token <%s>, api uuid <%s>, affiliate id <%s>, affiliate idp <%s>", access_token, expires_in, refresh_token, api_uuid, affiliate_id, affiliate_idp);
        }
    }
}
