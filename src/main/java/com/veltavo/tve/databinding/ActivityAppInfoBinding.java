/*
 * Binds the app-info layout, whose root is a LinearLayout holding four required
 * AppCompatTextViews: app version, build number, device and OS version. bind looks them up in that
 * order, recording each id in i before its lookup, so a failure names the first missing view.
 * inflate builds the layout detached and attaches it to the given parent only on request.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

public final class ActivityAppInfoBinding implements ViewBinding {
    public final AppCompatTextView appVersion;
    public final AppCompatTextView buildNumber;
    public final AppCompatTextView device;
    public final AppCompatTextView osVersion;
    public final LinearLayout root;

    public ActivityAppInfoBinding(LinearLayout linearLayout, AppCompatTextView appVersion, AppCompatTextView buildNumber, AppCompatTextView device, AppCompatTextView osVersion) {
        this.root = linearLayout;
        this.appVersion = appVersion;
        this.buildNumber = buildNumber;
        this.device = device;
        this.osVersion = osVersion;
    }

    public static ActivityAppInfoBinding bind(View view) {
        // Example: if appVersion and buildNumber are found but device is not, i equals R.id.device
        // when the check fails, and the message ends with that id's full resource name.
        int i = R.id.appVersion;
        AppCompatTextView appVersion = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.appVersion);
        if (appVersion != null) {
            i = R.id.buildNumber;
            AppCompatTextView buildNumber = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.buildNumber);
            if (buildNumber != null) {
                i = R.id.device;
                AppCompatTextView device = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.device);
                if (device != null) {
                    i = R.id.osVersion;
                    AppCompatTextView osVersion = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.osVersion);
                    if (osVersion != null) {
                        return new ActivityAppInfoBinding((LinearLayout) view, appVersion, buildNumber, device, osVersion);
                    }
                }
            }
        }
        // Only reached after a failed check, because every lookup succeeding returns from inside
        // the innermost if.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ActivityAppInfoBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with z false is the only safe pairing here, since the three-argument form
        // calls addView on viewGroup when z is true.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAppInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false keeps the returned view as the layout root so bind can
        // search it; attachment, when wanted, happens through addView.
        View inflate = layoutInflater.inflate(R.layout.activity_app_info, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }
}
