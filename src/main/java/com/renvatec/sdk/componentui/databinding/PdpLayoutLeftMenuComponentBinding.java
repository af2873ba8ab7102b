/*
 * Binds the pdp_layout_left_menu_component layout, whose ConstraintLayout root holds a back image,
 * a more container, a top spacer and two TextImageButton entries. inflate builds the tree and
 * hands the root to bind. bind looks each child up by ID in a fixed order and stops at the first
 * one not found, throwing a NullPointerException that names it. Otherwise it stores all five in
 * public final fields.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.TextImageButton;

public final class PdpLayoutLeftMenuComponentBinding implements ViewBinding {
    /**
     * Private so the root is reached only through getRoot, as the ViewBinding interface expects.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llMore;

    @NonNull
    public final Space topSpace;

    /**
     * The lookup below is typed to TextImageButton, so the layout element with this ID must be
     * that class or the assignment fails with ClassCastException.
     */
    @NonNull
    public final TextImageButton tvCatalog;

    @NonNull
    public final TextImageButton tvSetting;

    private PdpLayoutLeftMenuComponentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
                                              @NonNull LinearLayout llMore, @NonNull Space topSpace,
                                              @NonNull TextImageButton tvCatalog,
                                              @NonNull TextImageButton tvSetting) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llMore = llMore;
        this.topSpace = topSpace;
        this.tvCatalog = tvCatalog;
        this.tvSetting = tvSetting;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutLeftMenuComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false because with true the inflater would return parent rather than
        // this layout's root, and bind needs the root.
        View root = inflater.inflate(R.layout.pdp_layout_left_menu_component, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent fails here with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutLeftMenuComponentBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in field order. When several views are absent, only the first one (iv_back
        // before ll_more, and so on) is named in the exception.
        missingId: {
            id = R.id.iv_back;
            ImageView iv_back = ViewBindings.findChildViewById(rootView, id);
            if (iv_back == null) {
                break missingId;
            }

            id = R.id.ll_more;
            LinearLayout ll_more = ViewBindings.findChildViewById(rootView, id);
            if (ll_more == null) {
                break missingId;
            }

            id = R.id.top_space;
            Space top_space = ViewBindings.findChildViewById(rootView, id);
            if (top_space == null) {
                break missingId;
            }

            id = R.id.tv_catalog;
            TextImageButton tv_catalog = ViewBindings.findChildViewById(rootView, id);
            if (tv_catalog == null) {
                break missingId;
            }

            id = R.id.tv_setting;
            TextImageButton tv_setting = ViewBindings.findChildViewById(rootView, id);
            if (tv_setting == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root must be a ConstraintLayout
            // for the cast to pass.
            return new PdpLayoutLeftMenuComponentBinding((ConstraintLayout) rootView, iv_back, ll_more, top_space,
                    tv_catalog, tv_setting);
        }
        // Runs only after a break, with id still holding the ID whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
