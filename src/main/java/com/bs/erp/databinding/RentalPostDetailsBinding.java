/*
 * Binds the rental_post_details layout: a scroll view root holding two buttons, a centre image and
 * fifteen text views. Either inflate overload creates the tree and passes it to bind. bind
 * resolves all eighteen child ids one after another and builds the instance only when every one
 * exists, so each public field is non-null for the life of the binding. The first absent id stops
 * the search and is reported by name in a NullPointerException.
 */
package com.bs.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bs.erp.R;

public final class RentalPostDetailsBinding implements ViewBinding {
  /**
   * The outer scroll view; it is private and reached through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonLeft;

  @NonNull
  public final Button buttonRight;

  @NonNull
  public final ImageView centerImageView;

  @NonNull
  public final TextView idAddress;

  @NonNull
  public final TextView idBalcony;

  @NonNull
  public final TextView idBathQty;

  @NonNull
  public final TextView idDescription;

  @NonNull
  public final TextView idFamilyType;

  @NonNull
  public final TextView idFullAddress;

  @NonNull
  public final TextView idFurnished;

  @NonNull
  public final TextView idRentFee;

  @NonNull
  public final TextView idRentFrom;

  @NonNull
  public final TextView idRoomQty;

  @NonNull
  public final TextView idSqft;

  @NonNull
  public final TextView idStatus;

  @NonNull
  public final TextView idType;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemTitle;

  /**
   * Private, so bind is the only caller. Arguments follow the same order as the lookups in bind,
   * and each has passed a null check there.
   */
  private RentalPostDetailsBinding(@NonNull ScrollView rootView, @NonNull Button buttonLeft,
      @NonNull Button buttonRight, @NonNull ImageView centerImageView, @NonNull TextView idAddress,
      @NonNull TextView idBalcony, @NonNull TextView idBathQty, @NonNull TextView idDescription,
      @NonNull TextView idFamilyType, @NonNull TextView idFullAddress,
      @NonNull TextView idFurnished, @NonNull TextView idRentFee, @NonNull TextView idRentFrom,
      @NonNull TextView idRoomQty, @NonNull TextView idSqft, @NonNull TextView idStatus,
      @NonNull TextView idType, @NonNull TextView itemDescription, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.centerImageView = centerImageView;
    this.idAddress = idAddress;
    this.idBalcony = idBalcony;
    this.idBathQty = idBathQty;
    this.idDescription = idDescription;
    this.idFamilyType = idFamilyType;
    this.idFullAddress = idFullAddress;
    this.idFurnished = idFurnished;
    this.idRentFee = idRentFee;
    this.idRentFrom = idRentFrom;
    this.idRoomQty = idRoomQty;
    this.idSqft = idSqft;
    this.idStatus = idStatus;
    this.idType = idType;
    this.itemDescription = itemDescription;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalPostDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RentalPostDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the scroll view the parent's layout parameters without
    // attaching it, so root is the scroll view and not the parent. A true attachToParent then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rental_post_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RentalPostDetailsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, if id_sqft is missing, the thirteen earlier
    // lookups succeed, id holds R.id.id_sqft when the block is left, and the message ends in
    // id/id_sqft.
    int id;
    missingId: {
      id = R.id.buttonLeft;
      Button buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.buttonRight;
      Button buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.centerImageView;
      ImageView centerImageView = ViewBindings.findChildViewById(rootView, id);
      if (centerImageView == null) {
        break missingId;
      }

      // These lookups use underscore ids such as id_address while the fields use camel case;
      // renaming an id in the layout means changing the matching R.id reference here.
      id = R.id.id_address;
      TextView idAddress = ViewBindings.findChildViewById(rootView, id);
      if (idAddress == null) {
        break missingId;
      }

      // The id keeps its capital B (id_Balcony) while the field is idBalcony.
      id = R.id.id_Balcony;
      TextView idBalcony = ViewBindings.findChildViewById(rootView, id);
      if (idBalcony == null) {
        break missingId;
      }

      id = R.id.id_bath_qty;
      TextView idBathQty = ViewBindings.findChildViewById(rootView, id);
      if (idBathQty == null) {
        break missingId;
      }

      id = R.id.id_description;
      TextView idDescription = ViewBindings.findChildViewById(rootView, id);
      if (idDescription == null) {
        break missingId;
      }

      id = R.id.id_family_type;
      TextView idFamilyType = ViewBindings.findChildViewById(rootView, id);
      if (idFamilyType == null) {
        break missingId;
      }

      id = R.id.id_full_address;
      TextView idFullAddress = ViewBindings.findChildViewById(rootView, id);
      if (idFullAddress == null) {
        break missingId;
      }

      id = R.id.id_furnished;
      TextView idFurnished = ViewBindings.findChildViewById(rootView, id);
      if (idFurnished == null) {
        break missingId;
      }

      id = R.id.id_rent_fee;
      TextView idRentFee = ViewBindings.findChildViewById(rootView, id);
      if (idRentFee == null) {
        break missingId;
      }

      id = R.id.id_rent_from;
      TextView idRentFrom = ViewBindings.findChildViewById(rootView, id);
      if (idRentFrom == null) {
        break missingId;
      }

      id = R.id.id_room_qty;
      TextView idRoomQty = ViewBindings.findChildViewById(rootView, id);
      if (idRoomQty == null) {
        break missingId;
      }

      id = R.id.id_sqft;
      TextView idSqft = ViewBindings.findChildViewById(rootView, id);
      if (idSqft == null) {
        break missingId;
      }

      id = R.id.id_status;
      TextView idStatus = ViewBindings.findChildViewById(rootView, id);
      if (idStatus == null) {
        break missingId;
      }

      id = R.id.id_type;
      TextView idType = ViewBindings.findChildViewById(rootView, id);
      if (idType == null) {
        break missingId;
      }

      id = R.id.itemDescription;
      TextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast assumes a ScrollView root; any
      // other root type raises ClassCastException.
      return new RentalPostDetailsBinding((ScrollView) rootView, buttonLeft, buttonRight,
          centerImageView, idAddress, idBalcony, idBathQty, idDescription, idFamilyType,
          idFullAddress, idFurnished, idRentFee, idRentFrom, idRoomQty, idSqft, idStatus, idType,
          itemDescription, itemTitle);
    }
    // getResourceName yields the readable name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
