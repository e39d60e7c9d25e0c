package com.bs.erp.common.security

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.widget.Toast

/**
 * Process-wide start gate. A build that is debuggable or marked test-only is refused: the splash
 * stops, and every activity created in the process is finished at once.
 */
object SecurityGuard {

    /** The application's [ApplicationInfo.flags], handed in by MyApp before [evaluate]. */
    object MyAppFlags {
        @Volatile
        var appInfoFlags: Int = 0
            private set

        fun setAppInfoFlags(flags: Int) {
            appInfoFlags = flags
        }
    }

    private const val REFUSED_FLAGS = ApplicationInfo.FLAG_DEBUGGABLE or ApplicationInfo.FLAG_TEST_ONLY

    @Volatile
    private var allowed = false

    fun evaluate(): Boolean {
        allowed = MyAppFlags.appInfoFlags and REFUSED_FLAGS == 0
        return allowed
    }

    fun isAllowed(): Boolean = allowed

    fun ensureAllowed(activity: Activity): Boolean {
        if (allowed) return true
        Toast.makeText(activity, "This build of the app is not allowed to run", Toast.LENGTH_LONG).show()
        activity.finishAffinity()
        return false
    }

    fun installProcessGate(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (!allowed) activity.finish()
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
