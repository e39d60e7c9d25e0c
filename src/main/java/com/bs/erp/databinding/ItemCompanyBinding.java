/*
 * Holds typed references to the views of the item_company layout, a CardView with edit, delete and
 * more buttons and four text fields for the code, the name and two counts. inflate builds the view
 * tree and passes its root to bind. bind resolves all seven children by id in a fixed order and
 * returns an instance only when none is missing, otherwise throwing with the failing id. The
 * fields are final and public, so callers read them directly for as long as the row lives.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;
import com.google.android.material.button.MaterialButton;

public final class ItemCompanyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnEdit;

  /**
   * An ImageButton, unlike the two MaterialButton fields, so calls specific to MaterialButton are
   * not available on it.
   */
  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final TextView companyCode;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView shopsCount;

  @NonNull
  public final TextView usersCount;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private ItemCompanyBinding(@NonNull CardView rootView, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnEdit, @NonNull ImageButton btnMore,
      @NonNull TextView companyCode, @NonNull TextView companyName, @NonNull TextView shopsCount,
      @NonNull TextView usersCount) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnMore = btnMore;
    this.companyCode = companyCode;
    this.companyName = companyName;
    this.shopsCount = shopsCount;
    this.usersCount = usersCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static ItemCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the CardView itself, which bind needs as its
    // root; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Because id is set before each search, a break leaves it naming the first view that was not
    // found.
    missingId: {
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.company_code;
      TextView companyCode = ViewBindings.findChildViewById(rootView, id);
      if (companyCode == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.shops_count;
      TextView shopsCount = ViewBindings.findChildViewById(rootView, id);
      if (shopsCount == null) {
        break missingId;
      }

      id = R.id.users_count;
      TextView usersCount = ViewBindings.findChildViewById(rootView, id);
      if (usersCount == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws ClassCastException
      // at this point.
      return new ItemCompanyBinding((CardView) rootView, btnDelete, btnEdit, btnMore, companyCode,
          companyName, shopsCount, usersCount);
    }
    // Only a break reaches here. For example, a layout lacking users_count gives the message
    // Missing required view with ID: com.bs.erp:id/users_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
