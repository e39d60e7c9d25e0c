/*
 * Shows the splash layout and stops early if SecurityGuard refuses. Otherwise a coroutine tries to
 * detect and apply the locale, waits 1.5 seconds and checks the guard again. Only then does it
 * open PageViwer2Activity and finish itself.
 */
package com.bs.erp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.bs.erp.common.security.SecurityGuard
import com.bs.erp.common.utils.AppLocaleHelper
import com.bs.erp.databinding.ActivitySplashScreenBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class SplashScreen : AppCompatActivity() {

    private lateinit var binding: ActivitySplashScreenBinding
    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // SecurityGuard-এর উপস্থিতিভিত্তিক নিরাপত্তা যাচাই
        if (!SecurityGuard.ensureAllowed(this)) {
            // Returning here launches no coroutine, so the splash stays on screen without moving
            // on.
            return
        }

        init()
    }

    private fun init() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so the delay and
        // navigation do not outlive it.
        lifecycleScope.launch {
            // Country detection & apply locale
            try {
                val countryId = AppLocaleHelper.detectAndApply(this@SplashScreen)
                Timber.d("Splash locale applied for country_id=$countryId")
            } catch (e: Exception) {
                // A detection failure does not stop the flow; the wait and navigation still
                // follow.
                Timber.w(e, "Country locale detection failed; keeping saved/default locale")
                // fallback locale saved ভাবে আছে বা device default-এই চলবে
            }

            delay(1500L)

            // পুনরায় guard যাচাই
            if (!SecurityGuard.isAllowed()) return@launch

            startActivity(Intent(this@SplashScreen, PageViwer2Activity::class.java))
            // Finishing removes the splash from the back stack, so Back cannot return to it.
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // This screen sets up no navigation, so Up has nothing of its own to go back through.
        if (!::appBarConfiguration.isInitialized) return super.onSupportNavigateUp()
        val navController = findNavController(R.id.nav_host_fragment_content_splash_screen)
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }
}
