/*
 * Binds the pdp_item_book_page_portrait layout: a PageCurl root with one BookPageItemView child.
 * bind requires the itemView id and reuses the root as pageItem, so getRoot and pageItem return
 * the same PageCurl.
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

public final class PdpItemBookPagePortraitBinding implements ViewBinding {
  @NonNull
  private PageCurl rootView;

  @NonNull
  public BookPageItemView itemView;

  /**
   * Not a separate child: bind sets it to the root view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public PageCurl pageItem;

  private PdpItemBookPagePortraitBinding(@NonNull PageCurl rootView,
      @NonNull BookPageItemView itemView, @NonNull PageCurl pageItem) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.pageItem = pageItem;
  }

  @Override
  @NonNull
  public PageCurl getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the bound root is the PageCurl from this layout and not the parent.
    View root = inflater.inflate(R.layout.pdp_item_book_page_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpItemBookPagePortraitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this lookup can fail, so any missing-id exception from bind names itemView. A root
      // that is not a PageCurl instead fails with ClassCastException at the cast that follows.
      id = R.id.itemView;
      BookPageItemView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The root view itself is the page item.
      PageCurl pageItem = (PageCurl) rootView;

      return new PdpItemBookPagePortraitBinding((PageCurl) rootView, itemView, pageItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
