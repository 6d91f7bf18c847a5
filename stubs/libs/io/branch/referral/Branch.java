// Stand-in for the Branch SDK (io.branch.sdk.android:library, not served):
// Branch, with the session builder the app uses. There is no Branch service here to resolve a
// link, so a session answers (asynchronously, on the main thread) with params saying no Branch
// link was clicked ("+clicked_branch_link": false, the opened URI as "+non_branch_link"); without
// a Branch key (meta-data io.branch.sdk.BranchKey) it answers with an error.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    private final String branchKey;
    private JSONObject latestReferringParams = new JSONObject();

    private Branch(String branchKey) {
        this.branchKey = branchKey;
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(readBranchKey(context.getApplicationContext()));
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public JSONObject getLatestReferringParams() {
        return latestReferringParams;
    }

    private static String readBranchKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("io.branch.sdk.BranchKey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void initSession(Uri data, BranchReferralInitListener callback) {
        BranchError error = null;
        JSONObject params = new JSONObject();
        if (branchKey == null || branchKey.isEmpty()) {
            error = new BranchError("Trouble initializing Branch. Branch key is invalid.", BranchError.ERR_BRANCH_KEY_INVALID);
        } else {
            try {
                params.put("+clicked_branch_link", false);
                params.put("+is_first_session", false);
                if (data != null) {
                    params.put("+non_branch_link", data.toString());
                }
            } catch (JSONException ignored) {
                // keys and values are plain
            }
            latestReferringParams = params;
        }
        if (callback != null) {
            BranchError result = error;
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(result == null ? params : null, result));
        }
    }

    /** Receives the result of a session init. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            getAutoInstance(activity).initSession(data, callback);
        }

        public void reInit() {
            getAutoInstance(activity).initSession(data, callback);
        }
    }
}
