/*
 * Binds the fragment_gallery layout. The inflate methods create the views and bind looks up eleven
 * required views plus the included header, which it wraps as a HeaderUserBinding. The first id
 * that cannot be found aborts binding with a NullPointerException naming it; otherwise every
 * reference is stored once in a final field.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the underscores of their ids (button_1 becomes button1, recycler_view becomes
   * recyclerView), so the id and the field need different spellings when searching.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final EditText eaddress;

  @NonNull
  public final EditText edAge;

  @NonNull
  public final EditText edMobile;

  @NonNull
  public final EditText edName;

  @NonNull
  public final Guideline guideline;

  /**
   * This field is a nested binding. The view found under header is wrapped by
   * HeaderUserBinding.bind, and the header's children are reached through this object.
   */
  @NonNull
  public final HeaderUserBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textGallery;

  private FragmentGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull Button button4,
      @NonNull EditText eaddress, @NonNull EditText edAge, @NonNull EditText edMobile,
      @NonNull EditText edName, @NonNull Guideline guideline, @NonNull HeaderUserBinding header,
      @NonNull RecyclerView recyclerView, @NonNull TextView textGallery) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.eaddress = eaddress;
    this.edAge = edAge;
    this.edMobile = edMobile;
    this.edName = edName;
    this.guideline = guideline;
    this.header = header;
    this.recyclerView = recyclerView;
    this.textGallery = textGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach, so the root passed to bind is the layout root rather than
   * parent. With attachToParent true, parent must be non-null for addView.
   */
  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a ConstraintLayout; the cast in the return statement
   * runs only after every lookup succeeds.
   */
  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id that failed is still available after a break.
    int id;
    // Each null result breaks out of the block past the return. The check order decides which id
    // is reported: if button_2 and edName are both absent, button_2 is named.
    missingId: {
      id = R.id.button_1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.eaddress;
      EditText eaddress = ViewBindings.findChildViewById(rootView, id);
      if (eaddress == null) {
        break missingId;
      }

      id = R.id.edAge;
      EditText edAge = ViewBindings.findChildViewById(rootView, id);
      if (edAge == null) {
        break missingId;
      }

      id = R.id.edMobile;
      EditText edMobile = ViewBindings.findChildViewById(rootView, id);
      if (edMobile == null) {
        break missingId;
      }

      id = R.id.edName;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Whatever HeaderUserBinding.bind does with the header subtree happens before recycler_view
      // and text_gallery are checked.
      HeaderUserBinding binding_header = HeaderUserBinding.bind(header);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_gallery;
      TextView textGallery = ViewBindings.findChildViewById(rootView, id);
      if (textGallery == null) {
        break missingId;
      }

      // Four Buttons and four EditTexts are passed positionally. The order must match the
      // constructor, or the fields would swap without a compile error.
      return new FragmentGalleryBinding((ConstraintLayout) rootView, button1, button2, button3,
          button4, eaddress, edAge, edMobile, edName, guideline, binding_header, recyclerView,
          textGallery);
    }
    // getResourceName turns the failed id into its readable name, for example one ending in
    // id/edAge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
