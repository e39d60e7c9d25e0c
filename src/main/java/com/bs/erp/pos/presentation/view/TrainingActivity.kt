/*
 * Shows a training catalog in one RecyclerView at three levels: a module grid, a menu grid, then a
 * list of video topics. The layout manager and adapter are swapped at each step. A Level value and
 * the selected module and menu hold the navigation state, and both back paths unwind it one level
 * at a time. On start, a cached catalog for the user's contId is shown first while the server is
 * queried in the background. A successful response is saved, reapplied at the current level, and
 * compared by signature with the earlier catalog to decide which toast to show.
 */
package com.bs.erp.pos.presentation.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.TrainingCatalogCache
import com.bs.erp.access.TrainingCatalogData
import com.bs.erp.access.TrainingCatalogResponse
import com.bs.erp.access.TrainingMenuDto
import com.bs.erp.access.TrainingModuleDto
import com.bs.erp.access.TrainingTopicDto
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.pos.presentation.adapter.DashboardAdapter
import com.bs.erp.pos.presentation.adapter.DashboardItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Training Manual — tap Module → Menu → video list.
 */
class TrainingActivity : AppCompatActivity() {

    /**
     * Tells which screen is showing. applyCatalog and onBackPressed branch on it, and each show*
     * method sets it before drawing.
     */
    private enum class Level { MODULES, MENUS, VIDEOS }

    private lateinit var progress: ProgressBar
    private lateinit var rvContent: RecyclerView
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnRefresh: ImageButton

    /**
     * Starts at MODULES, so the first applyCatalog draws the module grid.
     */
    private var level = Level.MODULES
        /**
         * The full catalog lists, replaced together by applyCatalog. The show* methods filter them
         * by module and menu key each time instead of keeping per-level copies.
         */
        private var modules: List<TrainingModuleDto> = emptyList()
    private var menus: List<TrainingMenuDto> = emptyList()
    private var topics: List<TrainingTopicDto> = emptyList()
    /**
     * The drill-down selection. showMenus needs selectedModule and showVideos needs both; if one
     * is missing, they fall back a level.
     */
    private var selectedModule: TrainingModuleDto? = null
    private var selectedMenu: TrainingMenuDto? = null

    private val currentUser by lazy { User.getInstance(MyApp.appContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)

        progress = findViewById(R.id.progress)
        rvContent = findViewById(R.id.rvContent)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        btnBack = findViewById(R.id.btnBack)
        btnRefresh = findViewById(R.id.btnRefresh)

        btnBack.setOnClickListener { goBack() }
        // A manual refresh is not silent, so the spinner and the failure or "Training updated"
        // toasts appear.
        btnRefresh.setOnClickListener { refreshFromServer(silent = false) }

        // If session() returns null, nothing is loaded and the list stays empty apart from the
        // login toast.
        loadCatalog()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // System back steps up one level. Only from the module grid does the default handling run.
        if (level != Level.MODULES) {
            goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each branch clears the selection of the level being left. At MODULES the back button closes
     * the activity.
     */
    private fun goBack() {
        when (level) {
            Level.VIDEOS -> {
                selectedMenu = null
                showMenus()
            }
            Level.MENUS -> {
                selectedModule = null
                showModules()
            }
            Level.MODULES -> finish()
        }
    }

    /**
     * Returns (usersCode, contId), or null after a toast when there is no user, the user name is
     * blank or contId is not positive. For example, contId 0 gives null. loadCatalog returns
     * before calling refreshFromServer, so a missing login shows the toast only once.
     */
    private fun session(): Pair<String, Int>? {
        val user = currentUser.get()
        val usersCode = user?.aempUsnm ?: ""
        val contId = user?.contId ?: 0
        if (usersCode.isBlank() || contId <= 0) {
            Toast.makeText(
                this,
                "Log in online to use Training Manual.",
                Toast.LENGTH_LONG
            ).show()
            return null
        }
        return usersCode to contId
    }

    /**
     * Re-renders whatever level is current, so a background refresh keeps the user on their menu
     * or video list. fromCache only changes the module subtitle.
     */
    private fun applyCatalog(data: TrainingCatalogData, fromCache: Boolean) {
        modules = data.modules
        menus = data.menus
        topics = data.topics
        when (level) {
            Level.MODULES -> showModules(fromCache = fromCache)
            Level.MENUS -> showMenus()
            Level.VIDEOS -> showVideos()
        }
    }

    /** Cached first, then server in background. */
    private fun loadCatalog() {
        val session = session() ?: return
        // The cache is kept per contId.
        val cached = TrainingCatalogCache.load(this, session.second)
        // A cached catalog with no topics and no modules counts as absent, so the visible,
        // spinner-showing refresh is used instead.
        if (cached != null && (cached.topics.isNotEmpty() || cached.modules.isNotEmpty())) {
            applyCatalog(cached, fromCache = true)
            // The silent refresh shows no spinner and no failure toast, and it keeps the cached
            // view if the server fails.
            refreshFromServer(silent = true)
        } else {
            refreshFromServer(silent = false)
        }
    }

    private fun refreshFromServer(silent: Boolean) {
        val (usersCode, contId) = session() ?: return
        if (!silent) progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            // The baseline for change detection is the stored signature. If that is blank, it is
            // computed from the cached catalog, and it stays empty when there is neither.
            var previousSig = TrainingCatalogCache.storedSignature(this@TrainingActivity, contId)
            if (previousSig.isBlank()) {
                previousSig = TrainingCatalogCache.load(this@TrainingActivity, contId)?.let { cached ->
                    TrainingCatalogCache.signature(cached)
                } ?: ""
            }

            // The blocking execute() runs on the IO dispatcher. Any exception is logged and turned
            // into null, which takes the failure path below.
            val response: TrainingCatalogResponse? = withContext(Dispatchers.IO) {
                try {
                    ApiInterface.create(0).getTrainingCatalog(
                        contId,
                        usersCode,
                        "",
                        210
                    ).execute().body()
                } catch (e: Exception) {
                    Timber.e(e, "getTrainingCatalog failed")
                    null
                }
            }

            // The spinner is hidden before the result is checked, so it also goes away on failure.
            if (!silent) progress.visibility = View.GONE

            val data = response?.data
            // Failure covers a null response, success not being true, or missing data.
            if (response?.success != true || data == null) {
                if (!silent) {
                    val cached = TrainingCatalogCache.load(this@TrainingActivity, contId)
                    if (cached != null) {
                        // A visible refresh that fails falls back to the saved catalog. trim()
                        // removes the trailing space when there is no server message.
                        applyCatalog(cached, fromCache = true)
                        Toast.makeText(
                            this@TrainingActivity,
                            "Using saved training (offline). ${response?.message.orEmpty()}".trim(),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            this@TrainingActivity,
                            response?.message ?: "Could not load training",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Replaces "Updating from server…", which would otherwise stay after a failed
                // refresh.
                if (level == Level.MODULES) tvSubtitle.text = "Select a module"
                return@launch
            }

            val newSig = TrainingCatalogCache.signature(data)
            // An empty baseline counts as changed, so a first download is treated as new.
            val changed = previousSig.isBlank() || previousSig != newSig
            withContext(Dispatchers.IO) {
                // The catalog is saved off the main thread before it is applied.
                TrainingCatalogCache.save(this@TrainingActivity, contId, data)
            }
            applyCatalog(data, fromCache = false)
            // The first true branch wins. A visible refresh always shows "Training updated". A
            // silent one shows a toast only when the signature differs, for example only after new
            // topics arrive.
            when {
                !silent ->
                    Toast.makeText(
                        this@TrainingActivity,
                        "Training updated",
                        Toast.LENGTH_SHORT
                    ).show()
                changed ->
                    Toast.makeText(
                        this@TrainingActivity,
                        "New training videos available",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
    }

    /**
     * Also clears both selections, so every path that reaches the module grid resets the
     * drill-down.
     */
    private fun showModules(fromCache: Boolean = false) {
        level = Level.MODULES
        selectedModule = null
        selectedMenu = null
        tvTitle.text = "Training Manual"
        tvSubtitle.text =
            if (fromCache) "Updating from server…" else "Select a module"
        // The back button is shown even at the top level, where goBack finishes the activity.
        btnBack.visibility = View.VISIBLE

        // Keeps modules that have at least one topic or menu. If none qualify, all modules are
        // shown so that the grid is not empty when there are modules.
        val visible = modules.filter { m ->
            topics.any { it.module == m.key } || menus.any { it.module == m.key }
        }
        val list = visible.ifEmpty { modules }.map { m ->
            val count = topics.count { it.module == m.key }
            // A module with 2 topics is labelled "<label>\n(2)". A module with no topics shows its
            // bare label.
            val label = if (count > 0) "${m.label}\n($count)" else m.label
            DashboardItem(
                label,
                iconForModule(m.key),
                R.drawable.gradient_create_shop,
                {
                    selectedModule = m
                    showMenus()
                },
                "",
                null,
            )
        }
        // Modules are shown as a three-column grid.
        rvContent.layoutManager = GridLayoutManager(this, 3)
        rvContent.adapter = DashboardAdapter(list)
    }

    private fun showMenus() {
        // Without a selected module, this shows the module grid instead.
        val module = selectedModule ?: return showModules()
        level = Level.MENUS
        selectedMenu = null
        tvTitle.text = module.label
        tvSubtitle.text = "Select a menu"
        btnBack.visibility = View.VISIBLE

        // Menus from the server win. If there are none for this module, one menu is built per
        // distinct topic menu key, with the label falling back to the key when menuLabel is blank.
        // distinctBy keeps the first topic's label.
        val fromApi = menus.filter { it.module == module.key }
        val derived = if (fromApi.isNotEmpty()) {
            fromApi
        } else {
            topics
                .filter { it.module == module.key }
                .map { t -> TrainingMenuDto(t.module, t.menu, t.menuLabel.ifBlank { t.menu }) }
                .distinctBy { it.key }
        }

        val list = derived.map { menu ->
            val count = topics.count { it.module == module.key && it.menu == menu.key }
            val label = if (count > 0) "${menu.label}\n($count)" else menu.label
            DashboardItem(
                label,
                iconForMenu(module.key, menu.key),
                R.drawable.gradient_create_shop,
                {
                    selectedMenu = menu
                    showVideos()
                },
                "",
                null,
            )
        }
        // No menus means the toast is shown and the module grid is shown again.
        if (list.isEmpty()) {
            // This can also run from applyCatalog at the MENUS level after a refresh, which moves
            // the user back to the module grid.
            Toast.makeText(this, "No training menus under ${module.label}", Toast.LENGTH_SHORT).show()
            return showModules()
        }
        rvContent.layoutManager = GridLayoutManager(this, 3)
        rvContent.adapter = DashboardAdapter(list)
    }

    private fun showVideos() {
        val module = selectedModule ?: return showModules()
        // With no menu selected, this returns to the menu grid of the selected module.
        val menu = selectedMenu ?: return showMenus()
        level = Level.VIDEOS
        tvTitle.text = menu.label
        tvSubtitle.text = module.label
        btnBack.visibility = View.VISIBLE

        // An empty list still leaves the level at VIDEOS and only adds a toast, so back returns to
        // the menus.
        val videos = topics.filter { it.module == module.key && it.menu == menu.key }
        rvContent.layoutManager = LinearLayoutManager(this)
        rvContent.adapter = VideoAdapter(videos) { topic ->
            val url = topic.watchUrl.ifBlank { topic.videoUrl }
            if (url.isBlank()) {
                Toast.makeText(this, "No video link", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this, TrainingVideoPlayerActivity::class.java)
                // The title falls back to the menu label. The subtitle joins the non-blank module
                // and menu labels, for example "Inventory · Stock".
                intent.putExtra("title", topic.title.ifBlank { menu.label })
                intent.putExtra(
                    "subtitle",
                    listOf(module.label, menu.label).filter { it.isNotBlank() }.joinToString(" · ")
                )
                intent.putExtra("video_url", url)
                startActivity(intent)
            }
        }
        if (videos.isEmpty()) {
            Toast.makeText(this, "No videos for ${menu.label} yet", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unknown module keys get the slideshow icon.
     */
    private fun iconForModule(key: String): Int = when (key) {
        "getting_started" -> R.drawable.ic_home
        "company_setup" -> R.drawable.ic_company
        "product_management" -> R.drawable.ic_product_management
        "purchase" -> R.drawable.ic_purchase_management
        "inventory" -> R.drawable.ic_inventory
        "sales_pos" -> R.drawable.ic_sales_pos
        "online_po" -> R.drawable.ic_purchase_order
        "accounting" -> R.drawable.ic_account
        "financial" -> R.drawable.ic_financial_management
        "reports" -> R.drawable.ic_analytics
        "user_management" -> R.drawable.ic_users
        "subscription" -> R.drawable.ic_money
        "offline_sync" -> R.drawable.ic_menu_download
        "support_training" -> R.drawable.ic_chat
        else -> R.drawable.ic_menu_slideshow
    }

    /**
     * moduleKey is used only when the menu key is unmatched; that menu then takes its module's
     * icon.
     */
    private fun iconForMenu(moduleKey: String, menuKey: String): Int = when (menuKey) {
        "products" -> R.drawable.ic_product
        "brands" -> R.drawable.ic_brand
        "categories" -> R.drawable.ic_category
        "suppliers" -> R.drawable.ic_supplier
        "purchase_orders", "create_order" -> R.drawable.ic_purchase_order
        "receive_deliver" -> R.drawable.ic_menu_download
        "stock", "stock_reports", "stock_adjust" -> R.drawable.ic_stock
        "sales_reports", "analytics" -> R.drawable.ic_analytics
        "new_sale", "offline_sale", "sales_list" -> R.drawable.ic_sales_pos
        "payments", "collections" -> R.drawable.ic_payment
        "expenses" -> R.drawable.ic_expense
        "month_closing" -> R.drawable.ic_month_closing
        "subscription_plans", "account_activation", "checkout_payment" -> R.drawable.ic_money
        "mrr" -> R.drawable.ic_mrr
        "chart_of_accounts" -> R.drawable.ic_account
        "journal_entries" -> R.drawable.ic_note
        "qr_code", "qr_barcode" -> R.drawable.ic_qr_code
        "bulk_upload" -> R.drawable.ic_product
        "costing" -> R.drawable.ic_costing
        "shops" -> R.drawable.ic_shop
        "users" -> R.drawable.ic_users
        "roles_permissions" -> R.drawable.ic_permission
        "comprehensive" -> R.drawable.ic_analytics
        "companies" -> R.drawable.ic_company
        "master_sync" -> R.drawable.ic_menu_download
        "conflict_fix" -> R.drawable.ic_menu_download
        "settings" -> R.drawable.ic_settings
        "help_support" -> R.drawable.ic_chat
        "training_manual" -> R.drawable.ic_menu_slideshow
        "login_dashboard" -> R.drawable.ic_home
        "first_setup" -> R.drawable.ic_home
        "receipt_print", "bluetooth_printer" -> R.drawable.ic_menu_slideshow
        "my_orders", "marketplace", "incoming" -> R.drawable.ic_purchase_order
        "loss_profit" -> R.drawable.ic_analytics
        "order_upload" -> R.drawable.ic_menu_download
        "permissions" -> R.drawable.ic_permission
        else -> iconForModule(moduleKey)
    }

    /**
     * Shows one row per topic and passes the tapped topic to the callback from showVideos.
     */
    private class VideoAdapter(
        private val items: List<TrainingTopicDto>,
        private val onClick: (TrainingTopicDto) -> Unit
    ) : RecyclerView.Adapter<VideoAdapter.VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_training_video, parent, false)
            return VH(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            // A null or blank description both show the same placeholder.
            holder.desc.text = item.description?.ifBlank { "Tap to play in app" } ?: "Tap to play in app"
            // The listener is set on every bind, so a recycled row always reports the item it now
            // shows.
            holder.itemView.setOnClickListener { onClick(item) }
        }

        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.tvVideoTitle)
            val desc: TextView = view.findViewById(R.id.tvVideoDesc)
        }
    }
}
