/*
 * Holds typed references to the views of the main_content_page layout: a scroll view root that
 * contains a dots row, an expand button, a recycler and a view pager. Callers either inflate the
 * layout through an inflate overload or pass an already inflated root to bind. Both paths end in
 * bind, which looks up every child by id and throws if any is absent, so a built instance has all
 * four references set.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bs.erp.R;

public final class MainContentPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout dotsLayout;

  @NonNull
  public final Button expandButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind is the only way to get an instance; every argument has already been checked
   * for null there.
   */
  private MainContentPageBinding(@NonNull ScrollView rootView, @NonNull LinearLayout dotsLayout,
      @NonNull Button expandButton, @NonNull RecyclerView recycler,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.dotsLayout = dotsLayout;
    this.expandButton = expandButton;
    this.recycler = recycler;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout parameters without
    // attaching, so root is the inflated scroll view itself and not the parent. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.main_content_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentPageBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so when a lookup returns null the message below
    // names that view; the search stops at the first absent one.
    int id;
    missingId: {
      id = R.id.dotsLayout;
      LinearLayout dotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.expandButton;
      Button expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type raises
      // ClassCastException instead of the missing-view error.
      return new MainContentPageBinding((ScrollView) rootView, dotsLayout, expandButton, recycler,
          viewPager);
    }
    // getResourceName turns the numeric id into its full name, such as package:id/recycler, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
