/*
 * Turns typed text into a barcode or QR image with the same text drawn underneath, shows it on
 * screen and prints it as an ESC raster image. The generate button stores the composite image in
 * codeBitmap, and the print button only reads that field, so printing needs a successful generate
 * first. Size, scale, label and quantity settings live in the "qr_settings" preferences: the
 * options-menu dialog writes them, and generate and print read them each time. Scale, width and
 * height are kept per code type, and the radio button checked at that moment picks which set is
 * used.
 */
package com.bs.erp.print

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale

import com.bs.erp.R
import com.velsator.rongta.commands.EscCommand
import com.velsator.rongta.utils.ArrayUtils

class QrCodePrintActivity : AppCompatActivity() {

    private lateinit var inputEditText: EditText
    private lateinit var generateButton: Button
    private lateinit var printButton: Button
    private lateinit var qrImageView: ImageView
    private lateinit var codeTypeGroup: RadioGroup
    /**
     * Holds the last successful composite. It stays null until the first generate, and a failed
     * generate leaves the previous image in place, still printable.
     */
    private var codeBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_print)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        inputEditText = findViewById(R.id.inputEditText)
        generateButton = findViewById(R.id.generateButton)
        printButton = findViewById(R.id.printButton)
        qrImageView = findViewById(R.id.qrImageView)
        codeTypeGroup = findViewById(R.id.codeTypeGroup)

        val generator = QrCodeGenerator()

        // Rejects blank input, chooses a generator by code type, adds the text label, then resizes
        // the preview view.
        generateButton.setOnClickListener {
            val input = inputEditText.text.toString().trim()
            if (input.isEmpty()) {
                Toast.makeText(this, R.string.enter_product_code, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Any selection other than radioBarcode, including no selection, takes the QR branch.
            val isBarcode = codeTypeGroup.checkedRadioButtonId == R.id.radioBarcode

            val bitmap = if (isBarcode) {
                generator.generateBarcode(input)
            } else {
                generator.generateQrCode(input)
            }

            if (bitmap != null) {
                // combineCodeAndText reads the radio group again, so it applies the scale of the
                // type chosen here.
                codeBitmap = combineCodeAndText(bitmap, input)
                val prefs = getSharedPreferences("qr_settings", MODE_PRIVATE)
                // The preview size comes from the saved width and height, not from the bitmap's
                // pixel size. For example, a barcode with no saved settings is shown at 500 by
                // 180.
                val params = qrImageView.layoutParams
                if (isBarcode) {
                    params.width = prefs.getInt("barcodeWidth", 500)
                    params.height = prefs.getInt("barcodeHeight", 180)
                } else {
                    params.width = prefs.getInt("qrWidth", 250)
                    params.height = prefs.getInt("qrHeight", 250)
                }
                qrImageView.layoutParams = params
                codeBitmap?.let { qrImageView.setImageBitmap(it) }
            } else {
                Toast.makeText(this, R.string.code_generate_failed, Toast.LENGTH_SHORT).show()
            }
        }

        // Sends the stored image to the printer printQty times and reports how many sends
        // succeeded.
        printButton.setOnClickListener {
            val bmp = codeBitmap
            if (bmp != null) {
                val prefs = getSharedPreferences("qr_settings", MODE_PRIVATE)
                val qty = prefs.getInt("printQty", 1)
                // The command is built once and reused for every copy: centred justification, the
                // bitmap at its full pixel width, then two fed lines.
                val escCommand = EscCommand().apply {
                    addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
                    addRastBitImage(bmp, bmp.width, 0)
                    addPrintAndFeedLines(2.toByte())
                }
                // Turns the command buffer into the primitive byte array that printInRongta takes.
                val commandData = ArrayUtils.toPrimitive(escCommand.command.toTypedArray())
                val printer = PrinterText()
                var successCount = 0
                // Each copy is a separate send. For example, with qty 3 and one failed send, the
                // toast says "Printed 2 pcs". A qty of 0 or less skips the loop and shows "Printer
                // not connected".
                for (i in 1..qty) {
                    if (printer.printInRongta(commandData)) successCount++
                }
                if (successCount > 0) {
                    Toast.makeText(this, "Printed $successCount pcs", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Printer not connected", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, R.string.generate_first, Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Fills the fields with the values saved for the current code type. Save writes them back, and
     * any field that does not parse falls back to its default. textSize, padding and printQty are
     * shared by both types. Nothing is regenerated here, so new values show on the next generate
     * or print.
     */
    private fun showSettingsDialog() {
        val prefs = getSharedPreferences("qr_settings", MODE_PRIVATE)
        val view = layoutInflater.inflate(R.layout.dialog_qr_settings, null)

        val editScale = view.findViewById<EditText>(R.id.editScale)
        val editTextSize = view.findViewById<EditText>(R.id.editTextSize)
        val editPadding = view.findViewById<EditText>(R.id.editPadding)
        val editWidth = view.findViewById<EditText>(R.id.editWidth)
        val editHeight = view.findViewById<EditText>(R.id.editHeight)
        val editPrintQty = view.findViewById<EditText>(R.id.editPrintQty)

        val isBarcode = codeTypeGroup.checkedRadioButtonId == R.id.radioBarcode
        if (isBarcode) {
            editScale.setText(prefs.getFloat("barcodeScale", 1.0f).toString())
            editWidth.setText(prefs.getInt("barcodeWidth", 500).toString())
            editHeight.setText(prefs.getInt("barcodeHeight", 180).toString())
        } else {
            editScale.setText(prefs.getFloat("qrScale", 1.0f).toString())
            editWidth.setText(prefs.getInt("qrWidth", 250).toString())
            editHeight.setText(prefs.getInt("qrHeight", 250).toString())
        }
        editTextSize.setText(prefs.getFloat("textSize", 30f).toString())
        editPadding.setText(prefs.getInt("padding", 1).toString())
        editPrintQty.setText(prefs.getInt("printQty", 1).toString())

        AlertDialog.Builder(this)
            .setTitle(if (isBarcode) "Barcode Settings" else "QR Settings")
            .setView(view)
            .setPositiveButton("Save") { _, _ ->
                val editor = prefs.edit()
                editor.putFloat("textSize", editTextSize.text.toString().toFloatOrNull() ?: 30f)
                editor.putInt("padding", editPadding.text.toString().toIntOrNull() ?: 1)
                editor.putInt("printQty", editPrintQty.text.toString().toIntOrNull() ?: 1)
                if (isBarcode) {
                    editor.putFloat("barcodeScale", editScale.text.toString().toFloatOrNull() ?: 1.0f)
                    editor.putInt("barcodeWidth", editWidth.text.toString().toIntOrNull() ?: 500)
                    editor.putInt("barcodeHeight", editHeight.text.toString().toIntOrNull() ?: 180)
                } else {
                    editor.putFloat("qrScale", editScale.text.toString().toFloatOrNull() ?: 1.0f)
                    editor.putInt("qrWidth", editWidth.text.toString().toIntOrNull() ?: 250)
                    editor.putInt("qrHeight", editHeight.text.toString().toIntOrNull() ?: 250)
                }
                editor.apply()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Scales the code by the scale saved for the current type, then stacks a bold, centred label
     * under it. Example: a 200x200 QR at scale 1.5 becomes 300x300, and if the text height is 35
     * with padding 1, the result is 300x336.
     */
    fun combineCodeAndText(codeBitmap: Bitmap, text: String): Bitmap {
        val prefs = getSharedPreferences("qr_settings", MODE_PRIVATE)
        val isBarcode = codeTypeGroup.checkedRadioButtonId == R.id.radioBarcode
        val scaleFactor = if (isBarcode) prefs.getFloat("barcodeScale", 1.0f) else prefs.getFloat("qrScale", 1.0f)
        val textSize = prefs.getFloat("textSize", 30f)
        val padding = prefs.getInt("padding", 1)

        // coerceAtLeast(1) stops a zero or tiny scale from giving a zero size, which the scaling
        // and createBitmap calls would reject.
        val scaledWidth = (codeBitmap.width * scaleFactor).toInt().coerceAtLeast(1)
        val scaledHeight = (codeBitmap.height * scaleFactor).toInt().coerceAtLeast(1)
        val qrScaled = codeBitmap.scale(scaledWidth, scaledHeight)

        val textPaint = Paint().apply {
            color = Color.BLACK
            this.textSize = textSize
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
        }

        // The label strip is sized from the font metrics, so a larger textSize makes the image
        // taller.
        val textHeight = (textPaint.descent() - textPaint.ascent()).toInt()
        // The width follows the code only, so a label wider than the code is clipped on both
        // sides.
        val width = qrScaled.width
        val height = qrScaled.height + textHeight + padding

        val resultBitmap = createBitmap(width, height)
        val canvas = Canvas(resultBitmap)
        // Without this fill, the new bitmap's label strip would stay transparent.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(qrScaled, 0f, 0f, null)

        // Label is centred horizontally in the strip below the code
        val textX = width / 2f
        // This is the text baseline. Because padding / 2 is integer division, a padding of 1 adds
        // nothing. Example: a code height of 300, text height 35 and descent 8 give a baseline of
        // 300 + 35 - 4 = 331.
        val textY = qrScaled.height + textHeight - textPaint.descent() / 2 + padding / 2
        canvas.drawText(text, textX, textY, textPaint)
        return resultBitmap
    }

    /**
     * Adds the menu that holds the settings action.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_qr_settings, menu)
        return true
    }

    /**
     * The settings item opens the dialog. Every other item, including home, goes to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                showSettingsDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
