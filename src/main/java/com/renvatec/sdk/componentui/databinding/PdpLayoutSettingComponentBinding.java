/*
 * Binds the pdp_layout_setting_component layout, giving typed fields for a main container, a close
 * image, a RecyclerView and a background view under a ConstraintLayout root. inflate creates the
 * tree and passes the root to bind. bind looks up the four children in turn and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutSettingComponentBinding implements ViewBinding {
    /**
     * Private and returned only by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clMain;

    @NonNull
    public final ImageView ivClose;

    /**
     * Found by the camelCase ID recyclerView, not recycler_view.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Plain View, bound without a more specific type.
     */
    @NonNull
    public final View viewBg;

    private PdpLayoutSettingComponentBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ConstraintLayout clMain, @NonNull ImageView ivClose,
                                             @NonNull RecyclerView recyclerView, @NonNull View viewBg) {
        this.rootView = rootView;
        this.clMain = clMain;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root; attaching, when requested, is
        // done below.
        View root = inflater.inflate(R.layout.pdp_layout_setting_component, parent, false);
        if (attachToParent) {
            // A null parent fails here when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutSettingComponentBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id on the lookup that returned null.
        missingId: {
            id = R.id.cl_main;
            ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
            if (clMain == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.view_bg;
            View viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            // Reached only if all four lookups succeeded; the root must be a ConstraintLayout for
            // the cast.
            return new PdpLayoutSettingComponentBinding((ConstraintLayout) rootView, clMain, ivClose, recyclerView,
                    viewBg);
        }
        // For a layout lacking view_bg, id is R.id.view_bg here and the message carries its full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
