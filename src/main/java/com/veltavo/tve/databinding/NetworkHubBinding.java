/*
 * Exposes the network_hub layout: a LinearLayout root with a banner image, a logo image and a
 * title text. Both inflate overloads end in bind, which resolves the three children in a fixed
 * order and either returns a fully populated holder or throws on the first absent id.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

/**
 * Binding for the network_hub layout, as the view binding generator writes it.
 */
public final class NetworkHubBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView networkHubBannerImage;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView networkHubLogoImage;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView networkHubTitleText;


    /**
     * Fields are final and set once from views that bind has found, so none is null afterwards.
     */
    private NetworkHubBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView networkHubBannerImage, @NonNull androidx.appcompat.widget.AppCompatImageView networkHubLogoImage, @NonNull androidx.appcompat.widget.AppCompatTextView networkHubTitleText) {
        this.rootView = rootView;
        this.networkHubBannerImage = networkHubBannerImage;
        this.networkHubLogoImage = networkHubLogoImage;
        this.networkHubTitleText = networkHubTitleText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NetworkHubBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent supplying layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NetworkHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attachToRoot false; the optional addView afterwards requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.network_hub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NetworkHubBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go banner, logo, then title. For example, if the banner is found but the logo is
        // not, the break leaves id equal to R.id.networkHubLogoImage and the message names the
        // logo.
        missingId:
        {
            id = R.id.networkHubBannerImage;
            androidx.appcompat.widget.AppCompatImageView networkHubBannerImage = ViewBindings.findChildViewById(rootView, id);
            if (networkHubBannerImage == null) {
                break missingId;
            }

            id = R.id.networkHubLogoImage;
            androidx.appcompat.widget.AppCompatImageView networkHubLogoImage = ViewBindings.findChildViewById(rootView, id);
            if (networkHubLogoImage == null) {
                break missingId;
            }

            // The last required child, so reaching the constructor means all three views were
            // found.
            id = R.id.networkHubTitleText;
            androidx.appcompat.widget.AppCompatTextView networkHubTitleText = ViewBindings.findChildViewById(rootView, id);
            if (networkHubTitleText == null) {
                break missingId;
            }
            // Assumes the layout root is a LinearLayout; any other root type fails this cast.
            return new NetworkHubBinding((android.widget.LinearLayout) rootView, networkHubBannerImage, networkHubLogoImage, networkHubTitleText);
        }
        // getResourceName turns the failing id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
