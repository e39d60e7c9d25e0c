/*
 * Lets an admin view and change which permissions are granted, either as a role's global defaults
 * or as one user's own menu set. onCreate checks access and wires the Role/User toggle, then
 * loadInitialData reads roles, users and module-grouped permissions from Room.
 * populateTargetSpinner fills the dropdown for the current mode, and each selection rebuilds the
 * checkbox list through loadPermissionsForRole or loadPermissionsForUser and then buildUi.
 * checkBoxesById is the state shared by buildUi, the select/clear buttons and save. save routes
 * the ticked ids to saveUser (server only) or saveRole (local company-0 rows, then server, with
 * the old rows put back on a 403).
 */
package com.bs.erp.pos.presentation.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.RolePermission

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Role permissions screen with a Role / User toggle:
 *
 *  - ROLE mode  -> edit the GLOBAL role defaults (saved to `rolePermissions`
 *                  at company 0, then synced to the server). Affects every user of that role.
 *  - USER mode  -> edit ONE user's effective menu list. Sends the complete grant
 *                  set to the server (setUserPermissions). Saves only this user.
 */
class RolePermissionActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any load; every DAO call and the raw SQL in ensureGlobalCompany go
     * through it.
     */
    private lateinit var db: AppDatabase

    /**
     * These views are bound in onCreate before the access check. showLoading touches progress,
     * btnSave, spinnerTarget and modeGroup, so every load must start after this binding.
     */
    private lateinit var modeGroup: RadioGroup
    /**
     * Bound to R.id.spinnerRole, yet it lists users in USER mode and roles in ROLE mode. Its
     * selected position is used directly as an index into users or roles.
     */
    private lateinit var spinnerTarget: Spinner
    private lateinit var tvTargetLabel: TextView
    private lateinit var tvTargetHint: TextView
    private lateinit var container: LinearLayout
    private lateinit var progress: ProgressBar
    private lateinit var btnSave: Button

    /** Global permission rows grouped by module (loaded once). */
    private var permissionsByModule: List<Pair<String, List<Permission>>> = emptyList()
    /**
     * Sorted by level. In ROLE mode the spinner position is an index into this list.
     */
    private var roles: List<Role> = emptyList()
    /**
     * Holds no blank usernames and not the acting user. In USER mode the spinner position is an
     * index into this list.
     */
    private var users: List<com.bs.erp.pos.data.entity.User> = emptyList()
    /**
     * Feeds the role suffix in user labels and the hint text. An unknown posRoleId yields null, so
     * the label shows only the name.
     */
    private var roleNameById: Map<Long, String> = emptyMap()

    /** permissionId -> checkbox, for whichever target is currently selected. */
    private val checkBoxesById = LinkedHashMap<Long, CheckBox>()

    private enum class Mode { USER, ROLE }

    /**
     * Only the RadioGroup listener changes it. It decides both what the spinner lists and which
     * save path runs.
     */
    private var mode: Mode = Mode.USER

    /** Acting user — supplies the session email and country id. */
    private val currentUser: User by lazy { User.getInstance(MyApp.appContext) }

    /**
     * The order matters here: views are bound, then access is checked, then listeners are set, and
     * data loads last, so nothing loads for a user who is sent away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_permission)

        db = AppDatabase.getDatabase(this)

        modeGroup = findViewById(R.id.modeGroup)
        spinnerTarget = findViewById(R.id.spinnerRole)
        tvTargetLabel = findViewById(R.id.tvTargetLabel)
        tvTargetHint = findViewById(R.id.tvTargetHint)
        container = findViewById(R.id.containerModules)
        progress = findViewById(R.id.progress)
        btnSave = findViewById(R.id.btnSave)

        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Either manage-users or manage-roles lets the screen open. With neither, the activity
        // finishes before any listener is set or any data is read.
        if (!AccessManager.canManageUsers(this) && !AccessManager.canManageRoles(this)) {
            Toast.makeText(this, "Only an admin can change permissions.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Select All and Clear All only flip the boxes currently in checkBoxesById. Nothing is
        // written until Save is pressed.
        findViewById<Button>(R.id.btnSelectAll).setOnClickListener { setAllChecked(true) }
        findViewById<Button>(R.id.btnClearAll).setOnClickListener { setAllChecked(false) }
        btnSave.setOnClickListener { save() }

        // Role mode edits every user of that role — dim it for those who can't edit roles.
        val roleRadio = findViewById<View>(R.id.modeRole)
        if (!AccessManager.canEditRoles(this)) {
            // showLoading re-applies this disabled state after each load, so the Role radio stays
            // off for these users.
            roleRadio.isEnabled = false
            roleRadio.alpha = 0.4f
        }

        // A refused Role pick calls check(modeUser), which fires this listener again with
        // modeUser. On that second pass mode becomes USER and the spinner is rebuilt.
        modeGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.modeRole && !AccessManager.canEditRoles(this)) {
                Toast.makeText(
                    this,
                    "Only system admin can edit role permissions.",
                    Toast.LENGTH_SHORT
                ).show()
                modeGroup.check(R.id.modeUser)
                return@setOnCheckedChangeListener
            }
            // Any id other than modeRole counts as USER mode.
            mode = if (checkedId == R.id.modeRole) Mode.ROLE else Mode.USER
            populateTargetSpinner()
        }

        loadInitialData()
    }

    /** Loads roles, users and the global permission grouping from Room. */
    private fun loadInitialData() {
        // Loading is turned off either in the empty-permissions branch below or later by the
        // per-target load that populateTargetSpinner starts.
        showLoading(true)
        lifecycleScope.launch {
            // With no session this is empty. Usernames are already required to be non-empty, so an
            // empty value excludes nobody.
            val actingUsername = (currentUser.get()?.aempUsnm ?: "").trim()

            // All three reads run together on IO. The fields are assigned afterwards back on the
            // main thread.
            val (loadedRoles, loadedUsers, modules) = withContext(Dispatchers.IO) {
                val r = db.roleDao().getAllRoles().sortedBy { it.level }
                // Skip accounts without a username, and never list the acting user —
                // you can't change your own permissions.
                val u = db.userDao().getAllUsers()
                    .filter {
                        // The comparison ignores case, so an acting user "Admin" also hides the
                        // account "admin".
                        it.username.trim().isNotEmpty() &&
                                !it.username.equals(actingUsername, ignoreCase = true)
                    }
                    .sortedBy { (it.name ?: it.username).lowercase() }
                // Each module is queried on its own. Modules with no permission rows are dropped,
                // so no empty header or card is drawn.
                val m = db.permissionDao().getAllModules()
                    .map { module -> module to db.permissionDao().getPermissionsByModule(module) }
                    .filter { it.second.isNotEmpty() }
                Triple(r, u, m)
            }

            roles = loadedRoles
            users = loadedUsers
            // If two roles share a roleId, the later role's name wins.
            roleNameById = loadedRoles.associate { it.roleId to it.roleName }
            permissionsByModule = modules

            // This returns before populateTargetSpinner, so no targets or checkboxes are shown.
            if (permissionsByModule.isEmpty()) {
                showLoading(false)
                Toast.makeText(
                    this@RolePermissionActivity,
                    "No permissions found. Sync data first.",
                    Toast.LENGTH_LONG
                ).show()
                return@launch
            }
            populateTargetSpinner()
        }
    }

    /** Repopulates the target dropdown for the current mode and builds the first target's grants. */
    private fun populateTargetSpinner() {
        // The previous target's boxes are cleared first, so a save in the meantime cannot send
        // their ids.
        checkBoxesById.clear()
        container.removeAllViews()
        tvTargetHint.visibility = View.GONE

        // Labels are built in the same order as users or roles, so spinner index i always maps to
        // element i of that list.
        val labels: List<String> = when (mode) {
            Mode.USER -> {
                tvTargetLabel.text = "Select user"
                users.map { user ->
                    val name = user.name?.takeIf { it.isNotBlank() } ?: user.username
                    val roleName = roleNameById[user.posRoleId]
                    // For example, a user with a blank name, username "clerk01" and a role named
                    // "Cashier" shows as "clerk01  ·  Cashier". If the role is unknown, it shows
                    // just "clerk01".
                    if (!roleName.isNullOrBlank()) "$name  ·  $roleName" else name
                }
            }
            Mode.ROLE -> {
                tvTargetLabel.text = "Select role"
                roles.map { it.roleName }
            }
        }

        // With no targets, the adapter is removed and no checkboxes exist, so both save paths
        // return early on the index check.
        if (labels.isEmpty()) {
            spinnerTarget.adapter = null
            showLoading(false)
            val kind = if (mode == Mode.USER) "users" else "roles"
            Toast.makeText(this, "No $kind found. Sync data first.", Toast.LENGTH_LONG).show()
            return
        }

        spinnerTarget.adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, labels)
        spinnerTarget.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                onTargetSelected(position)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) = Unit
        }
        // This loads the first entry at once, so the checkboxes appear without waiting for a
        // selection callback.
        onTargetSelected(0)
    }

    /** Builds the grants for whichever user/role is currently selected. */
    private fun onTargetSelected(position: Int) {
        // The index check guards against a position left over from a list that has since changed
        // or is empty.
        when (mode) {
            Mode.USER -> if (position in users.indices) loadPermissionsForUser(users[position])
            Mode.ROLE -> if (position in roles.indices) loadPermissionsForRole(roles[position])
        }
    }

    /** ROLE mode: seed checkboxes from the global role's GRANTED defaults. */
    private fun loadPermissionsForRole(role: Role) {
        // The hint is hidden because role mode has no override or offline state to report.
        showLoading(true)
        tvTargetHint.visibility = View.GONE
        lifecycleScope.launch {
            // Only rows with isGranted count. Rows stored as not granted leave their box
            // unchecked.
            val grantedIds = withContext(Dispatchers.IO) {
                db.rolePermissionDao().getGlobalRolePermissions(role.roleId)
                    .filter { it.isGranted }
                    .map { it.permissionId }
                    .toHashSet()
            }
            buildUi(grantedIds)
            showLoading(false)
        }
    }

    /** USER mode: server-resolved effective grants (custom override, or role defaults). */
    private fun loadPermissionsForUser(user: com.bs.erp.pos.data.entity.User) {
        showLoading(true)
        // Email and contId are re-read on every call. The server request is only tried when both
        // are usable.
        val email = currentUser.get()?.aempUsnm ?: ""
        val contId = currentUser.get()?.contId ?: 0

        lifecycleScope.launch {
            val grants = withContext(Dispatchers.IO) {
                // Without a session, the server is skipped entirely and the local role defaults
                // below are used.
                if (email.isNotBlank() && contId > 0) {
                    try {
                        val response = ApiInterface.create(0)
                            .getUserPermissions(contId, email, user.userId, 210)
                            .execute()
                        val data = response.body()?.data
                        // All three must hold: an HTTP success, a success flag of true, and a
                        // non-null data payload. Anything else falls through to the local
                        // fallback.
                        if (response.isSuccessful && response.body()?.success == true && data != null) {
                            // This leaves the IO block early with the server's answer, skipping
                            // the fallback.
                            return@withContext UserGrants(
                                ids = data.grantedPermissionIds.toHashSet(),
                                hasOverride = data.hasOverride,
                                fromServer = true
                            )
                        }
                    } catch (e: Exception) {
                        // A network or parsing exception is only logged, then the local fallback
                        // runs.
                        Timber.w(e, "getUserPermissions failed, falling back to local role")
                    }
                }
                // Fallback when the server gave no usable answer: the user's role global defaults.
                val ids = db.rolePermissionDao().getGlobalRolePermissions(user.posRoleId)
                    .filter { it.isGranted }
                    .map { it.permissionId }
                    .toHashSet()
                // fromServer = false is what selects the offline hint below.
                UserGrants(ids = ids, hasOverride = false, fromServer = false)
            }

            // Checkboxes are built from whichever source answered. A saved user set therefore
            // starts from what the user sees here.
            buildUi(grants.ids)

            val roleName = roleNameById[user.posRoleId] ?: "role"
            // The offline case is tested first, so a local fallback never claims the user has an
            // override.
            tvTargetHint.text = when {
                !grants.fromServer ->
                    "Offline — showing $roleName defaults. Saving needs a connection."
                grants.hasOverride ->
                    "This user has a custom menu set. Edit and save to update it."
                else ->
                    "Using $roleName defaults. Save to give this user a custom menu."
            }
            tvTargetHint.visibility = View.VISIBLE
            showLoading(false)
        }
    }

    /** Builds the grouped checkbox UI, seeded with [grantedIds]. */
    private fun buildUi(grantedIds: Set<Long>) {
        // The view and the map are cleared together, so each box in the map is one that is on
        // screen.
        container.removeAllViews()
        checkBoxesById.clear()

        // Each module gets one header and one white card, in the order of permissionsByModule.
        permissionsByModule.forEach { (module, perms) ->
            container.addView(TextView(this).apply {
                text = prettyModule(module)
                setTextColor(Color.parseColor("#00695C"))
                textSize = 15f
                setTypeface(typeface, Typeface.BOLD)
                setPadding(dp(4), dp(14), dp(4), dp(6))
            })

            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(dp(10), dp(6), dp(10), dp(6))
                // Cards fill the width and have a 6dp bottom margin between them.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = dp(6) }
            }

            perms.forEach { permission ->
                val box = CheckBox(this).apply {
                    text = permissionLabel(permission)
                    // A box is ticked exactly when its id is in grantedIds. Granted ids with no
                    // matching permission row get no box, so they are not sent on the next save.
                    isChecked = permission.permissionId in grantedIds
                    textSize = 13f
                }
                // The map is keyed by permissionId. If an id appeared under two modules, only the
                // later box would be kept in the map.
                checkBoxesById[permission.permissionId] = box
                card.addView(box)
            }
            container.addView(card)
        }
    }

    private fun setAllChecked(checked: Boolean) {
        checkBoxesById.values.forEach { it.isChecked = checked }
    }

    private fun save() {
        // The ids of ticked boxes are taken in map order, which is module and permission order
        // from buildUi.
        val grantedIds = checkBoxesById.filterValues { it.isChecked }.keys.toList()
        val email = currentUser.get()?.aempUsnm ?: ""
        val contId = currentUser.get()?.contId ?: 0

        when (mode) {
            Mode.USER -> saveUser(grantedIds, email, contId)
            Mode.ROLE -> saveRole(grantedIds, email, contId)
        }
    }

    // ---- USER mode (one user's grants) -------------------------------------------

    private fun saveUser(grantedIds: List<Long>, email: String, contId: Int) {
        // The selected position indexes users because the labels were built from users in the same
        // order.
        val position = spinnerTarget.selectedItemPosition
        if (position !in users.indices) return
        val user = users[position]
        val userLabel = user.name?.takeIf { it.isNotBlank() } ?: user.username

        // USER mode has no local write, so without a session nothing is saved at all.
        if (email.isBlank() || contId <= 0) {
            Toast.makeText(this, "Log in online to set a user's menu access.", Toast.LENGTH_LONG).show()
            return
        }

        showLoading(true)
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    // The ids are sent comma-joined; for example [4, 9, 12] becomes "4,9,12". The
                    // server receives the full grant set, not a change list.
                    val response = ApiInterface.create(0).setUserPermissions(
                        contId, email, user.userId,
                        grantedIds.joinToString(","),
                        210
                    ).execute()
                    // The result is "ok", "forbidden", the server's message or "server-error". An
                    // exception gives "offline". Any other string falls to "Save failed: …" below.
                    when {
                        response.isSuccessful && response.body()?.success == true -> "ok"
                        response.code() == 403 -> "forbidden"
                        else -> response.body()?.message ?: "server-error"
                    }
                } catch (e: Exception) {
                    Timber.e(e, "setUserPermissions failed")
                    "offline"
                }
            }
            // The controls are re-enabled before the toast, on the main thread after the IO block.
            showLoading(false)
            val msg = when (result) {
                "ok" -> "Menu access saved for $userLabel. They get it on their next login/sync."
                "forbidden" -> "You are not allowed to change this user's menu access."
                "offline" -> "Could not reach the server. Please try again online."
                else -> "Save failed: $result"
            }
            Toast.makeText(this@RolePermissionActivity, msg, Toast.LENGTH_LONG).show()
        }
    }

    // ---- ROLE mode (global defaults) ---------------------------------------------

    private fun saveRole(grantedIds: List<Long>, email: String, contId: Int) {
        // Role edit rights are checked again at save time, apart from the radio button's state.
        if (!AccessManager.canEditRoles(this)) {
            Toast.makeText(this, "Only system admin can edit role permissions.", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val position = spinnerTarget.selectedItemPosition
        if (position !in roles.indices) return
        val role = roles[position]
        showLoading(true)

        lifecycleScope.launch {
            // This snapshots the current company-0 rows before they are deleted. A failed read
            // gives null, which turns off the restore below.
            val previousRows = withContext(Dispatchers.IO) {
                runCatching { db.rolePermissionDao().getGlobalRolePermissions(role.roleId) }.getOrNull()
            }
            val localOk = withContext(Dispatchers.IO) {
                try {
                    // Company 0 must exist before company-0 rows are inserted; the helper makes
                    // sure it does.
                    ensureGlobalCompany()
                    db.rolePermissionDao()
                        .deleteRolePermissionsForCompany(role.roleId, 0L)
                    if (grantedIds.isNotEmpty()) {
                        val rows = grantedIds.map {
                            RolePermission(
                                roleId = role.roleId,
                                permissionId = it,
                                companyId = 0L,
                                isGranted = true
                            )
                        }
                        db.rolePermissionDao().insertRolePermissions(rows)
                    }
                    // localOk is true only if the delete and the insert both completed without
                    // throwing.
                    true
                } catch (e: Exception) {
                    Timber.e(e, "Local role permission save failed")
                    false
                }
            }

            // The server is called even when the local write failed. The message then reports both
            // outcomes.
            val webResult = withContext(Dispatchers.IO) {
                // With no session, no request is made and the result is "no-session".
                if (email.isBlank() || contId <= 0) return@withContext "no-session"
                try {
                    val response = ApiInterface.create(0).setRolePermissions(
                        contId, email, role.roleId,
                        grantedIds.joinToString(","),
                        210
                    ).execute()
                    when {
                        response.isSuccessful && response.body()?.success == true -> "ok"
                        response.code() == 403 -> "forbidden"
                        else -> response.body()?.message ?: "server-error"
                    }
                } catch (e: Exception) {
                    Timber.e(e, "setRolePermissions failed")
                    "offline"
                }
            }

            // The server refused the change, so the role's previous company-0 rows are put back.
            if (webResult == "forbidden" && localOk && previousRows != null) {
                // This runs only when the local write succeeded and a snapshot was read. Restore
                // errors are only logged, so the toast still reports the refusal.
                withContext(Dispatchers.IO) {
                    try {
                        db.rolePermissionDao().deleteRolePermissionsForCompany(role.roleId, 0L)
                        if (previousRows.isNotEmpty()) {
                            db.rolePermissionDao().insertRolePermissions(previousRows)
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Local role permission restore failed")
                    }
                }
            }

            showLoading(false)
            // The message depends on both webResult and localOk. For example, "offline" with
            // localOk true tells the user the change is kept on the device only.
            val msg = when (webResult) {
                "ok" -> "Permissions saved for ${role.roleName} and synced to web. " +
                        "Users of this role get it on their next login."
                "forbidden" -> "Role permissions can only be changed by a super admin " +
                        "(it affects all users of the role). To limit one person, use \"A user\" instead."
                "offline" -> if (localOk)
                    "Saved on this device. Could not reach the server — will need a re-sync online."
                else
                    "Could not reach the server and local save failed. Please retry online."
                "no-session" -> if (localOk)
                    "Saved on this device. Log in online to sync to web."
                else
                    "Could not save. Log in online and try again."
                else -> if (localOk)
                    "Saved locally. Web sync failed: $webResult"
                else
                    "Save failed: $webResult"
            }
            Toast.makeText(this@RolePermissionActivity, msg, Toast.LENGTH_LONG).show()
        }
    }

    /** Makes sure global company 0 exists before company-0 role permissions are written. */
    private suspend fun ensureGlobalCompany() {
        // INSERT OR IGNORE leaves any existing row with companyId 0 as it is. Failures are only
        // logged, so a later insert that still fails is caught in saveRole.
        withContext(Dispatchers.IO) {
            try {
                // This raw SQL bypasses the DAOs, so its column list must match the companies
                // table.
                db.openHelper.writableDatabase.execSQL(
                    "INSERT OR IGNORE INTO companies " +
                            "(companyId, companyName, companyCode, currency, timezone, dateFormat, " +
                            "fiscalYearStart, isActive, isDeleted, createdAt, updatedAt, synced, " +
                            "subscriptionPackage) VALUES " +
                            "(0, 'Global', 'GLOBAL', 'USD', 'UTC', " +
                            "'yyyy-MM-dd', '01-01', 1, 0, 0, 0, 1, 1)"
                )
            } catch (e: Exception) {
                Timber.w(e, "ensureGlobalCompany failed")
            }
        }
    }

    /**
     * Every load and save brackets its work with this, which keeps the user from switching targets
     * or saving halfway through.
     */
    private fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        btnSave.isEnabled = !show
        spinnerTarget.isEnabled = !show
        modeGroup.isEnabled = !show
        for (i in 0 until modeGroup.childCount) {
            val child = modeGroup.getChildAt(i)
            // modeRole is enabled only when not loading and the user can edit roles. Other
            // children follow the loading state alone.
            child.isEnabled = !show &&
                    (child.id != R.id.modeRole || AccessManager.canEditRoles(this))
        }
    }

    // ---- labels ------------------------------------------------------------------

    private fun permissionLabel(p: Permission): String {
        val resource = p.resource.trim()
        val action = p.action.trim()
        // For example, resource "SALES_ORDER" with action "view" gives "Sales Order · View". If
        // only one part is set, that part is used alone.
        val combo = when {
            resource.isNotEmpty() && action.isNotEmpty() -> "${pretty(resource)} · ${pretty(action)}"
            resource.isNotEmpty() -> pretty(resource)
            action.isNotEmpty() -> pretty(action)
            else -> ""
        }
        // When both resource and action are blank, the prettified permissionName is used instead.
        return combo.ifEmpty { pretty(p.permissionName) }
    }

    private fun prettyModule(module: String): String = pretty(module)

    /**
     * For example, "  STOCK__ADJUST " becomes "stock  adjust". Splitting gives "stock", "" and
     * "adjust", the blank is dropped, and the result is "Stock Adjust".
     */
    private fun pretty(raw: String): String =
        raw.trim().lowercase()
            .replace('_', ' ')
            .split(' ')
            .filter { it.isNotEmpty() }
            .joinToString(" ") { word ->
                word.replaceFirstChar { it.uppercase() }
            }

    /**
     * toInt truncates the product, so 14 at density 2.75 gives 38.5, which becomes 38 pixels.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    /** Result of resolving one user's grants. */
    private data class UserGrants(
        val ids: Set<Long>,
        val hasOverride: Boolean,
        val fromServer: Boolean
    )
}
