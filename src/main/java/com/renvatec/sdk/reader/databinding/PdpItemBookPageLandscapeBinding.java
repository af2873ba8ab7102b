/*
 * Binds the pdp_item_book_page_landscape layout, whose root is a PageCurl holding left and right
 * BookPageItemView children. bind resolves the left view, takes the page item from the root
 * itself, then resolves the right view. It throws with the missing id's name if either child is
 * absent. getRoot and pageItem therefore refer to the same PageCurl object.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.BookPageItemView;
import com.renvatec.sdk.bookreader.widget.PageCurl;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpItemBookPageLandscapeBinding implements ViewBinding {
  /**
   * Same object as pageItem; both come from casting the bound view.
   */
  @NonNull
  private PageCurl rootView;

  @NonNull
  public BookPageItemView leftItemView;

  @NonNull
  public PageCurl pageItem;

  @NonNull
  public BookPageItemView rightItemView;

  private PdpItemBookPageLandscapeBinding(@NonNull PageCurl rootView,
      @NonNull BookPageItemView leftItemView, @NonNull PageCurl pageItem,
      @NonNull BookPageItemView rightItemView) {
    this.rootView = rootView;
    this.leftItemView = leftItemView;
    this.pageItem = pageItem;
    this.rightItemView = rightItemView;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached, so the two item views are found within it whether or not a
    // parent is given.
    View root = inflater.inflate(R.layout.pdp_item_book_page_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBookPageLandscapeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leftItemView;
      BookPageItemView leftItemView = ViewBindings.findChildViewById(rootView, id);
      if (leftItemView == null) {
        break missingId;
      }

      // The root view itself is the page item.
      PageCurl pageItem = (PageCurl) rootView;

      // id still holds R.id.leftItemView while the root is cast for pageItem. So a root that is
      // not a PageCurl fails there with ClassCastException, before this lookup, and is not
      // reported as a missing id.
      id = R.id.rightItemView;
      BookPageItemView rightItemView = ViewBindings.findChildViewById(rootView, id);
      if (rightItemView == null) {
        break missingId;
      }

      // The root is cast a second time here. The same cast already succeeded for pageItem, so it
      // cannot fail at this point.
      return new PdpItemBookPageLandscapeBinding((PageCurl) rootView, leftItemView, pageItem,
          rightItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
