/*
 * Gives typed access to the fourteen children of R.layout.pdp_item_score, which include three
 * pairs of text views labelled accuracy, fluency and integrity, a WordScoreView and the
 * ConstraintLayout helpers Barrier and Group. The two inflate methods inflate the layout and pass
 * its root to bind. bind can also be called on a root that is already inflated. bind checks each
 * child in declaration order and builds the binding only when none is missing, so a caller either
 * gets every field set or gets an exception naming the first absent id. The root itself is exposed
 * through getRoot.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.componentui.pdp.component.follow.WordScoreView;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpItemScoreBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot and cast from the view handed to bind.
   */
  @NonNull
  private ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier only positions the views constrained to it. It still has to exist
   * under the id barrier, or bind fails like it does for any visible child.
   */
  @NonNull
  public Barrier barrier;

  /**
   * Changing the visibility of a ConstraintLayout Group changes every view it references at once,
   * so the detail views can be shown or hidden through this one field.
   */
  @NonNull
  public Group groupDetail;

  @NonNull
  public ImageView imgRecord;

  @NonNull
  public TextView tvAccuracy;

  @NonNull
  public TextView tvAccuracyText;

  @NonNull
  public TextView tvFluency;

  @NonNull
  public TextView tvFluencyText;

  @NonNull
  public TextView tvIntegrity;

  @NonNull
  public TextView tvIntegrityText;

  @NonNull
  public FlatTextView tvScore;

  @NonNull
  public AppCompatTextView tvSentence;

  @NonNull
  public WordScoreView tvSentenceScore;

  @NonNull
  public TextView tvStatus;

  @NonNull
  public AppCompatTextView tvTitle;

  /**
   * Private, so only bind creates instances, and only after each argument has been found.
   */
  private PdpItemScoreBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Group groupDetail, @NonNull ImageView imgRecord, @NonNull TextView tvAccuracy,
      @NonNull TextView tvAccuracyText, @NonNull TextView tvFluency,
      @NonNull TextView tvFluencyText, @NonNull TextView tvIntegrity,
      @NonNull TextView tvIntegrityText, @NonNull FlatTextView tvScore,
      @NonNull AppCompatTextView tvSentence, @NonNull WordScoreView tvSentenceScore,
      @NonNull TextView tvStatus, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.groupDetail = groupDetail;
    this.imgRecord = imgRecord;
    this.tvAccuracy = tvAccuracy;
    this.tvAccuracyText = tvAccuracyText;
    this.tvFluency = tvFluency;
    this.tvFluencyText = tvFluencyText;
    this.tvIntegrity = tvIntegrity;
    this.tvIntegrityText = tvIntegrityText;
    this.tvScore = tvScore;
    this.tvSentence = tvSentence;
    this.tvSentenceScore = tvSentenceScore;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false for the inflater and done below by hand. This keeps the return value
    // the layout's own root, while the parent, if given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.pdp_item_score, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; otherwise addView is called on null and
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemScoreBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the return and leads only
    // to the exception below.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.group_detail;
      Group groupDetail = ViewBindings.findChildViewById(rootView, id);
      if (groupDetail == null) {
        break missingId;
      }

      id = R.id.img_record;
      ImageView imgRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgRecord == null) {
        break missingId;
      }

      // Each of the three measures needs two text views, tv_accuracy and tv_accuracy_text here.
      // Both are required, so a layout with only one of them fails to bind.
      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_accuracy_text;
      TextView tvAccuracyText = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracyText == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView tvFluency = ViewBindings.findChildViewById(rootView, id);
      if (tvFluency == null) {
        break missingId;
      }

      id = R.id.tv_fluency_text;
      TextView tvFluencyText = ViewBindings.findChildViewById(rootView, id);
      if (tvFluencyText == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView tvIntegrity = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrity == null) {
        break missingId;
      }

      id = R.id.tv_integrity_text;
      TextView tvIntegrityText = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegrityText == null) {
        break missingId;
      }

      id = R.id.tv_score;
      FlatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_sentence;
      AppCompatTextView tvSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      id = R.id.tv_sentence_score;
      // The generic lookup casts on assignment, so a view with the id tv_sentence_score that is
      // not a WordScoreView throws a ClassCastException rather than being reported as missing.
      WordScoreView tvSentenceScore = ViewBindings.findChildViewById(rootView, id);
      if (tvSentenceScore == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Most of them are TextViews,
      // so swapping two such arguments still compiles and silently binds the wrong views.
      return new PdpItemScoreBinding((ConstraintLayout) rootView, barrier, groupDetail, imgRecord,
          tvAccuracy, tvAccuracyText, tvFluency, tvFluencyText, tvIntegrity, tvIntegrityText,
          tvScore, tvSentence, tvSentenceScore, tvStatus, tvTitle);
    }
    // Only the first missing view is reported. If tv_status and tv_title are both absent, the
    // twelve earlier lookups succeed, id is left at R.id.tv_status, and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
