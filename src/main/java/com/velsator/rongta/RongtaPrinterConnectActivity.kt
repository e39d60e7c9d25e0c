/*
 * Connects a Bluetooth printer through the printer library and keeps track of which connections
 * are live. On creation it checks runtime permissions. Once they are granted, it asks the system
 * to enable Bluetooth, creates the shared printer, registers as a connection observer and wires
 * the buttons. Choosing a device stores a BluetoothEdrConfigBean in configObj and tags the label.
 * Connect builds a Bluetooth interface from that bean and calls connect, and
 * printerObserverCallback updates the label, the buttons and the connected-interface list as links
 * open or close. The printer is also published in Rongta.rtPrinter.
 */
package com.velsator.rongta

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bs.erp.R

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.rt.printerlibrary.factory.connect.BluetoothFactory
import com.rt.printerlibrary.factory.connect.PIFactory
import com.rt.printerlibrary.factory.printer.PrinterFactory
import com.rt.printerlibrary.factory.printer.UniversalPrinterFactory
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.utils.PrinterStatusPareseUtils
import com.velsator.rongta.databinding.ActivityRongtaPrinterConnectBinding
import com.velsator.rongta.dialog.BluetoothDeviceChooseDialog
import com.velsator.rongta.utils.TimeRecordUtils
import com.wada811.viewbindingktx.viewBinding

/**
 * Registers itself with PrinterObserverManager so the library reports connect and disconnect
 * events to printerObserverCallback, and removes itself in onDestroy so callbacks stop reaching a
 * destroyed activity.
 */
class RongtaPrinterConnectActivity : AppCompatActivity(R.layout.activity_rongta_printer_connect), AdapterView.OnItemSelectedListener, PrinterObserver {
    private lateinit var printerFactory: PrinterFactory
    private val binding by viewBinding(ActivityRongtaPrinterConnectBinding::bind)

    /**
     * Request code matched in onActivityResult to recognise the result of the enable-Bluetooth
     * prompt.
     */
    private val REQUEST_ENABLE_BT = 101
    private val SCAN_START = 1001
    private val SCAN_FINISH = 1002
    private val SCAN_ERROR = 1003
    private var checkedConType: Int = 4

    /**
     * Config of the device last picked in the chooser; it is null until a pick happens, and
     * doConnect casts it to BluetoothEdrConfigBean.
     */
    private var configObj: Any? = null
    private var iprintTimes = 0
    /**
     * Created in initRongta and shared through Rongta.rtPrinter; its attached interface is swapped
     * on connect, on a connected callback and when an entry is picked from the connected list.
     */
    private var rtPrinter: RTPrinter<Any>? = null

    /**
     * Interface of the latest connection or list choice; any disconnect callback resets it to
     * null.
     */
    private var curPrinterInterface: PrinterInterface<*>? = null
    /**
     * Interfaces reported as connected: added on state 1, removed on state 0, and read by
     * isInConnectList and showConnectedListDialog.
     */
    private val printerInterfaceArrayList = ArrayList<PrinterInterface<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Printer setup and every button listener wait on this check, so the buttons do nothing
        // until the permissions are granted.
        checkBluetoothPermissions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Unregistering before destruction stops the manager from holding this activity or calling
        // into its views.
        PrinterObserverManager.getInstance().remove(this)
        super.onDestroy()
    }

    /**
     * Created as a property initializer because activity result launchers must be registered
     * before the activity reaches STARTED; registering later throws.
     */
    private val requestBluetoothPermissionsLauncher : ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val allGranted = permissions.all { it.value == true }
            if (allGranted) performBluetoothOperations()
            else Toast.makeText(this, "Bluetooth permissions are required.", Toast.LENGTH_SHORT).show()
        }

    private fun checkBluetoothPermissions() {

        // From Android 12 (S), Bluetooth access needs the runtime permissions BLUETOOTH_CONNECT
        // and BLUETOOTH_SCAN, while older releases use BLUETOOTH and BLUETOOTH_ADMIN; fine
        // location is requested on both.
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and above
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            // Android 11 and below
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        // True only when each permission is already held; a single missing one sends the whole
        // array through one request.
        val allPermissionsGranted = requiredPermissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allPermissionsGranted) {
            performBluetoothOperations()
        } else {
            requestBluetoothPermissionsLauncher.launch(requiredPermissions)
        }
    }

    private fun performBluetoothOperations() {
        // On S and above, the enable intent and device names need BLUETOOTH_CONNECT, so without it
        // the method returns before any printer setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "BLUETOOTH_CONNECT permission not granted", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // The enable prompt is launched, and setup continues at once without waiting for its
        // answer; the answer only decides whether the chooser opens by itself.
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
        initRongta()
        initListener()
    }

    private fun initListener() {
        binding.tvDeviceSelected.setOnClickListener {// 打开选择蓝牙设备的对话框
            showBluetoothDeviceChooseDialog()
        }
        binding.btnConnect.setOnClickListener {
            doConnect()
        }

        binding.btnConnectedList.setOnClickListener {// 显示已连接列表
            showConnectedListDialog()
        }
    }

    private fun initRongta() {

        // Overwrites the default in Rongta.currentCmdType with 1 before the printer is created.
        Rongta.currentCmdType = 1//这里切换标签和tspl
        printerFactory = UniversalPrinterFactory()
        rtPrinter = printerFactory.create()
        // On the first pass curPrinterInterface is still null, so the printer starts with no
        // usable interface; connectBluetooth attaches one before connecting.
        rtPrinter!!.setPrinterInterface(curPrinterInterface)
        // Stored in the global holder, so the instance stays reachable after this activity
        // finishes.
        Rongta.rtPrinter = rtPrinter
        checkedConType = 1
        binding.tvDeviceSelected.setText(R.string.please_connect)

        // Receive connection state callbacks
        PrinterObserverManager.getInstance().add(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only RESULT_OK opens the chooser automatically; after a refusal, the label keeps its
            // prompt and can still be tapped to open the chooser.
            REQUEST_ENABLE_BT -> if (resultCode == Activity.RESULT_OK) {
                // Bluetooth has been turned on; proceed with Bluetooth actions.
                showBluetoothDeviceChooseDialog()
            }
        }
    }

    private fun showBluetoothDeviceChooseDialog() {
        val dialog = BluetoothDeviceChooseDialog()
        dialog.setOnDeviceItemClickListener { device ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Reading device.name needs BLUETOOTH_CONNECT on S and above, so the pick is
                // ignored when that permission is missing.
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(this, "BLUETOOTH_CONNECT permission not granted!!", Toast.LENGTH_SHORT).show()
                    return@setOnDeviceItemClickListener
                }
            }
            // An unnamed device shows only its address; a named one shows "name [address]".
            if (TextUtils.isEmpty(device.name)) {
                binding.tvDeviceSelected.setText(device.address)
            } else {
                binding.tvDeviceSelected.setText(device.name + " [" + device.address + "]")
            }
            configObj = BluetoothEdrConfigBean(device)

            // Tag 1 marks that a device is chosen; doConnect refuses to connect while the tag is
            // -1.
            binding.tvDeviceSelected.tag = 1
            // Picking a device that is already in the connected list enables Disconnect and
            // disables Connect; any other pick does the reverse.
            isConfigPrintEnable(configObj)
        }
        dialog.show(supportFragmentManager, null)
    }

    private fun isConfigPrintEnable(configObj: Any?) {// 判断设备是否在连接列表中
        if (isInConnectList(configObj)) {
            setPrintEnable(true)
        } else {
            setPrintEnable(false)
        }
    }

    private fun isInConnectList(configObj: Any?): Boolean {
        var isConnect = false
        for (i in printerInterfaceArrayList.indices) {
            val printerInterface = printerInterfaceArrayList[i]
            // Configs are compared by their toString() output, not by identity, so a fresh bean
            // for an already connected device still matches when the strings agree; a matching
            // entry that is not in the Connected state is passed over and the search goes on.
            if (configObj.toString() == printerInterface.configObject.toString()) {// 判断地址或网口ID或串口名称
                if (printerInterface.connectState == ConnectStateEnum.Connected) {
                    isConnect = true
                    break
                }
            }
        }
        return isConnect
    }

    private fun setPrintEnable(isEnable: Boolean) {// 设置按钮是否可用
        // The two buttons are kept opposite: Connect is usable only while the chosen device is not
        // connected, Disconnect only while it is.
        binding.btnConnect.isEnabled = !isEnable
        binding.btnDisConnect.isEnabled = isEnable
    }

    override fun printerObserverCallback(printerInterface: PrinterInterface<*>, state: Int) {

        // Posted to the UI thread because every branch touches views; the progress bar is hidden
        // for any state, and values other than 1 and 0 change nothing else.
        runOnUiThread {
            binding.pbConnect.visibility = View.GONE
            when (state) {
                // Connected
                1 -> {
                    TimeRecordUtils.record("RT连接end：", System.currentTimeMillis())
                    showToast(getString(R.string._main_connected))
                    binding.tvDeviceSelected.text = printerInterface.configObject.toString()
                    binding.tvDeviceSelected.tag = 1
                    // The reporting interface becomes the current one, joins the connected list
                    // and is attached to the printer, and a status listener is set for this
                    // connection.
                    curPrinterInterface = printerInterface
                    printerInterfaceArrayList.add(printerInterface)
                    rtPrinter?.setPrinterInterface(printerInterface)
                    setPrintEnable(true)
                    setPrinterStatusListener()
                }

                // Disconnected
                0 -> {
                    // configObject can be null here, in which case the toast shows only the
                    // disconnect text.
                    if (printerInterface.configObject != null) {
                        showToast(printerInterface.configObject.toString() + getString(R.string._main_disconnect))
                    } else {
                        showToast(getString(R.string._main_disconnect))
                    }
                    TimeRecordUtils.record("RT连接断开：", System.currentTimeMillis())
                    binding.tvDeviceSelected.setText(R.string.please_connect)
                    // Tag -1 makes doConnect ask for a device again, although configObj still
                    // holds the previous bean.
                    binding.tvDeviceSelected.tag = -1
                    // This runs for whichever interface dropped; rtPrinter keeps the interface it
                    // already had attached.
                    curPrinterInterface = null
                    printerInterfaceArrayList.remove(printerInterface)
                    setPrintEnable(false)
                }
            }
        }

    }

    fun showToast(msg: String) {// 提示信息
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Bytes sent back by the printer are not handled.
     */
    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, bytes: ByteArray?) {
    }

    private fun setPrinterStatusListener() {
        // Without a printer there is nothing to attach a listener to.
        if (rtPrinter == null) return
        rtPrinter!!.setPrintListener { status ->
            val printerStatus = PrinterStatusPareseUtils.getPrinterStatusStr(status)
            Log.i("rongta", "onPrinterStatus: $printerStatus")
            if (printerStatus.isNotEmpty()) {
                showToast("print status：$printerStatus")
            }
        }
    }



    /** 开始连接打印机 */
    private fun doConnect() {

        // The tag is read through its string form, so 1 or -1 set elsewhere in this class both
        // parse; -1 stops the connect with a prompt.
        if (binding.tvDeviceSelected.tag.toString().toInt() == -1) {// 判断是否选择设备
            showAlertDialog(getString(R.string.main_pls_choose_device))
            return
        }
        Log.e("ERROR_GET", "doConnect : 1")
        // The progress bar stays visible until printerObserverCallback hides it on the next state
        // report.
        binding.pbConnect.visibility = View.VISIBLE //打开进度条
        TimeRecordUtils.record("RT连接start：", System.currentTimeMillis())
        Log.e("ERROR_GET", "doConnect : 2")
        // configObj is only ever set by the chooser, which stores a BluetoothEdrConfigBean.
        val configBean = configObj as BluetoothEdrConfigBean
        iprintTimes = 0
        Log.e("ERROR_GET", "doConnect : 3")

        connectBluetooth(configBean)

    }



    private fun showAlertDialog(msg: String) {// 提示框
        // Wrapped in runOnUiThread, so callers on any thread can use it.
        runOnUiThread {
            val builder = AlertDialog.Builder(this@RongtaPrinterConnectActivity)
            builder.setTitle(R.string.dialog_tip)
            builder.setMessage(msg)
            builder.setNegativeButton(R.string.dialog_back, null)
            builder.show()
        }
    }

    private fun connectBluetooth(bluetoothEdrConfigBean: BluetoothEdrConfigBean) {
        Log.e("ERROR_GET", "connectBluetooth: up : 1")
        // A new Bluetooth interface is built for every attempt, given the chosen bean and attached
        // to the printer before connect is called.
        val bluetoothFactory: PIFactory<BluetoothDevice> = BluetoothFactory()
        Log.e("ERROR_GET", "connectBluetooth: up : 2")
        val bluetoothInterface = bluetoothFactory.create()
        Log.e("ERROR_GET", "connectBluetooth: up : 3")
        bluetoothInterface.setConfigObject(bluetoothEdrConfigBean)
        Log.e("ERROR_GET", "connectBluetooth: up : 4")
        rtPrinter!!.setPrinterInterface(bluetoothInterface)
        // Exceptions from connect are caught and shown as a toast; the connected state itself
        // arrives through printerObserverCallback.
        try {
            Log.e("ERROR_GET", "connectBluetooth: 1")
            rtPrinter!!.connect(bluetoothEdrConfigBean)
            Log.e("ERROR_GET", "connectBluetooth: 2")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("ERROR_GET", "connectBluetooth: error: ${e.message}")
            Toast.makeText(this@RongtaPrinterConnectActivity, e.localizedMessage?.toString(), Toast.LENGTH_SHORT).show()
        }

    }

    private fun showConnectedListDialog() {// 显示已连接列表
        val listDialog = AlertDialog.Builder(this@RongtaPrinterConnectActivity)
        listDialog.setTitle(R.string.dialog_title_connected_devlist)// 弹出对话框设标题
        var deviceArray: Array<CharSequence>? = null
        val printterSize = printerInterfaceArrayList.size
        // Labels are built in list order from each interface's config string, so the dialog's
        // index which maps straight back to printerInterfaceArrayList.
        deviceArray = arrayOfNulls<String>(printterSize) as Array<CharSequence>
        for (i in 0 until printterSize) {
            deviceArray[i] = printerInterfaceArrayList[i].configObject.toString()
        }
        // With nothing connected, the dialog shows a message instead of items.
        if (deviceArray.size > 0) {// 如果已连接列表里有设备
            listDialog.setItems(deviceArray) { dialog, which ->
                val printerInterface: PrinterInterface<*> = printerInterfaceArrayList[which]
                binding.tvDeviceSelected.text = printerInterface.configObject.toString()
                // The chosen entry becomes the printer's active interface and the current
                // selection, and the buttons then follow that interface's connect state.
                rtPrinter!!.setPrinterInterface(printerInterface as PrinterInterface<Any>)
                binding.tvDeviceSelected.tag = 1
                curPrinterInterface = printerInterface
                if (printerInterface.connectState == ConnectStateEnum.Connected) {
                    setPrintEnable(true)
                } else {
                    setPrintEnable(false)
                }
            }
        } else {
            listDialog.setMessage(R.string.pls_connect_printer_first)
        }
        listDialog.setNegativeButton(R.string.dialog_cancel, null)
        listDialog.show()
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        TODO("Not yet implemented")
    }
    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
