/*
 * Binds the pdp_layout_repeat_reading_component layout, mapping nine children of its
 * ConstraintLayout root to public final fields. These are a constraint Group, a bottom container,
 * catalog and quit texts, flag and play-state images, a top tag, a top spacer and a hint text.
 * inflate creates the tree and passes the root to bind. bind looks the children up by ID one after
 * another and stops at the first one missing, throwing a NullPointerException with that ID's
 * resource name; otherwise it builds the binding around the cast root.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutRepeatReadingComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group draws nothing itself but applies its visibility and elevation to
     * the views it references. Changing beforeGroup's visibility therefore changes all of those
     * views at once.
     */
    @NonNull
    public final Group beforeGroup;

    @NonNull
    public final ConstraintLayout clBottom;

    /**
     * The lookup types this field as TextView, so text methods apply to it.
     */
    @NonNull
    public final TextView ivCatalog;

    @NonNull
    public final ImageView ivFlag;

    @NonNull
    public final ImageView ivPlayState;

    /**
     * Also typed as TextView by its lookup.
     */
    @NonNull
    public final TextView ivQuit;

    @NonNull
    public final ImageView ivTopTag;

    @NonNull
    public final Space topSpace;

    @NonNull
    public final TextView tvRepeatHint;

    private PdpLayoutRepeatReadingComponentBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull Group beforeGroup,
                                                   @NonNull ConstraintLayout clBottom,
                                                   @NonNull TextView ivCatalog, @NonNull ImageView ivFlag,
                                                   @NonNull ImageView ivPlayState, @NonNull TextView ivQuit,
                                                   @NonNull ImageView ivTopTag, @NonNull Space topSpace,
                                                   @NonNull TextView tvRepeatHint) {
        this.rootView = rootView;
        this.beforeGroup = beforeGroup;
        this.clBottom = clBottom;
        this.ivCatalog = ivCatalog;
        this.ivFlag = ivFlag;
        this.ivPlayState = ivPlayState;
        this.ivQuit = ivQuit;
        this.ivTopTag = ivTopTag;
        this.topSpace = topSpace;
        this.tvRepeatHint = tvRepeatHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutRepeatReadingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutRepeatReadingComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root; with true it would return
        // parent instead.
        View root = inflater.inflate(R.layout.pdp_layout_repeat_reading_component, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutRepeatReadingComponentBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. Each break comes directly after id is set, which is
        // how the message below names the right view.
        missingId: {
            // This resource ID is the camelCase beforeGroup, unlike the snake_case IDs that
            // follow, so searches for it must use that spelling.
            id = R.id.beforeGroup;
            Group beforeGroup = ViewBindings.findChildViewById(rootView, id);
            if (beforeGroup == null) {
                break missingId;
            }

            id = R.id.cl_bottom;
            ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
            if (clBottom == null) {
                break missingId;
            }

            id = R.id.iv_catalog;
            TextView ivCatalog = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog == null) {
                break missingId;
            }

            id = R.id.iv_flag;
            ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivFlag == null) {
                break missingId;
            }

            id = R.id.iv_play_state;
            ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayState == null) {
                break missingId;
            }

            id = R.id.iv_quit;
            TextView ivQuit = ViewBindings.findChildViewById(rootView, id);
            if (ivQuit == null) {
                break missingId;
            }

            id = R.id.iv_top_tag;
            ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTopTag == null) {
                break missingId;
            }

            id = R.id.top_space;
            Space topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            id = R.id.tv_repeat_hint;
            TextView tvRepeatHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeatHint == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new PdpLayoutRepeatReadingComponentBinding((ConstraintLayout) rootView, beforeGroup, clBottom,
                    ivCatalog, ivFlag, ivPlayState, ivQuit, ivTopTag, topSpace, tvRepeatHint);
        }
        // Example: with tv_repeat_hint missing, the eight earlier lookups succeed, id ends as
        // R.id.tv_repeat_hint, and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
