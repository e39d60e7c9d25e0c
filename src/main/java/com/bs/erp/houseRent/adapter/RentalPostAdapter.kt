/*
 * Shows a list of rental listings in a RecyclerView, binding each RentalPost to a card with an
 * avatar, poster name, posting day, description, title, address and main photo. Each card has two
 * buttons: one sends a geo intent to the Maps app for the listing's coordinates, the other opens a
 * details dialog built from a separate layout. From the dialog the user can dial the contact
 * number or, once checks on the receiver id and the signed-in user pass, close the dialog and
 * start a direct chat through ChatLauncher. The whole list is replaced through updateData, which
 * redraws every row.
 */
package com.bs.erp.houseRent.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.bs.erp.R
import com.bs.erp.chat.ChatLauncher
import com.bs.erp.chat.FirebaseChatSession
import com.bs.erp.databinding.ItemRentalPostBinding
import com.bs.erp.houseRent.commot.model.RentalPost

/**
 * The activity is used to start every intent and show every toast; items is a var so updateData
 * can swap the list reference.
 */
class RentalPostAdapter(
    private val activity: Activity,
    private var items: List<RentalPost>,
    private val onContactClick: (RentalPost) -> Unit,
    private val onDetailsClick: (RentalPost) -> Unit,
) : RecyclerView.Adapter<RentalPostAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated against the parent with attachToRoot false, since RecyclerView attaches the row
        // itself while the parent supplies layout params.
        val binding = ItemRentalPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(val binding: ItemRentalPostBinding) : RecyclerView.ViewHolder(binding.root) {
           /**
            * Both click listeners are set again on every bind, so a recycled holder always acts on
            * the item it currently shows, not on one it showed earlier.
            */
           fun bind(item: RentalPost) {
               // Coil shows the avatar placeholder until the image arrives and then crossfades to
               // it.
               binding.imageView.load(item.profile_image_url) {
                   crossfade(true)
                   placeholder(R.drawable.ic_circle_avatar)
               }
               binding.userName.text = item.contact_name.ifBlank { "N/A" }
               // Keeps only the text before the first space, so a value with a time part after a
               // space shows just the part before it; a value with no space is shown whole.
               binding.date.text = item.posted_date.substringBefore(" ")
               binding.itemDescription.text = item.description
               binding.type.text = item.house_title.ifBlank { "N/A" }
               binding.address.text = item.address.ifBlank { "N/A" }

               // A blank image_url falls back to a fixed remote photo, so a listing without its
               // own image still loads a picture rather than only the placeholder.
               binding.mainImageView.load(item.image_url.ifBlank { "https://images.pexels.com/photos/1396132/pexels-photo-1396132.jpeg?auto=compress&cs=tinysrgb&w=600" }) {
                   crossfade(true)
                   placeholder(R.drawable.home)
               }

               // Opens the listing location in Google Maps
               binding.contact.setOnClickListener {

                   // Builds geo:lat,lon?q=address; the address is URI-encoded so spaces, commas
                   // and other reserved characters stay inside the query value.
                   val uri = Uri.parse("geo:${item.geo_lat},${item.geo_lon}?q=${Uri.encode(item.address)}")
                   val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri)
                   // Limits the intent to that single package instead of offering every app that
                   // can handle a geo URI.
                   intent.setPackage("com.google.android.apps.maps")
                   activity.startActivity(intent)
               }

               binding.details.setOnClickListener {
                   showDetailsDialog(binding.root.context, item)
               }
           }
       }
       private fun showDetailsDialog(context: Context, item: RentalPost) {
           // Inflated with no parent because the AlertDialog supplies the container through
           // setView.
           val dialogView = LayoutInflater.from(context).inflate(R.layout.rental_post_details, null)
           // The dialog is created but not shown before the buttons are wired, so the message
           // button can hand it to openChatWithOwner for dismissal; show is called only at the
           // end.
           val dialog = AlertDialog.Builder(context)
               .setView(dialogView)
               .setCancelable(true)
               .create()

           val centerImageView = dialogView.findViewById<ImageView>(R.id.centerImageView)
           val itemTitle = dialogView.findViewById<TextView>(R.id.itemTitle)
           val itemDescription = dialogView.findViewById<TextView>(R.id.itemDescription)
           val tvType = dialogView.findViewById<TextView>(R.id.id_type)
           val tvRoomQty = dialogView.findViewById<TextView>(R.id.id_room_qty)
           val tvBathQty = dialogView.findViewById<TextView>(R.id.id_bath_qty)
           val tvRentFee = dialogView.findViewById<TextView>(R.id.id_rent_fee)
           val tvRentFrom = dialogView.findViewById<TextView>(R.id.id_rent_from)
           val tvSqft = dialogView.findViewById<TextView>(R.id.id_sqft)
           val tvStatus = dialogView.findViewById<TextView>(R.id.id_status)
           val tvFurnished = dialogView.findViewById<TextView>(R.id.id_furnished)
           val tvBalcony = dialogView.findViewById<TextView>(R.id.id_Balcony)
           val tvFamilyType = dialogView.findViewById<TextView>(R.id.id_family_type)
           val tvDescription = dialogView.findViewById<TextView>(R.id.id_description)
           val tvAddress = dialogView.findViewById<TextView>(R.id.id_address)
           val tvFullAddress = dialogView.findViewById<TextView>(R.id.id_full_address)
           val btnMessage = dialogView.findViewById<Button>(R.id.buttonLeft)
           val btnCall = dialogView.findViewById<Button>(R.id.buttonRight)

           centerImageView.load(item.image_url.ifBlank { "https://images.pexels.com/photos/1396132/pexels-photo-1396132.jpeg?auto=compress&cs=tinysrgb&w=600" }) {
               crossfade(true)
               placeholder(R.drawable.home)
           }

           itemTitle.text = item.house_title.ifBlank { "N/A" }
           itemDescription.text = item.description.ifBlank { "No description available" }
           // Each cell shows a label and its value on two lines; these values are printed as they
           // are, without the blank fallbacks used for the title and description.
           tvType.text = "House Type\n${item.house_type}"
           tvRoomQty.text = "Bed Qty\n${item.bedrooms}"
           tvBathQty.text = "Bath Qty\n${item.bathrooms}"
           tvRentFee.text = "Rent Amount\n${item.rent_amount}"
           tvFurnished.text = "Condition\n${item.furnished_status}"
           tvBalcony.text = "Balcony Qty\n${item.bellcony}"
           tvRentFrom.text = "Rent From\n${item.rent_form_month}"
           tvSqft.text = "Sqft\n${item.area_sqft}"
           tvStatus.text = "Status\n${item.availability_status}"
           tvFamilyType.text = "Family Type\n${item.family_type}"
           tvDescription.text = "Facilities\n${item.description}"
           tvAddress.text = "Address\n${item.address}"
           // Joins address, zip code, state, city and country in that order with bare commas, so a
           // blank part leaves an empty slot between two commas.
           tvFullAddress.text = "📍 Full Address\n${item.address},${item.zip_code},${item.state},${item.city},${item.country_name}"

           btnMessage.setOnClickListener {
               openChatWithOwner(item, dialog)
           }

           btnCall.setOnClickListener {
               // Trimmed so a number made only of spaces counts as missing and the tel: URI
               // carries no stray spaces.
               val phone = item.contact_number.trim()
               if (phone.isBlank()) {
                   Toast.makeText(activity, "Contact number not available", Toast.LENGTH_SHORT).show()
               } else {
                   // ACTION_DIAL opens the dialer with the number filled in; the user still places
                   // the call.
                   val intent = Intent(Intent.ACTION_DIAL).apply {
                       data = Uri.parse("tel:$phone")
                   }
                   activity.startActivity(intent)
               }
           }

           dialog.show()
       }

       /**
        * Runs its checks in order and stops at the first one that fails: a blank receiver id shows
        * a long toast, a receiver id equal to the signed-in user's id shows a short toast, and
        * only when both pass is the dialog closed and the chat opened.
        */
       private fun openChatWithOwner(item: RentalPost, dialog: AlertDialog) {
           val receiverId = item.fcm_receiver_id.trim()
           if (receiverId.isBlank()) {
               Toast.makeText(
                   activity,
                   "Chat is not available for this listing. Please use Contact.",
                   Toast.LENGTH_LONG,
               ).show()
               return
           }

           val currentUid = FirebaseChatSession.currentUid()
           // A null current uid passes this check, so a chat launch is still attempted when no
           // signed-in id is known.
           if (currentUid != null && currentUid == receiverId) {
               Toast.makeText(activity, "This is your own listing.", Toast.LENGTH_SHORT).show()
               return
           }

           // Closed first so the details dialog is gone before the chat screen opens; the
           // isShowing check skips dismissing a dialog that is no longer up.
           if (dialog.isShowing) {
               dialog.dismiss()
           }

           // Passes the listing's remember_token as the receiver token, together with the
           // contact's name and avatar URL.
           ChatLauncher.openDirectChat(
               context = activity,
               receiverId = receiverId,
               receiverToken = item.remember_token,
               receiverName = item.contact_name,
               receiverImage = item.profile_image_url,
           )
       }

       /**
        * Replaces the list reference and calls notifyDataSetChanged, which rebinds every visible
        * row; no per-item diff is computed.
        */
       fun updateData(newItems: List<RentalPost>) {
           items = newItems
           notifyDataSetChanged()
       }
   }
