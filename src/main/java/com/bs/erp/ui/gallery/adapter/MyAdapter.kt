/*
 * Lists House records in rows and sends delete and update actions from those rows to
 * GalleryViewModel. The adapter keeps only the list last passed to submitList and does not observe
 * the view model, so changes appear only when the caller passes a new list. Tapping a row's serial
 * number deletes that house at once. Tapping its name opens a dialog filled with the current
 * values, and its Update button sends an edited copy to the view model.
 */
package com.bs.erp.ui.gallery.adapter

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.ui.gallery.model.entities.House
import com.bs.erp.ui.gallery.viewModel.GalleryViewModel

class MyAdapter(private val viewModel: GalleryViewModel) :
    RecyclerView.Adapter<MyAdapter.HouseViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until submitList is called.
     */
    private var houseList: List<House> = listOf()

    /**
     * Each row's views are looked up once when the row is inflated, not on every bind.
     */
    class HouseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val house_sl: TextView = itemView.findViewById(R.id.house_sl)
        val house_name: TextView = itemView.findViewById(R.id.house_name)
        val house_no: TextView = itemView.findViewById(R.id.house_no)
        val house_mobile: TextView = itemView.findViewById(R.id.house_mobile)
        val house_address: TextView = itemView.findViewById(R.id.house_address)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HouseViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.house_list_item, parent, false)
        return HouseViewHolder(view)
    }

    override fun onBindViewHolder(holder: HouseViewHolder, position: Int) {
        val house = houseList[position]

        holder.house_sl.text = house.id.toString()
        // Null fields get placeholders: a null mobile shows "N/A" and a null name shows "Unknown".
        holder.house_name.text = house.name ?: "Unknown"
        holder.house_no.text = house.house_no ?: "N/A"
        holder.house_mobile.text = house.mobile ?: "N/A"
        holder.house_address.text = house.house_address ?: "N/A"

        // Set text color
        holder.house_sl.setTextColor(Color.RED)
        holder.house_name.setTextColor(Color.GREEN)

        // Set Delete Click Listener
        holder.house_sl.setOnClickListener {
            // There is no confirmation; the house removed is the one captured when this row was
            // bound.
            viewModel.delete(house)
        }

        // Set Update Click Listener
        holder.house_name.setOnClickListener {
            val dialogView = LayoutInflater.from(holder.itemView.context)
                .inflate(R.layout.dialog_update_house, null)
            val nameField = dialogView.findViewById<EditText>(R.id.edit_house_name)
            val noField = dialogView.findViewById<EditText>(R.id.edit_house_no)
            val addressField = dialogView.findViewById<EditText>(R.id.edit_house_address)
            val mobileField = dialogView.findViewById<EditText>(R.id.edit_mobile)

            // Pre-fill dialog with current House data
            nameField.setText(house.name)
            noField.setText(house.house_no)
            addressField.setText(house.house_address)
            mobileField.setText(house.mobile)

            val builder = AlertDialog.Builder(holder.itemView.context)
            builder.setView(dialogView)
            val dialog = builder.create()

            dialogView.findViewById<Button>(R.id.button_update).setOnClickListener {
                // copy keeps id and every other field. A cleared box becomes an empty string, not
                // null, so that row then shows blank text rather than "N/A".
                val updatedHouse = house.copy(
                    name = nameField.text.toString(),
                    house_no = noField.text.toString(),
                    house_address = addressField.text.toString(),
                    mobile = mobileField.text.toString()
                )
                viewModel.update(updatedHouse) // Call update in ViewModel
                // Only this button closes the dialog on purpose; standard cancel still applies.
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    fun submitList(houseList: List<House>) {
        this.houseList = houseList
        // Rebinds every row, since there is no per-item diff.
        notifyDataSetChanged() // Refresh RecyclerView with new data
    }

    override fun getItemCount(): Int {
        return houseList.size
    }
}
