/*
 * Keeps one process-wide SSO helper. bootstrap builds the shared instance, which holds an
 * SSOEnabler only when Gestalt.sso() is true and the library returns one. available and token read
 * that instance without a null check, so bootstrap must run before either. token asks the enabler
 * for a bundle and returns the string under the SSOToken key, or NO_SSO or NO_TOKEN.
 */
package com.veltavo.ecl;

import android.os.BaseBundle;

import com.amazon.ottssotokenlib.SSOEnabler;

import java.util.Locale;

import static com.veltavo.ecl.ECL.Error.NO_SSO;
import static com.veltavo.ecl.ECL.Error.NO_TOKEN;

@SuppressWarnings({"WeakerAccess", "unused"})
class SSO {
    private static SSO instance;
    private SSOEnabler enabler;

    public static final class Const {
        final static String ssoTokenKey = "SSOToken";
    }

    @SuppressWarnings("deprecation")
    private SSO(ECL.Configuration config) {
        if (!Gestalt.sso()) {
            return;
        }
        // Catching Throwable also absorbs errors such as a class that cannot be loaded. enabler
        // then stays null, so token reports NO_SSO.
        try {
            SSOEnabler enabler = SSOEnabler.getInstance(config.context);
            if (enabler != null) {
                this.enabler = enabler;
            }
        } catch (Throwable e) {
            String.format(Locale.ROOT, "SSO is not available (%s)", e.getMessage());
        }
    }

    public static boolean available() {
        return instance.enabler != null;
    }

    public static ECL.Error bootstrap(ECL.Configuration config) {
        // Each call replaces the shared instance, and the method always returns null.
        instance = new SSO(config);
        return null;
    }

    /**
     * Retrieves the Amazon SSO token
     * @return Result struct (w/ token)
     */
    public static ECL.Result token() {
        if (instance.enabler == null) {
            return new ECL.Result<>(null, NO_SSO);
        }
        String token;
        try {
            BaseBundle bundle = instance.enabler.getSSOTokenSync();
            if (bundle == null) {
                throw new Exception("no bundle");
            }
            token = bundle.getString(Const.ssoTokenKey);
            // A missing bundle, a missing key and an empty string all end as NO_TOKEN.
            if (token == null || token.isEmpty()) {
                throw new Exception("no token");
            }
        } catch (Exception e) {
            String.format(Locale.ROOT, "cannot fetch SSO token (%s)", e.getMessage());
            return new ECL.Result<>(null, NO_TOKEN);
        }
        return new ECL.Result<>(token, null);
    }
}
