/*
 * Shows an onboarding screen that loads a list of image URLs from the server and turns them into a
 * swipeable, auto-advancing slider with a circle indicator, plus buttons to the features screen
 * and to login. The slider only starts after the network call succeeds with a non-empty list. A
 * handler on the main looper and a single self-reposting runnable drive the auto-slide. Any page
 * selection restarts the countdown. onDestroy cancels the pending run and drops both references.
 */
package com.bs.erp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.utils.AppLocaleHelper
import com.bs.erp.databinding.ActivityPageviewerBinding
import com.bs.erp.login.view.LoginActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PageViwer2Activity : AppCompatActivity() {
    private lateinit var binding: ActivityPageviewerBinding
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    /**
     * Milliseconds between automatic page moves, and also the wait after any page change before
     * the next move.
     */
    private val sliderInterval = 3000L // 3 seconds

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLocaleHelper.applySaved(this)
        super.onCreate(savedInstanceState)
        binding = ActivityPageviewerBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Only in this branch are the four texts taken from Bangla resources through a separate
        // context; otherwise the layout's own texts stay.
        if (AppLocaleHelper.isBanglaCountry(this)) {
            // API কল ছাড়াই লোকাল রিসোর্স থেকে বাংলা টেক্সটগুলো সেট করা
            val banglaContext = AppLocaleHelper.banglaContext(this)
            binding.tvWelcome.text = banglaContext.getString(R.string.needs_title)
            binding.tvWelcome2.text = banglaContext.getString(R.string.needs_motiv)
            binding.features.text = banglaContext.getString(R.string.feature)
            binding.btnLogin.text = banglaContext.getString(R.string.login_sinup)
        }

        // Created before the fetch starts, so the handler already exists when setupViewPager posts
        // the first run.
        handler = Handler(Looper.getMainLooper())
        fetchImagesFromServer()

        binding.features.setOnClickListener {
            startActivity(Intent(this, FeaturesActivity::class.java))
        }

        binding.btnLogin.setOnClickListener {
            val intent= Intent(this, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK starts login in a fresh task, so Back from login
            // does not return to this screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    private fun fetchImagesFromServer() {
        val call = ApiInterface.create(0).getImageUrls(70,7,210)
        call.enqueue(object : Callback<List<String>> {
            override fun onResponse(call: Call<List<String>>, response: Response<List<String>>) {
                Log.d("Image response:", "Country: ${response.body() ?: emptyList<String>()}")
                if (response.isSuccessful) {
                    val images = response.body() ?: emptyList()
                    // An empty list never reaches setupViewPager, so images.size in the
                    // wrap-around below is never zero.
                    if (images.isNotEmpty()) {
                        setupViewPager(images)
                    } else {
                        Toast.makeText(this@PageViwer2Activity, "No images found", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // If the server sends no error body, the toast shows the fixed fallback text.
                    val errorMessage = response.errorBody()?.string() ?: "Unknown error occurred"
                    Toast.makeText(this@PageViwer2Activity, "Failed to load images: $errorMessage", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<List<String>>, t: Throwable) {
                Toast.makeText(this@PageViwer2Activity, "Error: ${t.message ?: "Unknown error"}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun setupViewPager(images: List<String>) {
        val adapter = ViewPagerAdapter2(images)
        binding.viewPager.adapter = adapter

        // Set up CircleIndicator
        val circleIndicator = binding.circleIndicator
        circleIndicator.setViewPager(binding.viewPager)

        // Auto-slide functionality
        runnable = object : Runnable {
            override fun run() {
                // Wraps from the last page to the first: with 4 images and current item 3, (3 + 1)
                // % 4 gives 0.
                val nextItem = (binding.viewPager.currentItem + 1) % images.size
                binding.viewPager.setCurrentItem(nextItem, true)
                // Reposting itself keeps the slide going until the callbacks are removed.
                handler?.postDelayed(this, sliderInterval)
            }
        }
        handler?.postDelayed(runnable!!, sliderInterval)

        // Reset timer if user manually swipes
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Removing before reposting keeps at most one pending run, so each selection,
                // including the auto-slide's own, restarts the full 3-second wait.
                handler?.removeCallbacks(runnable!!)
                handler?.postDelayed(runnable!!, sliderInterval)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the queued run so it cannot touch the pager after the activity is gone.
        runnable?.let { handler?.removeCallbacks(it) }  // Ensure no memory leaks
        handler = null
        runnable = null
    }
}
