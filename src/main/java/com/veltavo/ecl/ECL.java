/*
 * Public entry point to the library. bootstrap validates a Configuration and then starts Gestalt,
 * API, Storage and SSO in that order, stopping at the first error. Most later calls first check
 * that bootstrap has finished and that they are not on the Android main thread, then delegate to
 * API. authenticate dispatches by Flow to chains of API calls: each step feeds a token from the
 * previous result into the next and returns the first error unchanged. Legacy migrations also
 * store a device ID in Storage under device_id.
 */
package com.veltavo.ecl;

import android.content.Context;
import android.os.Looper;

import java.util.Map;

public class ECL {
    /**
     * Created only at the end of a fully successful bootstrap. checkPrerequisites treats it as the
     * initialised flag.
     */
    private static ECL instance;

    static String logTag = "ECL";

    private ECL(Configuration config) { }

    /**
     * Handles only the anonymous and sso flows, and the legacy flows give BAD_REQUEST here.
     * Success holds a token String for anonymous and an SsoResult for sso, so callers cast by
     * flow.
     */
    public static ECL.Result authenticate(Flow flow, String cookie) {
        ECL.Error error = checkPrerequisites();
        if (error != null) {
            return new ECL.Result<String>(null, error);
        }

        switch (flow) {
            case anonymous:
                return API.authenticateAnonymous(cookie);
            case sso:
                return authenticateSso(cookie);
            default:
                return new ECL.Result<String>(null, ECL.Error.BAD_REQUEST);
        }
    }

    /**
     * Two steps. API.authenticateSso first gets the SSO and gauth tokens, then the caller's cookie
     * is used as the bearer to log in to Sonic with that gauth token. The final SsoResult keeps
     * the SSO and gauth tokens and adds the Sonic token as userToken.
     */
    private static ECL.Result authenticateSso(String cookie) {
        ECL.Result result = API.authenticateSso();
        if (result.error != null) {
            return result;
        }

        SsoResult ssoResult = (SsoResult)result.success;
        result = API.authenticateGauth(cookie, ssoResult.gauthToken.token);
        if (result.error != null) {
            return result;
        }

        API.SonicTokenResponse tokenResponse = (API.SonicTokenResponse)result.success;
        ssoResult = new SsoResult(ssoResult.ssoToken, tokenResponse.data.attributes.token, ssoResult.gauthToken);
        return new Result<SsoResult>(ssoResult, null);
    }

    /**
     * Refused on the main thread, and the null check on the main looper lets it run where no main
     * looper exists. Every string field except loginURL must be non-empty. A component error
     * returns early, leaving earlier components started but instance unset, so after a failed
     * first bootstrap later calls see NO_INIT.
     */
    public static Error bootstrap(Configuration config) {
        if (Looper.getMainLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            return Error.MAIN_THREAD;
        }

        if (config.context == null) {
            return Error.BAD_CONFIG;
        }

        String brandId = config.brandID;
        String clientId = config.clientID;
        String clientName = config.clientName;
        String appVersion = config.appVersion;
        String gauthUrl = config.gauthURL;
        String sonicUrl = config.sonicURL;
        String realm = config.realm;

        if (brandId == null || brandId.isEmpty() ||
            clientId == null || clientId.isEmpty() ||
            clientName == null || clientName.isEmpty() ||
            appVersion == null || appVersion.isEmpty() ||
            gauthUrl == null || gauthUrl.isEmpty() ||
            sonicUrl == null || sonicUrl.isEmpty() ||
            realm == null || realm.isEmpty()) {
            return Error.BAD_CONFIG;
        }

        Error error = Gestalt.bootstrap(config);
        if (error != null) {
            return error;
        }

        error = API.bootstrap(config);
        if (error != null) {
            return error;
        }

        error = Storage.bootstrap(config);
        if (error != null) {
            return error;
        }

        error = SSO.bootstrap(config);
        if (error != null) {
            return error;
        }

        // Later successful calls re-run every component bootstrap but keep the first ECL object.
        if (instance == null) {
            instance = new ECL(config);
        }

        return null;
    }

    /**
     * NO_INIT is checked before MAIN_THREAD, so an uninitialised call made on the main thread
     * reports NO_INIT.
     */
    private static Error checkPrerequisites() {
        if (instance == null) {
            return Error.NO_INIT;
        }

        if (Looper.getMainLooper() != null && Looper.getMainLooper() == Looper.myLooper()) {
            return Error.MAIN_THREAD;
        }

        return null;
    }

    /**
     * device_id is the same Storage key that both legacy migrations write. What storing null does
     * is up to Storage.
     */
    public static void clearLegacyDeviceId() {
        Storage.set("device_id", null);
    }

    /**
     * idfv comes from Gestalt.deviceID, not from the stored legacy device_id, and sso reflects
     * SSO.available().
     */
    public static ECL.Result device() {
        ECL.Error error = checkPrerequisites();
        if (error != null) {
            return new ECL.Result<Device>(null, error);
        }

        Device device = new Device();
        device.idfv = Gestalt.deviceID();
        device.locale = Gestalt.locale();
        device.make = Gestalt.make();
        device.model = Gestalt.model();
        device.os = Gestalt.osName();
        device.sso = SSO.available();
        device.version = Gestalt.osVersion();

        return new ECL.Result<Device>(device, null);
    }

    public static String getLegacyDeviceId() {
        return Storage.get("device_id");
    }

    /**
     * Returns the same header map the API calls start from. isSigned true gives the signed set
     * used by SSO and logout.
     */
    public static Result headers(boolean isSigned) {
        ECL.Error error = checkPrerequisites();
        if (error != null) {
            return new Result<Map<String, String>>(null, error);
        }

        return HTTP.headers(isSigned);
    }

    public static Result logout() {
        ECL.Error error = checkPrerequisites();
        if (error != null) {
            return new Result<HTTP.Response>(null, error);
        }

        return API.logout();
    }

    /**
     * Cookie and token must both be non-empty. The gauth token from migrating the SSO token logs
     * in to Sonic with the cookie. For legacy_mobile the gauth provider is also registered, and a
     * failure there returns that error in place of the token. Success is the Sonic token String.
     */
    private static Result migrateLegacy(String cookie, String token, Flow flow) {
        if (cookie == null || cookie.isEmpty() || token == null || token.isEmpty()) {
            return new Result<String>(null, Error.BAD_REQUEST);
        }

        ECL.Result result = API.migrateLegacy(token);
        if (result.error != null) {
            return result;
        }

        final API.GauthTokenResponse gauthResult = (API.GauthTokenResponse)result.success;
        // Stored only when non-empty, so an empty device_id keeps any value already saved,
        // including one just written by migrateLegacyToken.
        if (gauthResult.device_id != null && !gauthResult.device_id.isEmpty()) {
            Storage.set("device_id", gauthResult.device_id);
        }

        result = API.authenticateGauth(cookie, gauthResult.token);
        if (result.error != null) {
            return result;
        }

        final API.SonicTokenResponse sonicResult = (API.SonicTokenResponse)result.success;
        if (flow == Flow.legacy_mobile) {
            result = API.authenticateProvider(sonicResult.data.attributes.token, gauthResult.token);
            if (result.error != null) {
                return result;
            }
        }

        return new ECL.Result<String>(sonicResult.data.attributes.token, null);
    }

    /**
     * Only the legacy token is checked here, and cookie is checked later in migrateLegacy after
     * two network calls. Chain: the cookie grant yields a refresh token, the refresh grant yields
     * a new pair, the device ID is taken from the new access token, and then the new refresh token
     * goes to migrateLegacy as its SSO token.
     */
    private static Result migrateLegacyToken(String cookie, String legacyToken, Flow flow) {
        if (legacyToken == null || legacyToken.isEmpty()) {
            return new Result<String>(null, Error.BAD_REQUEST);
        }

        ECL.Result result = API.authenticateLegacy(legacyToken);
        if (result.error != null) {
            return result;
        }

        final API.TveTokenResponse tveTokenResponse = (API.TveTokenResponse)result.success;
        result = API.authenticateWithToken(tveTokenResponse.refresh_token);
        if (result.error != null) {
            return result;
        }

        final API.TveTokenResponse tveResponse = (API.TveTokenResponse)result.success;
        final String deviceId = DecodeJWT.decodeJWTAndGetDeviceId(tveResponse.access_token);
        if (deviceId != null && !deviceId.isEmpty()) {
            Storage.set("device_id", deviceId);
        }

        result = migrateLegacy(cookie, tveResponse.refresh_token, flow);
        if (result.error != null) {
            return result;
        }

        final String getSonicToken = (String)result.success;
        return new ECL.Result<String>(getSonicToken, null);
    }

    /**
     * Repeats only the first step of the sso flow, so userToken in the returned SsoResult is null.
     */
    public static ECL.Result refreshGauthToken() {
        ECL.Result result = API.authenticateSso();
        if (result.error != null) {
            return result;
        }

        SsoResult ssoResult = (SsoResult)result.success;
        return new Result<SsoResult>(ssoResult, null);
    }

    /**
     * Handles legacy and legacy_mobile only, and anonymous and sso give BAD_REQUEST here. Both
     * flows succeed with the Sonic token as a String.
     */
    public static Result authenticate(Flow flow, String cookie, String token) {
        Error error = checkPrerequisites();
        if (error != null) {
            return new ECL.Result<String>(null, error);
        }

        switch (flow) {
            case legacy:
                return ECL.migrateLegacy(cookie, token, ECL.Flow.legacy);
            case legacy_mobile:
                return ECL.migrateLegacyToken(cookie, token, ECL.Flow.legacy_mobile);
            default:
                return new Result<String>(null, Error.BAD_REQUEST);
        }
    }

    public enum Error {
        BAD_CONFIG,
        BAD_REQUEST,
        BAD_RESPONSE,
        CANNOT_CONNECT,
        NO_RESPONSE,
        MAIN_THREAD,
        NO_INIT,
        NO_SSO,
        NO_TOKEN,
        UNAVAILABLE,
        SONIC_LOGIN_UNAVAILABLE,
        UNHANDLED,
    }

    public enum Flow {
        anonymous,
        legacy,
        sso,
        legacy_mobile
    }

    /**
     * Every Result built in these classes has exactly one of success and error non-null. Callers
     * test error first, then cast success to the type of that call.
     */
    public static class Result<T> {
        public T success;
        public Error error;

        public Result(T success, Error error) {
            this.success = success;
            this.error = error;
        }
    }

    /**
     * loginURL is the only string field that bootstrap does not require.
     */
    public static class Configuration {
        public String brandID;
        public String clientID;
        public String clientName;
        public Context context;
        public String appVersion;
        public String gauthURL;
        public String sonicURL;
        public String loginURL;
        public String realm;
    }

    public static class Device {
        public String idfv;
        public String locale;
        public String make;
        public String model;
        public String os;
        public boolean sso;
        public String version;
    }

    /**
     * authzTTL is -1 when the gauth response carried a null TTL.
     */
    public static class GauthToken {
        public String token;
        public Long authzTTL;

        public GauthToken(String token, Long authzTTL) {
            this.token = token;
            this.authzTTL = authzTTL;
        }
    }

    /**
     * userToken holds the Sonic token and is set only by the sso flow of authenticate.
     */
    public static class SsoResult {
        public String ssoToken;
        public String userToken;
        public GauthToken gauthToken;

        public SsoResult(String ssoToken, String userToken, GauthToken gauthToken) {
            this.ssoToken = ssoToken;
            this.userToken = userToken;
            this.gauthToken = gauthToken;
        }
    }
}
