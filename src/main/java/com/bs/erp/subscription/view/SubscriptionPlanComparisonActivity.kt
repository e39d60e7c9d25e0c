/*
 * Shows a list comparing subscription plan features, filled first from the bundled feature list
 * and then replaced by a server feature matrix when one can be fetched. onCreate inflates the
 * binding, sets up the toolbar and list, and renders the bundled data right away. It then starts
 * an asynchronous request. The callback swaps in a new adapter only when the response is
 * successful and its feature matrix is non-empty, so any offline, missing-user, empty or failed
 * case leaves the bundled list on screen.
 */
package com.bs.erp.subscription.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.databinding.ActivitySubscriptionPlanComparisonBinding
import com.bs.erp.subscription.adapter.SubscriptionFeatureAdapter
import com.bs.erp.subscription.model.SubscriptionPlanFeature
import com.bs.erp.subscription.model.SubscriptionPlanFeaturesData
import com.bs.erp.subscription.model.SubscriptionPlansResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SubscriptionPlanComparisonActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setupToolbar and setupRecyclerView run, since both read it; any
     * earlier access would throw.
     */
    private lateinit var binding: ActivitySubscriptionPlanComparisonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionPlanComparisonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()

        // Rendering the bundled list before the request means the screen has content at once and
        // keeps it whenever the request is skipped or fails.
        renderFeatures(SubscriptionPlanFeaturesData.getAllFeatures())
        loadFeaturesFromBackend()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Subscription Plans Comparison"
        }

        // The toolbar click and onSupportNavigateUp both lead to onBackPressed, so either path
        // closes the screen the same way.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerViewFeatures.layoutManager = LinearLayoutManager(this)

        val dividerItemDecoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )

        // The divider is added only if the drawable resolves; a null drawable leaves the list
        // without dividers.
        ContextCompat.getDrawable(
            this,
            android.R.drawable.divider_horizontal_dark
        )?.let { drawable ->
            dividerItemDecoration.setDrawable(drawable)
            binding.recyclerViewFeatures.addItemDecoration(
                dividerItemDecoration
            )
        }
    }

    private fun renderFeatures(features: List<SubscriptionPlanFeature>) {
        // A new adapter is built on each call, so the server list fully replaces the bundled one
        // rather than being merged into it.
        binding.recyclerViewFeatures.adapter =
            SubscriptionFeatureAdapter(features)
    }

    private fun loadFeaturesFromBackend() {

        if (!Utils.isConnectedToInternet(this)) {
            Timber.d("Offline: keeping bundled subscription feature list")
            return
        }

        // With no stored user the method returns quietly and the bundled list stays.
        val user = User.getInstance(applicationContext).get()
            ?: return

        ApiInterface.create(0)
            .fetchSubscriptionPlans(
                62,
                user.aempEmal,
                210
            )
            .enqueue(object : Callback<SubscriptionPlansResponse> {

                override fun onResponse(
                    call: Call<SubscriptionPlansResponse>,
                    response: Response<SubscriptionPlansResponse>
                ) {

                    // body() can be null, for example on a non-2xx reply; the safe calls then give
                    // null features.
                    val features =
                        response.body()?.data?.featureMatrix

                    // Both checks are needed: a successful reply with an empty matrix still falls
                    // back to the bundled list.
                    if (response.isSuccessful &&
                        !features.isNullOrEmpty()
                    ) {
                        renderFeatures(
                            features.map {
                                // Each server entry is converted to the feature type the adapter
                                // takes.
                                it.toPlanFeature()
                            }
                        )
                    } else {
                        Timber.w(
                            "Subscription plans response empty; using bundled list"
                        )
                    }
                }

                override fun onFailure(
                    call: Call<SubscriptionPlansResponse>,
                    t: Throwable
                ) {
                    // Network or parsing errors are only logged; nothing on screen changes.
                    Timber.e(
                        t,
                        "Failed to load subscription plans; using bundled list"
                    )
                }
            })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Returning true reports that up navigation was handled.
        return true
    }
}
