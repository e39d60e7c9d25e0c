/*
 * The main menu screen shows a navigation drawer with a header filled from the cached user. After
 * the screen is created, it checks once in the background for notices the user must see, and opens
 * the notice board in forced mode if any are pending. onCreate inflates the binding before setting
 * up the drawer, and onResume rebinds the header only once the binding exists. The drawer handles
 * two items: home restarts this screen in a fresh task, and logout asks for confirmation before
 * clearing the user and the app.
 */
package com.bs.erp.mainManu

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.common.ExitSyncGuard
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.databinding.ActivityMainBinding
import com.bs.erp.pos.presentation.view.NoticeBoardActivity
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainMenuActivity:AppCompatActivity(){

    companion object {
        const val CONNECT_STATUS = "connect.status"

        /**
         * Returns false at the first permission that is not granted. With a null context or no
         * permissions it returns true, so hasPermissions(null, CAMERA) is true.
         */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
            if (context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            permission
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return false
                    }
                }
            }
            return true
        }
        @JvmStatic fun start(context: Context) {
            val intent =   Intent(context, MainMenuActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes every activity already in the task,
            // leaving this screen as the only one, and NEW_TASK also lets a non-activity context
            // start it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
    private lateinit var binding: ActivityMainBinding
    private val user: User by lazy { User.getInstance(MyApp.appContext) }
    /**
     * One Intent is shared across drawer taps, and addFlags ORs new flags into whatever it already
     * holds.
     */
    var newIntent: Intent = Intent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initNavigationDrawer()
        
        checkForcedNotices()
    }

    override fun onResume() {
        super.onResume()
        if (::binding.isInitialized) {
            val hv = binding.navView.getHeaderView(0)
            hv?.let { com.bs.erp.common.DrawerHeaderBinder.bind(it, user) }
        }
        // checkForcedNotices() is only triggered from onCreate, not on every resume.
    }

    private fun checkForcedNotices() {
        // A missing user or code falls back to an empty code and branch 0, which the guard below
        // treats as no session and returns before any network call.
        val empCode = user.get()?.aempUsnm ?: ""
        val branchId = user.get()?.contId ?: 0
        if (empCode.isBlank() || branchId <= 0) return
        lifecycleScope.launch {
            // The blocking execute() call runs on the IO dispatcher, and any exception is logged
            // and becomes null, which later reads as no forced notices.
            val response = withContext(Dispatchers.IO) {
                try {
                    val api: ApiInterface = ApiInterface.create(0)
                    api.getNoticeBoard(branchId, empCode, 210).execute().body()
                } catch (e: Exception) {
                    Timber.e(e, "MainMenu checkForcedNotices failed")
                    null
                }
            }
            // Only notices that need acknowledgement or are marked to force showing count, and a
            // null response or list yields an empty list.
            val forced = response?.data?.pendingForceNotices
                ?.filter { it.needsAcknowledgement || it.forceShow }
                .orEmpty()
            // Both a successful response and at least one such notice are required, so a response
            // with success false and two forced notices opens nothing.
            if (response?.success == true && forced.isNotEmpty()) {
                startActivity(NoticeBoardActivity.forceIntent(this@MainMenuActivity))
            }
        }
    }

    fun initNavigationDrawer() {
        val navView: NavigationView = binding.navView
        val drawerHeading = navView.getHeaderView(0)
        com.bs.erp.common.DrawerHeaderBinder.bind(drawerHeading, user)
        binding.tvVersion.text = "v2.0.1 (210)"
        navView.setNavigationItemSelectedListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.nav_home -> {
                    newIntent.setClass(
                        applicationContext,
                        MainMenuActivity::class.java
                    )
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(newIntent)
                    finish()
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                }

                R.id.menu_logout -> {
                    // User details and app data are cleared only inside the confirm callback, so
                    // dismissing the dialog keeps the session.
                    ExitSyncGuard.confirm(this, "logout & exit", "Logout") {
                        user.clearUserDetails()
                        Utils.clearApp(this)
                    }
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                }
            }
            // Returning true for every item, even ones not handled above, marks the tapped item as
            // selected.
            true
        }
    }

}
