/*
 * Shows each SubscriptionPlanFeature as one table row in a RecyclerView, with a category cell and
 * one cell for each of four packages. onCreateViewHolder inflates the row layout, and the holder
 * looks up its five TextViews once per row view. onBindViewHolder fills those TextViews from the
 * list item at the given position and sets the row's shade.
 */
package com.bs.erp.subscription.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.subscription.model.SubscriptionPlanFeature

class SubscriptionFeatureAdapter(
    private val features: List<SubscriptionPlanFeature>
) : RecyclerView.Adapter<SubscriptionFeatureAdapter.FeatureViewHolder>() {

    class FeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textFeatureCategory: TextView = itemView.findViewById(R.id.textFeatureCategory)
        val textGeneralPackage: TextView = itemView.findViewById(R.id.textGeneralPackage)
        val textPremiumPackage: TextView = itemView.findViewById(R.id.textPremiumPackage)
        val textPremiumPlusPackage: TextView = itemView.findViewById(R.id.textPremiumPlusPackage)
        val textEnterprisePackage: TextView = itemView.findViewById(R.id.textEnterprisePackage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subscription_feature, parent, false)
        return FeatureViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val feature = features[position]
        
        holder.textFeatureCategory.text = feature.category
        holder.textGeneralPackage.text = feature.generalPackage
        holder.textPremiumPackage.text = feature.premiumPackage
        holder.textPremiumPlusPackage.text = feature.premiumPlusPackage
        holder.textEnterprisePackage.text = feature.enterprisePackage

        // Alternate row colors
        val backgroundColor = if (position % 2 == 0) {
            // Long ARGB literals are above Int.MAX_VALUE, so toInt keeps the low 32 bits as the
            // Int color. For example, position 0 takes this branch and position 1 takes the next.
            0xFFFFFFFF.toInt()
        } else {
            0xFFF5F5F5.toInt()
        }
        // Both branches set a color, so a recycled row view never keeps the shade from its
        // previous position.
        holder.itemView.setBackgroundColor(backgroundColor)
    }

    override fun getItemCount() = features.size
}
