/*
 * Binds the pdp_layout_sentence_splitting_component layout, exposing eleven children of its
 * ConstraintLayout root. These are a bottom background view, a content container, a RecyclerView,
 * and four ImageView and four TextView children named for close, play mode, play state and quite.
 * inflate builds the tree and passes its root to bind. bind finds each child by ID in field order
 * and either returns the complete binding or throws a NullPointerException naming the first ID it
 * could not find. The fields are public final and set once in the private constructor, so the view
 * references do not change after bind.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutSentenceSplittingComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound as a plain View, so only View methods apply without a cast.
     */
    @NonNull
    public final View bottomFunctionBg;

    /**
     * A child ConstraintLayout, a separate object from the root even though both have the same
     * type.
     */
    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView imgPlayMode;

    @NonNull
    public final ImageView imgPlayState;

    @NonNull
    public final ImageView imgQuite;

    /**
     * Found through the recycler_view ID, whereas the setting layout's list uses recyclerView, so
     * the two IDs are not interchangeable.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvPlayMode;

    @NonNull
    public final TextView tvPlayState;

    @NonNull
    public final TextView tvQuite;

    private PdpLayoutSentenceSplittingComponentBinding(@NonNull ConstraintLayout rootView,
                                                       @NonNull View bottomFunctionBg,
                                                       @NonNull ConstraintLayout clContent,
                                                       @NonNull ImageView imgClose, @NonNull ImageView imgPlayMode,
                                                       @NonNull ImageView imgPlayState,
                                                       @NonNull ImageView imgQuite,
                                                       @NonNull RecyclerView recyclerView,
                                                       @NonNull TextView tvClose, @NonNull TextView tvPlayMode,
                                                       @NonNull TextView tvPlayState, @NonNull TextView tvQuite) {
        this.rootView = rootView;
        this.bottomFunctionBg = bottomFunctionBg;
        this.clContent = clContent;
        this.imgClose = imgClose;
        this.imgPlayMode = imgPlayMode;
        this.imgPlayState = imgPlayState;
        this.imgQuite = imgQuite;
        this.recyclerView = recyclerView;
        this.tvClose = tvClose;
        this.tvPlayMode = tvPlayMode;
        this.tvPlayState = tvPlayState;
        this.tvQuite = tvQuite;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutSentenceSplittingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutSentenceSplittingComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent,
                                                                     boolean attachToParent) {
        // parent is passed only for layout params; attachToRoot false keeps the returned view as
        // the layout root that bind expects.
        View root = inflater.inflate(R.layout.pdp_layout_sentence_splitting_component, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutSentenceSplittingComponentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed check jump to the shared error path after it, with id
        // left on the failing lookup.
        missingId: {
            id = R.id.bottom_function_bg;
            View bottom_function_bg = ViewBindings.findChildViewById(rootView, id);
            if (bottom_function_bg == null) {
                break missingId;
            }

            id = R.id.cl_content;
            ConstraintLayout cl_content = ViewBindings.findChildViewById(rootView, id);
            if (cl_content == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView img_close = ViewBindings.findChildViewById(rootView, id);
            if (img_close == null) {
                break missingId;
            }

            id = R.id.img_play_mode;
            ImageView img_play_mode = ViewBindings.findChildViewById(rootView, id);
            if (img_play_mode == null) {
                break missingId;
            }

            id = R.id.img_play_state;
            ImageView img_play_state = ViewBindings.findChildViewById(rootView, id);
            if (img_play_state == null) {
                break missingId;
            }

            id = R.id.img_quite;
            ImageView img_quite = ViewBindings.findChildViewById(rootView, id);
            if (img_quite == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_close;
            TextView tv_close = ViewBindings.findChildViewById(rootView, id);
            if (tv_close == null) {
                break missingId;
            }

            id = R.id.tv_play_mode;
            TextView tv_play_mode = ViewBindings.findChildViewById(rootView, id);
            if (tv_play_mode == null) {
                break missingId;
            }

            id = R.id.tv_play_state;
            TextView tv_play_state = ViewBindings.findChildViewById(rootView, id);
            if (tv_play_state == null) {
                break missingId;
            }

            id = R.id.tv_quite;
            TextView tv_quite = ViewBindings.findChildViewById(rootView, id);
            if (tv_quite == null) {
                break missingId;
            }

            // Argument order must match the constructor: the image views come before recyclerView
            // and the text views after it.
            return new PdpLayoutSentenceSplittingComponentBinding((ConstraintLayout) rootView, bottom_function_bg,
                    cl_content, img_close, img_play_mode, img_play_state, img_quite, recyclerView, tv_close,
                    tv_play_mode, tv_play_state, tv_quite);
        }
        // Example: with img_play_state absent, the checks for bottom_function_bg, cl_content,
        // img_close and img_play_mode pass, then control jumps here with id equal to
        // R.id.img_play_state.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
