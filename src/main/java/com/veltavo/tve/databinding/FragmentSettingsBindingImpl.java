/*
 * Keeps the account screen's views in step with four LiveData values from AccountMenuViewModel and
 * its SsoViewModel logo handler. Observers are registered only when both a view model and a
 * lifecycle owner are set, and these may be set in either order. Each change asks for a rebind.
 * executeBindings then reads the current values straight from the LiveData rather than from the
 * observer arguments.
 */
package com.veltavo.tve.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavo.idsgo.R;
import com.veltavo.tve.presentation.SsoViewModel;

/**
 * The fragment_settings binding: the login button (primary) shows while the view model's
 * loggedOutVisible holds, the logout button (secondary) while its loggedInVisible holds; the
 * provider's logo shows while its logo handler's ssoVisible holds, and the title names the provider
 * while its loading holds (else the account title). The LiveData are observed with the binding's
 * lifecycle owner.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. For example,
     * R.id.primaryButton goes to slot 2, which the private constructor casts to AppCompatButton
     * for primaryButton.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.errorOverlayContainer, 0);
        sViewsWithIds.put(R.id.logoImage, 1);
        sViewsWithIds.put(R.id.primaryButton, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.secondaryButton, 4);
        sViewsWithIds.put(R.id.titleText, 5);
    }

    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 6 slots, one for each id registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so ViewDataBinding tracks nothing itself; changes reach this
        // binding through the observers registered in observeViewModel.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (AppCompatImageView) bindings[1],
                (AppCompatButton) bindings[2], (RecyclerView) bindings[3], (AppCompatButton) bindings[4],
                (AppCompatTextView) bindings[5]);
        // Requests a rebind at construction; executeBindings returns early until a view model has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.veltavo.tve.presentation.viewmodel.AccountMenuViewModel viewModel) {
        this.mViewModel = viewModel;
        observeViewModel();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        observeViewModel();
    }

    private void observeViewModel() {
        LifecycleOwner owner = getLifecycleOwner();
        // Both are needed. If either is missing nothing is observed, so whichever of setViewModel
        // and setLifecycleOwner is called second is the call that registers the observers.
        if (mViewModel == null || owner == null) {
            return;
        }
        // The emitted values are ignored; every callback only asks for a rebind, and
        // executeBindings reads the values itself.
        mViewModel.getLoggedInVisible().observe(owner, visible -> invalidateAll());
        mViewModel.getLoggedOutVisible().observe(owner, visible -> invalidateAll());
        mViewModel.getLogoHandler().getSsoVisible().observe(owner, visible -> invalidateAll());
        mViewModel.getLogoHandler().getLoading().observe(owner, loading -> invalidateAll());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no view model the views keep whatever visibility and text they already have.
        if (mViewModel == null) {
            return;
        }
        // Boolean.TRUE.equals treats a LiveData with no value yet (null) as false. So
        // loggedOutVisible being null or false gives GONE, and only true gives VISIBLE; the
        // secondary button and the logo follow the same rule.
        primaryButton.setVisibility(Boolean.TRUE.equals(mViewModel.getLoggedOutVisible().getValue()) ? View.VISIBLE : View.GONE);
        secondaryButton.setVisibility(Boolean.TRUE.equals(mViewModel.getLoggedInVisible().getValue()) ? View.VISIBLE : View.GONE);
        SsoViewModel logoHandler = mViewModel.getLogoHandler();
        logoImage.setVisibility(Boolean.TRUE.equals(logoHandler.getSsoVisible().getValue()) ? View.VISIBLE : View.GONE);
        // Shows the logo handler's subtitle only while loading is true. For false or null it falls
        // back to the account_title string, resolved through the root view's context.
        titleText.setText(Boolean.TRUE.equals(logoHandler.getLoading().getValue())
                ? logoHandler.getSubtitle() : getRoot().getContext().getString(R.string.account_title));
    }
}
