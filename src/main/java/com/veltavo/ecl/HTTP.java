package com.veltavo.ecl;

import android.util.Log;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import static com.veltavo.ecl.ECL.Error.BAD_REQUEST;
import static com.veltavo.ecl.ECL.Error.CANNOT_CONNECT;
import static com.veltavo.ecl.ECL.Error.NO_RESPONSE;
import static com.veltavo.ecl.ECL.Error.UNHANDLED;

@Instrumented
@SuppressWarnings({"unused", "WeakerAccess"})
class HTTP {
    // Plain holder for one request. A null timeout selects the defaults in Timeout; a non-null one
    // is used for both connect and read.
    public static class Request {
        String method, url;
        Map<String, String> headers;
        Map<String, Object> query, body;
        Integer timeout;

        /**
         * @param method HTTP method
         * @param url The URL of the request (without query parameters)
         * @param headers The HTTP headers
         * @param query The query parameters
         * @param body The request body
         */
        public Request(String method, String url, Map<String, String> headers, Map<String, Object> query, Map<String, Object> body) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.query = query;
            this.body = body;
        }
    }

    // A null status means no complete response could be read; body is never null after readResponse
    // and is empty when nothing was read.
    public static class Response {
        String body;
        Integer status;

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "status <%d>, body <%s>", status, body);
        }
    }

    public static class Status {
        static final int OK = 200;
    }

    public static final class Header {
        static final String acceptLanguage = "Accept-Language";
        static final String acceptType = "Accept";
        static final String authorization = "Authorization";
        /**
         * Prefix for an Authorization value, so the trailing space is part of the constant.
         */
        static final String bearer = "Bearer ";
        static final String contentLength = "Content-Length";
        static final String contentType = "Content-Type";
        static final String sso = "Adobe-Subject-Token";
        static final String xDiscoveryInfo = "X-Device-Info";
    }

    public static final class MIME {
        static final String applicationJSON = "application/json";
        static final String formURLEncoded = "application/x-www-form-urlencoded";
    }

    public static final class Method {
        static final String delete = "DELETE";
        static final String get = "GET";
        static final String post = "POST";
    }

    // Values are in milliseconds, as passed to setConnectTimeout and setReadTimeout.
    public static final class Timeout {
        static final int defaultConnectTimeout = 4_000;
        static final int defaultExecTimeout = 8_000;
    }

    /**
     * Set up the HTTP request headers: Accept, the content headers for a body, and the request-provided ones
     * @param request request instance
     * @param connection HTTP connection instance
     * @param body HTTP body
     */
    private static void addHeaders(Request request, HttpURLConnection connection, String body) {
        // A null header map is replaced here, so the caller's Request ends up holding the map with
        // the added headers.
        if (request.headers == null) {
            request.headers = new HashMap<>();
        }
        // Accept is always forced to JSON, overwriting any Accept value the caller put in the map.
        request.headers.put(Header.acceptType, MIME.applicationJSON);
        if (!body.isEmpty()) {
            request.headers.put(Header.contentType, MIME.applicationJSON);
            // Length is counted in UTF-8 bytes, not characters, to match what connect writes; "é"
            // counts as 2.
            request.headers.put(Header.contentLength, Integer.toString(body.getBytes(StandardCharsets.UTF_8).length));
        }
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            // The formatted string is discarded, so no header is logged.
            String.format(Locale.ROOT, "header <%s>: <%s>", header.getKey(), header.getValue());
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
    }

    /**
     * Make an actual HTTP connection with the given method and body (if applicable)
     * @param connection HTTP connection instance
     * @param method HTTP method
     * @param body HTTP body
     * @return true if the connection was established, false otherwise
     */
    private static boolean connect(HttpURLConnection connection, String method, String body) {
        try {
            // Only a POST with a non-empty body writes output; a DELETE or GET body is never sent
            // because prepareBody returns "" for them.
            if (method.equals(Method.post) && !body.isEmpty()) {
                connection.setDoOutput(true);
                // Opening the output stream connects implicitly, so connect() is not called on
                // this path.
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            } else {
                connection.connect();
            }
        } catch (Exception e) {
            Log.e(ECL.logTag, String.format(Locale.ROOT, "cannot connect (%s)", e.getMessage()));
            return false;
        }
        return true;
    }

    /**
     * Open the HTTP connection and set its method and timeouts
     * @param request request instance
     * @param url URL of request (with parameters if applicable)
     * @return HTTP connection instance
     */
    private static HttpURLConnection createConnection(Request request, String url) {
        try {
            URL theURL = new URL(url);
            // This is a static setter and turns off redirect following for every HttpURLConnection
            // in the process, not just this one, so a 3xx status is returned to the caller as is.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection conn = (HttpURLConnection)URLConnectionInstrumentation.openConnection(theURL.openConnection());
            conn.setRequestMethod(request.method);
            // One request timeout value replaces both defaults; for example 3000 gives a 3 s
            // connect and a 3 s read limit.
            conn.setConnectTimeout(request.timeout == null ? Timeout.defaultConnectTimeout : request.timeout);
            conn.setReadTimeout(request.timeout == null ? Timeout.defaultExecTimeout : request.timeout);
            return conn;
        } catch (Exception e) {
            Log.e(ECL.logTag, String.format(Locale.ROOT, "cannot create connection with URL (%s)", e));
            return null;
        }
    }

    /**
     * Common flow to setup & execute a HTTP request
     * @param request request instance
     * @return a Result wrapper
     */
    public static ECL.Result execute(Request request) {
        // Query and body are prepared before opening a connection, so a bad input never opens a
        // socket.
        String query = prepareQuery(request);
        if (query == null) {
            return new ECL.Result<>(null, BAD_REQUEST);
        }
        String body = prepareBody(request);
        if (body == null) {
            return new ECL.Result<>(null, BAD_REQUEST);
        }
        // The formatted string is discarded; nothing is logged.
        String.format(Locale.ROOT, "trying <%s> <%s> with body <%s>", request.method, request.url + query, body);
        HttpURLConnection connection = createConnection(request, request.url + query);
        if (connection == null) {
            return new ECL.Result<>(null, BAD_REQUEST);
        }
        addHeaders(request, connection, body);
        if (!connect(connection, request.method, body)) {
            connection.disconnect();
            return new ECL.Result<>(null, CANNOT_CONNECT);
        }
        Response response = readResponse(connection);
        // Disconnect runs after reading; a failed connect disconnects before returning.
        connection.disconnect();
        if (response.status == null) {
            return new ECL.Result<>(null, NO_RESPONSE);
        }
        return new ECL.Result<>(response, null);
    }

    /**
     * Language and device info headers, plus the SSO token if requested
     * @return a Result wrapper
     */
    public static ECL.Result headers(boolean retrieveSSO) {
        Map<String, String> headers = new HashMap<>();
        headers.put(Header.acceptLanguage, Gestalt.locale());
        headers.put(Header.xDiscoveryInfo,
                String.format(Locale.ROOT, "%s/%s (%s/%s; %s/%s; %s/%s)",
                        Gestalt.clientName(), Gestalt.appVersion(), Gestalt.make(), Gestalt.model(), Gestalt.osName(), Gestalt.osVersion(), Gestalt.deviceID(), Gestalt.clientID()));
        if (retrieveSSO) {
            ECL.Result result = SSO.token();
            if (result.error != null) {
                return result;
            }
            if (!(result.success instanceof String)) {
                return new ECL.Result<>(null, UNHANDLED);
            }
            headers.put(Header.sso, (String)result.success);
        }
        return new ECL.Result<>(headers, null);
    }

    /**
     * Serialize the body of a POST request.
     * @param request request instance
     * @return stringified body, or an empty string if not applicable
     */
    private static String prepareBody(Request request) {
        // Only POST bodies are serialized; the map is converted with JSONObject, so values must be
        // types JSONObject accepts.
        if (request.method.equals(Method.post) && request.body != null && !request.body.isEmpty()) {
            return JSONObjectInstrumentation.toString(new JSONObject(request.body));
        }
        return "";
    }

    /**
     * Logic to add the query parameters to the URI
     * @param request request instance
     * @return the query parameters string representation, or an empty string if not applicable
     */
    private static String prepareQuery(Request request) {
        if (request.query == null || request.query.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, Object> entry : request.query.entrySet()) {
            String key = entry.getKey();
            // A null query value throws a NullPointerException here, outside the try, so it is not
            // turned into BAD_REQUEST.
            String value = entry.getValue().toString();
            try {
                value = URLEncoder.encode(value, StandardCharsets.UTF_8.displayName());
                // Keys are appended without encoding; only values are URL-encoded.
                sb.append(String.format(Locale.ROOT, "%s=%s&", key, value));
            } catch (Exception e) {
                Log.e(ECL.logTag, String.format(Locale.ROOT, "cannot encode query key <%s> value <%s> (%s)", key, value, e));
                return null;
            }
        }
        // Drops the trailing '&'; for {a=1, b=x y} the result is "?a=1&b=x+y", with the order
        // given by the map's iteration.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Read from the connection into a Response instance
     * @param connection HTTP connection instance
     * @return the Response instance
     */
    private static Response readResponse(HttpURLConnection connection) {
        InputStream stream;
        StringBuilder sb = new StringBuilder();
        Response response = new Response();

        // Error statuses make getInputStream throw, so the error stream supplies the body for
        // those replies.
        try {
            stream = connection.getInputStream();
        } catch (Exception e) {
            stream = connection.getErrorStream();
        }

        try {
            response.status = connection.getResponseCode();
            if (stream != null) {
                // Lines are joined without their line breaks, and the reader uses the platform
                // default charset.
                BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
            }
        } catch (Exception e) {
            Log.e(ECL.logTag, String.format(Locale.ROOT, "cannot read from connection (%s)", e));
            response.status = null;
        }

        response.body = sb.toString();
        // The formatted string is discarded; the length counts characters, not bytes.
        String.format(Locale.ROOT, "response status <%d>, bytes <%d>", response.status, response.body.length());
        return response;
    }
}
