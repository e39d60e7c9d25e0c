/*
 * Loads the signed-in user's house data items from the server, shows them in a list, and hands
 * them with the trip code to the printer text formatter when the print button is pressed. onCreate
 * builds the toolbar, list and button first and only then starts the network request, so the
 * adapter exists before the asynchronous callback fills it. The products field is shared state:
 * the response callback writes it and the print button reads it. Until a non-empty response
 * arrives, pressing print only shows a message. A menu entry opens a separate printer connection
 * screen.
 */
package com.bs.erp.print

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.common.DialogManager
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.extension.toast
import com.bs.erp.databinding.ActivityPrintBinding
import com.velsator.rongta.RongtaPrinterConnectActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class PrintActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrintBinding
    private lateinit var houseListAdapter: HouseDataAdapter
    /**
     * Runs as a property initializer when the activity object is constructed, before onCreate, so
     * it uses the application context rather than this activity.
     */
    private val user = User.getInstance(MyApp.appContext as Application)
    /**
     * Starts empty and is replaced only by a non-empty response, so an empty or failed load keeps
     * whatever list was there before.
     */
    private var products: List<Houseresponse.HouseresponseItem> = listOf()
    /**
     * Read lazily on the first print, and a missing extra becomes an empty trip code rather than
     * null.
     */
    private val tripCode: String by lazy { intent?.getStringExtra("trip_code") ?: "" }

    private val printerText: PrinterText by lazy { PrinterText() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrintBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before getProducts, because the response callback calls setItems on
        // houseListAdapter, which init assigns.
        init()
        getProducts()
    }

    private fun init() {
        setSupportActionBar(binding.layToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        title = "Item Data Print"
        houseListAdapter = HouseDataAdapter(listOf())

        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = houseListAdapter

        binding.btnPrint.setOnClickListener {
            if(products.isNotEmpty()) {
                // The formatter returns a status string, which is shown to the user as is.
                val result = printerText.dmsProductSummaryPrint(tripCode, products)
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
            } else {
                toast("No items to print")
            }
        }
    }

    private fun getProducts() {
        // Each early return comes before the progress dialog is shown, so there is no dialog left
        // to hide on these paths.
        if (!Utils.isConnectedToInternet(this)) {
            Utils.showToast(this, "Please connect to internet first")
            return
        }

        val userId = user.get()?.id
        val contactId = user.get()?.contId

        // Both ids are required for the request; if either is null, nothing is fetched and the
        // list stays empty.
        if (userId == null || contactId == null) {
            Utils.showToast(this, "User ID or Contact ID is missing")
            return
        }

        DialogManager.showProgressDialog(this)

        ApiInterface.create(0)
            .fetchHouseData(
                userId,
                contactId,
                210
            )
            .enqueue(object : Callback<Houseresponse> {
                override fun onResponse(
                    call: Call<Houseresponse>,
                    response: Response<Houseresponse>,
                ) {
                    // Hidden first in both callbacks, so the spinner closes whether the call
                    // succeeds, fails or returns nothing.
                    DialogManager.hideProgressDialog()
                    // Retrofit gives a null body for non-2xx responses, so server errors fall
                    // through to the "No data found" branch along with genuinely empty lists.
                    val data = response.body()?.data ?: listOf()
                    Timber.e("Products: $data")
                    if (data.isNotEmpty()) {
                        products = data
                        houseListAdapter.setItems(products)
                        Timber.d("Products loaded: $products")
                    } else Utils.showToast(this@PrintActivity, "No data found")
                }

                override fun onFailure(call: Call<Houseresponse>, t: Throwable) {
                    DialogManager.hideProgressDialog()
                    // A throwable without a message produces a toast with empty text.
                    Utils.showToast(this@PrintActivity, t.message ?: "")
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_print, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to consume the event, and unknown items go to the
        // superclass.
        return when (item.itemId) {
            R.id.action_settings -> {
                Toast.makeText(this, "Settings action clicked", Toast.LENGTH_SHORT).show()
                true
            }

            R.id.action_print -> {
                val intent = Intent(this, RongtaPrinterConnectActivity::class.java)
                startActivity(intent)
                true
            }

            // The toolbar up arrow is routed through the back dispatcher, so any registered back
            // callbacks run as they would for the system back button.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
