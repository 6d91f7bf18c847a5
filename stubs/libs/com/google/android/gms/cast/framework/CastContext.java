// Stand-in for the Google Cast SDK (play-services-cast-framework, not served):
// the framework's entry point. It reads its options from the OptionsProvider the manifest
// names (meta-data OPTIONS_PROVIDER_CLASS_NAME) and finds no cast device: the state is always
// NO_DEVICES_AVAILABLE and no session ever starts.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext instance;

    private final Context context;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> castStateListeners = new ArrayList<>();

    private CastContext(Context context, CastOptions castOptions) {
        this.context = context;
        this.castOptions = castOptions;
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new CastContext(app, readOptions(app));
        }
        return instance;
    }

    public static synchronized CastContext getSharedInstance() {
        return instance;
    }

    private static CastOptions readOptions(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String providerClass = metaData == null ? null : metaData.getString(OptionsProvider.OPTIONS_PROVIDER_KEY);
            if (providerClass == null) {
                return new CastOptions.Builder().build();
            }
            OptionsProvider provider = (OptionsProvider) Class.forName(providerClass).getDeclaredConstructor().newInstance();
            return provider.getCastOptions(context);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }
}
