/*
 * Runs the main home screen: an image slider that advances on its own, with a row of page dots,
 * above a grid of menu entries fed by MenuViewModel. Each menu tap goes through menuAction, which
 * first runs passesSubscriptionGate and then acts on the menu id: it starts an activity, runs a
 * data sync, logs out or opens the My Earnings dialogs. The slider needs setupDots to build the
 * dots array before the slide runnable reads it, and the shared main-thread handler is cleared on
 * pause and when the view is destroyed. The agent request makes a blocking network call on a
 * background thread and shows its result back on the UI thread.
 */
package com.bs.erp.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.common.DialogManager
import com.bs.erp.common.ExitSyncGuard
import com.bs.erp.common.FetchAllData
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.databinding.MainContentPageBinding
import com.bs.erp.houseRent.view.DisplayRentalPostActivity
import com.bs.erp.localmarket.LocalMarketActivity
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.mainManu.adapter.MainMenuGridViewAdapter
import com.bs.erp.mainManu.adapter.ViewPagerAdapter
import com.bs.erp.mainManu.model.entities.MainMenu
import com.bs.erp.mainManu.model.repo.MenuViewModel
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.presentation.view.SubAdminEarningsActivity
import com.bs.erp.print.PrintActivity
import com.bs.erp.subscription.SubscriptionManager
import com.bs.erp.subscription.view.SubscriptionFormActivity
import com.google.firebase.auth.FirebaseAuth

class HomeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the slide runnable checks it for null,
     * so a post that fires after the view is gone does nothing.
     */
    private var _binding: MainContentPageBinding? = null
    private lateinit var menuViewModel: MenuViewModel

    /**
     * Throws if read while there is no view, so only code that runs while the view exists may use
     * it.
     */
    private val binding get() = _binding!!
    /**
     * Bound to the main looper, so the slide runnable can change the ViewPager directly; the same
     * instance is used to cancel it in onResume, onPause and onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var slideRunnable: Runnable
    private lateinit var dots: Array<ImageView>
    private lateinit var dotsLayout: LinearLayout
    /**
     * Holds the progress dialog currently in use; showProgressDialog replaces it and
     * dismissProgressDialog sets it back to null.
     */
    private var alertDialog: AlertDialog? = null
    private var menuAdapter: MainMenuGridViewAdapter?= null
    /**
     * Created on first access, from MyApp.appContext rather than the fragment's own context.
     */
    private val user: User by lazy { User.getInstance(MyApp.appContext) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MainContentPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize dots container
        dotsLayout = binding.dotsLayout

        // Slider image URLs
        val imageList = listOf(
            "https://cdn.example/image/upload/v1740481627/samples/coffee.jpg",
            "https://cdn.example/image/upload/v1740481628/cld-sample-4.jpg",
            "https://cdn.example/image/upload/v1740481627/samples/dessert-on-a-plate.jpg"
        )

        // setupDots takes its count from this same list, which keeps each dot index matched to a
        // page position.
        val adapter = ViewPagerAdapter(imageList)
        binding.viewPager.adapter = adapter

        // Initialize dots
        setupDots(imageList.size)

        // Initialize auto-slide runnable
        setupSlideRunnable()

        // Start auto-sliding
        autoSlideImages()

        // Setup RecyclerView
        menuAdapter = MainMenuGridViewAdapter { menu ->
            menuAction(menu)
        }

        // Taps are handed to menuAction, which applies the subscription gate before any
        // navigation.
        binding.recycler.adapter = menuAdapter

        // Initialize ViewModel
        menuViewModel = ViewModelProvider(this)[MenuViewModel::class.java]

        // Observe menu data
        menuViewModel.getAllMenus().observe(viewLifecycleOwner) {
            Log.d("PosHomeFragment", "Menu list updated: $it")
            // Every emitted list, including later updates, is passed through withMyEarningsMenu,
            // so the My Earnings entry appears even when the stored menus lack it.
            menuAdapter?.setMenus(withMyEarningsMenu(it))
        }

        // Setup expand and collapse
        binding.expandButton.setOnClickListener {
            menuAdapter?.toggleExpand()
            // The label is read from the adapter's state after the toggle, so the button text
            // follows the grid; a null adapter gives "Show More".
            binding.expandButton.text = if (menuAdapter?.isExpanded == true) "Show Less" else "Show More"
        }
    }

    /**
     * Uses the stored user's contId when it is positive and otherwise falls back to
     * AccessManager's countryId; either value must equal 62 to return true. Example: contId 0 with
     * countryId 62 gives true, while contId 5 gives false without consulting AccessManager.
     */
    private fun isBangladesh(): Boolean {
        val user = user.get()
        if ((user?.contId ?: 0) > 0) return user?.contId == 62
        val countryId = AccessManager.get(requireContext())?.user?.countryId ?: 0
        return countryId > 0 && countryId == 62
    }

    // Appends the "My Earnings" entry (id 201) when the list does not already contain it.
    private fun withMyEarningsMenu(menus: List<MainMenu>): List<MainMenu> {
        // The id check makes the append idempotent: a list that already holds 201 comes back
        // unchanged, so repeated emissions never add a second copy.
        if (menus.any { it.id == 201 }) return menus
        val myEarningsMenu = MainMenu(
            201,
            if (isBangladesh()) "আমার আয়" else "My Earnings",
            null,
            15,
            R.drawable.ic_my_earnings
        )
        // Returns a new list with the entry at the end; the input list is left as it was.
        return menus + myEarningsMenu
    }

    /**
     * Builds the info dialog in Bengali or English; sub-admins get only the view and close
     * buttons, and all other users also get a submit-request button.
     */
    private fun showMyEarningsInfoDialog() {
        val isBd = isBangladesh()
        val isSubAdmin = AccessManager.isSubSystemAdmin(requireContext())
        val title = if (isBd) "আমার আয়" else "My Earnings"

        val content = if (isBd) {
            "এই মেনুটি BS ERP ইউজারদের সাথে সম্পর্কিত। আপনি BS ERP-এর এজেন্ট হিসেবে সহজে আয় করতে পারেন।\n\n" +
                    "গুরুত্বপূর্ণ: এজেন্ট হতে চাইলে এই আইডি দিয়ে নিজের ব্যবসা/শপ চালাতে পারবেন না। সাইনআপে যদি Owner বেছে থাকেন, অনুমোদনের পর আপনি Client হয়ে যাবেন। আপনি ইউজার বাড়াতে, সাহায্য ও ট্রেনিং দিতে পারবেন—কিন্তু এই আইডিতে নিজের শপ/বিজনেস নয়। নিজের ব্যবসা করতে হলে Owner হিসেবে আলাদা আইডি খুলুন (Client নয়)।\n\n" +
                    "এজেন্ট হতে BS ERP অ্যাডমিন প্যানেলের সাথে যোগাযোগ করুন / অনুরোধ জমা দিন।"
        } else {
            "This menu is related to BS ERP users. You can easily earn as an agent of BS ERP.\n\n" +
                    "Important: If you want to be an agent, you cannot run your own shop/business with this ID. If you selected Owner at signup, after approval you will become a Client. You can work to increase users and give them help and training — but not your own shops/business on this ID. For your own business, create another ID as Owner (not Client).\n\n" +
                    "To become an agent, contact BS ERP admin or submit a request."
        }
        val requestTitle = if (isBd) "অনুরোধ জমা" else "Submit request"
        val viewEarningsTitle = if (isBd) "আয় দেখুন" else "View earnings"
        val closeTitle = if (isBd) "বন্ধ" else "Close"

        val dialogBuilder = DialogManager.build(requireContext())
            .setTitle(title)
            .setContent(content)
            .setPositiveTitle(viewEarningsTitle)
            .setNegativeTitle(closeTitle)
        if (!isSubAdmin) {
            dialogBuilder.setNeutralTitle(requestTitle)
        }
        // A callback value of 1 opens SubAdminEarningsActivity and 3 starts the confirmation flow;
        // any other value does nothing.
        dialogBuilder.show { which ->
            when (which) {
                1 -> {
                    startActivity(Intent(requireContext(), SubAdminEarningsActivity::class.java))
                }
                3 -> {
                    confirmAndSubmitAgentRequest()
                }
            }
        }
    }

    /**
     * Adds a confirmation step, so a request is sent only after the user agrees; only the value 1
     * from the dialog leads on to submitAgentRequest.
     */
    private fun confirmAndSubmitAgentRequest() {
        val isBd = isBangladesh()
        val msg = if (isBd) {
            "নিশ্চিত করুন: এজেন্ট হলে এই আইডি Client হবে এবং নিজের শপ/বিজনেস চালানো যাবে না। " +
                    "ইউজার বাড়ানো, সাহায্য ও ট্রেনিং দেওয়া যাবে। নিজের ব্যবসা হলে আলাদা Owner আইডি লাগবে। অনুরোধ জমা দিবেন?"
        } else {
            "Confirm: As an agent this ID becomes Client and cannot run your own shop/business. " +
                    "You may grow users and give help/training. For your own business create another Owner ID. Submit request?"
        }
        DialogManager.build(requireContext())
            .setTitle(if (isBd) "এজেন্ট অনুরোধ" else "Agent request")
            .setContent(msg)
            .setPositiveTitle(if (isBd) "হ্যাঁ, জমা দিন" else "Yes, submit")
            .setNegativeTitle(if (isBd) "না" else "No")
            .show { which ->
                if (which == 1) {
                    submitAgentRequest()
                }
            }
    }

    private fun submitAgentRequest() {
        // The email is trimmed, so one made only of spaces counts as missing and stops the request
        // before any network call.
        val email = user.get()?.aempEmal?.trim().orEmpty()
        val contId = user.get()?.contId ?: 0
        val isBd = isBangladesh()
        if (email.isEmpty()) {
            Utils.showToast(
                requireContext(),
                if (isBd) "ইমেইল পাওয়া যায়নি" else "Email missing",
            )
            return
        }
        showProgressDialog()
        Thread {
            try {
                // execute() blocks, which is why the call runs on a plain Thread; a contId of zero
                // or less is replaced by 62.
                val response = ApiInterface.create(0)
                    .submitAgentRequest(if (contId > 0) contId else 62, email, "", 210)
                    .execute()
                // If the fragment is detached, activity is null and the result is dropped; the
                // isAdded check below guards the result dialog after the progress dialog closes.
                activity?.runOnUiThread {
                    dismissProgressDialog()
                    if (!isAdded) return@runOnUiThread
                    // A message from the server comes first; without one, HTTP 422 is reported as
                    // an already-submitted request and any other code as a generic failure.
                    // Example: a 500 with no body shows "Request failed".
                    val msg = response.body()?.message
                        ?: if (response.code() == 422) {
                            if (isBd) {
                                "আপনি ইতিমধ্যে একবার অনুরোধ জমা দিয়েছেন। দ্বিতীয়বার জমা দেওয়া যায় না।"
                            } else {
                                "You already submitted a request once. You cannot submit again."
                            }
                        } else {
                            if (isBd) "অনুরোধ জমা হয়নি" else "Request failed"
                        }
                    DialogManager.build(requireContext())
                        .setTitle(if (isBd) "আমার আয়" else "My Earnings")
                        .setContent(msg)
                        .setPositiveTitle(if (isBd) "ঠিক আছে" else "OK")
                        .show { }
                }
            } catch (e: Exception) {
                // Exceptions from the call are shown as a toast with the exception message, or
                // "Error" when it has none.
                activity?.runOnUiThread {
                    dismissProgressDialog()
                    if (!isAdded) return@runOnUiThread
                    Utils.showToast(requireContext(), e.message ?: "Error")
                }
            }
        }.start()
    }

    /**
     * Menu tap must pass the subscription **tier** and **parent/own** rules (via [AccessManager])
     * before navigation.
     *
     * Returns `false` when navigation must be blocked (subscription dialog or required subscription page).
     */
    private fun passesSubscriptionGate(mainMenu: MainMenu): Boolean {
        if (mainMenu.id == 200) return true // logout is never gated

        // Menus that SubscriptionManager does not flag pass straight through; only flagged menus
        // reach the checks below.
        if (!SubscriptionManager.requiresActiveSubscriptionGate(mainMenu.id)) return true

        // No active subscription
        if (!SubscriptionManager.hasActiveSubscription(requireContext())) {
            // Order matters: an account that needs its own subscription is sent to the form before
            // the parent-managed case is tried, and an account matching neither also ends up on
            // the form.
            when {
                // Own account without subscription → open the subscription page directly.
                AccessManager.needsOwnSubscription(requireContext()) -> openSubscriptionPage()

                // Parent-managed slave → inform which account owner manages the subscription.
                AccessManager.isCoveredByParent(requireContext()) -> {
                    // Falls back to a generic phrase when no owner name is known, so the message
                    // always names someone.
                    val owner = AccessManager.billingOwnerName(requireContext()) ?: "your account owner"
                    SubscriptionManager.showSubscriptionDialog(
                        requireContext(),
                        "The M ERP module needs an active subscription. " +
                            "Your access is managed by $owner — please ask them to subscribe or upgrade the plan.",
                        { }
                    )
                }

                // Otherwise fall back to the subscription page.
                else -> openSubscriptionPage()
            }
            // Every branch above blocks navigation, even those that opened a page or a dialog.
            return false
        }

        // Even with an active subscription, the current tier must allow this menu; the denial text
        // is built from the menu id and the tier.
        if (!SubscriptionManager.isMenuAllowed(requireContext(), mainMenu.id)) {
            val tier = AccessManager.subscriptionTier(requireContext())
            val msg = SubscriptionManager.getAccessDeniedMessage(mainMenu.id, tier)
            SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
            return false
        }
        return true
    }

    /**
     * Rebuilds the dots from scratch and removes any left by an earlier call; each dot is 20 by 20
     * with a side margin of 8, and the first starts active to match page zero.
     */
    private fun setupDots(count: Int) {
        dotsLayout.removeAllViews()
        dots = Array(count) { index ->
            ImageView(requireContext()).apply {
                setImageResource(R.drawable.dot_inactive)
                val params = LinearLayout.LayoutParams(20, 20)
                params.setMargins(8, 0, 8, 0)
                layoutParams = params
                dotsLayout.addView(this)
            }
        }
        dots[0].setImageResource(R.drawable.dot_active)

        // Update dots on page change
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Redraws every dot on each selection, so only the dot at the selected position is
            // active.
            override fun onPageSelected(position: Int) {
                for (i in dots.indices) {
                    dots[i].setImageResource(
                        if (i == position) R.drawable.dot_active
                        else R.drawable.dot_inactive
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun setupSlideRunnable() {
        slideRunnable = Runnable {
            if (_binding == null || dots.isEmpty()) return@Runnable // Skip if the view is gone or there are no dots
            val currentPage = binding.viewPager.currentItem
            val totalPages = dots.size
            // Wraps around with modulo: with 3 dots, page 2 goes to (2 + 1) % 3 = 0, back to the
            // first image.
            val nextPage = (currentPage + 1) % totalPages
            binding.viewPager.setCurrentItem(nextPage, true)
            // The runnable reposts itself, so one post keeps the slider running until
            // removeCallbacks cancels it.
            handler.postDelayed(slideRunnable, 3000) // Schedule next slide
        }
    }

    private fun autoSlideImages() {
        // The first slide comes 3000 ms after this call, the same interval as the later slides.
        handler.postDelayed(slideRunnable, 3000) // Start slide
    }

    fun refreshMenuData() {
        // Manually observe changes in menuViewModel
        menuViewModel.getAllMenus().observe(viewLifecycleOwner) {
            Log.d("PosHomeFragment", "Menu list refreshed: $it")
            menuAdapter?.setMenus(withMyEarningsMenu(it))
        }
    }

    private fun showProgressDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        builder.setView(inflater.inflate(R.layout.progress_dialog, null))
        // Cannot be cancelled by the user, so it stays up until the sync or request callback calls
        // dismissProgressDialog.
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
    }

    private fun dismissProgressDialog() {
        alertDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Cleared even when the dialog was not showing, so a later call does not act on an old
        // dialog.
        alertDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Removing the pending post first leaves at most one post after scheduling, so the slider
        // does not speed up after each resume.
        handler.removeCallbacks(slideRunnable)
        autoSlideImages()
    }

    override fun onPause() {
        handler.removeCallbacks(slideRunnable) // Stop slideRunnable when fragment is paused
        super.onPause()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(slideRunnable) // Stop slideRunnable when fragment is destroyed
        // Set to null after the callbacks are removed; any runnable that still fires sees the null
        // and returns.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Passes the user's contId (62 when there is none) and email (empty when there is none) to the
     * form; if starting the activity throws, a dialog with a generic message is shown instead.
     */
    private fun openSubscriptionPage() {
        try {
            val intent = Intent(requireContext(), SubscriptionFormActivity::class.java)
            intent.putExtra("country_id", user.get()?.contId ?: 62)
            intent.putExtra("user_email", user.get()?.aempEmal ?: "")
            startActivity(intent)
        } catch (e: Exception) {
            Log.e("HomeFragment", "Error opening subscription page: ${e.message}")
            // Fallback to dialog if subscription page fails
            SubscriptionManager.showSubscriptionDialog(
                requireContext(),
                "An active subscription is required to use this feature."
            )
        }
    }

    private fun menuAction(mainMenu: MainMenu) {
        // Nothing runs for a menu that fails the gate; the gate has already shown a dialog or
        // opened the subscription page.
        if (!passesSubscriptionGate(mainMenu)) return
        when (mainMenu.id) {
            0 -> { // Fetch + Sync
                // Connectivity is checked before the progress dialog appears, so an offline tap
                // shows only the notice.
                if (Utils.isConnectedToInternet(requireContext()).not()) {
                    DialogManager.build(requireContext())
                        .setTitle("No Internet Connection")
                        .setContent("Please connect to the internet and try again.")
                        .setPositiveTitle("OK")
                        .show { }
                    return
                }
                showProgressDialog()
                // The callback closes the progress dialog first, then stops if the fragment was
                // detached during the sync.
                FetchAllData.start(requireContext()) { status, errorMessage ->
                    dismissProgressDialog()
                    if (!isAdded) return@start
                    if (status == "Success") {
                        // Refresh the menu after sync.
                        menuViewModel.getAllMenus().value?.let { menuAdapter?.setMenus(withMyEarningsMenu(it)) }
                        Utils.showToast(requireContext(), "Data synced successfully")
                    } else {
                        DialogManager.build(requireContext())
                            .setTitle("Sync Error")
                            .setContent(errorMessage ?: "An error occurred during data sync.")
                            .setPositiveTitle("OK")
                            .show { }
                    }
                }
            }
            200 -> {
                // ExitSyncGuard decides whether the logout block runs; inside it, the stored user
                // details are cleared and Firebase is signed out before LoginActivity starts.
                ExitSyncGuard.confirm(
                    requireActivity(),
                    actionNoun = "logout",
                    confirmButton = "Logout",
                ) {
                    user.clearUserDetails()
                    FirebaseAuth.getInstance().signOut()
                    val intent = Intent(requireContext(), LoginActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK removes the existing activities, so Back
                    // cannot return to the signed-out user's screens.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    activity?.finish()
                }
            }
            1 ->{
                startActivity(
                    Intent(requireContext(), PosMainActivity::class.java)
                )
            }
            2 ->{
                startActivity(
                    Intent(requireContext(), DisplayRentalPostActivity::class.java)
                )
            }
            7 -> {
                startActivity(
                    Intent(requireContext(), LocalMarketActivity::class.java)
                )
            }
            39 -> {
                startActivity(
                    Intent(requireContext(), PrintActivity::class.java)
                )
            }
            201 -> {
                showMyEarningsInfoDialog()
            }
            else -> {
                when {
                    // An unknown id still reaches LocalMarketActivity when its title contains
                    // "Local Market" in any letter case; other titles do nothing, and a null title
                    // never matches.
                    mainMenu.title?.contains("Local Market", ignoreCase = true) == true ->{
                        startActivity(
                            Intent(requireContext(), LocalMarketActivity::class.java)
                        )
                    }
                }
            }
        }
    }

}
