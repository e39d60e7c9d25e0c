/*
 * Turns records into ESC/POS command bytes for a Rongta receipt printer and sends them. Both print
 * methods fill an EscCommand with justification and font settings and text lines, using getSpace()
 * and getOptimizedText() to fit fields into fixed column widths. They then unbox the command
 * Vector and hand it to printInRongta(), whose result picks the status string returned.
 */
package com.bs.erp.print;

import android.content.Intent;

import com.bs.erp.MyApp;
import com.rt.printerlibrary.printer.RTPrinter;
import com.velsator.rongta.Rongta;
import com.velsator.rongta.RongtaPrinterConnectActivity;
import com.velsator.rongta.commands.EscCommand;
import com.velsator.rongta.utils.ArrayUtils;

import java.util.List;
import java.util.Vector;

public class PrinterText {

    /**
     * Builds a run of spaces by repeated concatenation; zero or negative counts give an empty
     * string, which lets callers pass width minus length without checking for overflowing text.
     */
    public String getSpace(int number) {
        String s = "";
        if (number > 0) {
            for (int i = 0; i < number; i++) {
                s += " ";
            }
        }
        return s;
    }

    /**
     * Cuts text to at most totalLength characters, e.g. a 40-character shop name with totalLength
     * 32 keeps its first 32; shorter text is returned as is, and null text throws a
     * NullPointerException.
     */
    public String getOptimizedText(int totalLength, String text) {
        if (text.length() > totalLength) {
            return text.substring(0, totalLength);
        }
        return text;
    }

    /**
     * Right-pads text with spaces up to length, so "Tea" at length 6 becomes "Tea   "; text
     * already at or past length is returned untouched rather than cut.
     */
    private String getPaddedText(String text, int length) {
        int spacesToAdd = length - text.length();
        if (spacesToAdd <= 0) {
            return text; // No padding needed if text is already longer than desired length
        }
        StringBuilder paddedText = new StringBuilder(text);
        for (int i = 0; i < spacesToAdd; i++) {
            paddedText.append(" "); // Append spaces at the end
        }
        return paddedText.toString();
    }

    /**
     * print in rongta; opens the connect screen when no printer is connected
     */
    public boolean printInRongta(byte[] bytes) {
        // The printer comes from the Rongta singleton, and null is treated as no connection.
        RTPrinter printer = Rongta.INSTANCE.getRtPrinter();
        if (printer == null) {
            if (MyApp.Companion.getAppContext() != null) {
                Intent intent = new Intent(MyApp.Companion.getAppContext(), RongtaPrinterConnectActivity.class);
                // The application context is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start the connect screen from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.Companion.getAppContext().startActivity(intent);
            }
            // The bytes are dropped, not queued, so the caller must print again once a printer is
            // connected.
            return false;
        } else {
            // A true result only means the bytes were passed to the asynchronous write, not that
            // printing finished.
            printer.writeMsgAsync(bytes);
            return true;
        }
    }


    public String dmsProductSummaryPrint(String titleName, List<Houseresponse.HouseresponseItem> cartItems) {
        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        String textNameDetails = "Test Item Print";
        String newEditedTextNameDetails = getOptimizedText(textNameDetails.length(), textNameDetails);
        esc.addText(newEditedTextNameDetails + ("\n"));

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        String textName = titleName;
        String newEditedTextName = getOptimizedText(48, textName);
        esc.addText(newEditedTextName + ("\n"));
        productsPrintingDms(cartItems, esc);
        esc.addPrintAndFeedLines((byte) 2);

        Vector<Byte> datas = esc.getCommand();
        // 发送数据
        Byte[] Bytes1 = datas.toArray(new Byte[datas.size()]);
        // EscCommand returns boxed Bytes in a Vector; they are copied to an array and unboxed
        // because printInRongta takes primitive bytes.
        byte[] bytes = ArrayUtils.toPrimitive(Bytes1);
        if (printInRongta(bytes)) {
            return "Successfully Printed";
        } else {
            return "Please connect printer first";
        }
    }

    /**
     * Writes four header labels on one line, then two lines per item: a numbered name line, and
     * house number, address and mobile in 20, 60 and 20 character columns.
     */
    private void productsPrintingDms(List<Houseresponse.HouseresponseItem> cartItems, EscCommand esc) {
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getSpace(7) + "Name");
        esc.addText(getSpace(7) + "House_no");
        esc.addText(getSpace(7) + "House_address");
        esc.addText(getSpace(7) + "Mobile");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("\n");
        int productNo = 0;
        for (Houseresponse.HouseresponseItem csItem : cartItems) {

            productNo++;
            String sl = String.valueOf(productNo);
            // Right-aligns the serial number in three characters: item 7 gets two leading spaces,
            // "  7."; from item 1000 the count is negative and getSpace adds none.
            int slLen = 3 - sl.length();

            // Pads, then cuts, to exactly 60 characters: a 3-letter name gets 57 spaces, while a
            // 70-letter name gets none and loses its last 10. A null name throws here.
            String newEditedTextIN = getOptimizedText(60, csItem.getName() + getSpace(60 - csItem.getName().length()));

            esc.addText(getSpace(slLen) + sl + ".");
            esc.addText(newEditedTextIN);
            esc.addText("\n");

            String newEditedTextSL = getOptimizedText(20, csItem.getHouseNo() + getSpace(20 - csItem.getHouseNo().length()));

            String newEditedTextMRP = getOptimizedText(60, csItem.getHouseAddress() + getSpace(60 - csItem.getHouseAddress().length()));

            String newEditedTextPKG = getOptimizedText(20, csItem.getMobile()+ getSpace(20 - csItem.getMobile().length()));

            esc.addText(newEditedTextSL);

            esc.addText(newEditedTextMRP);
            esc.addText(newEditedTextPKG);
            esc.addText("\n");

        }
    }


    /**
     * Prints a receipt with header, item blocks and totals, applying each item's
     * percent-plus-amount discount and then a memo discount on the gross total.
     */
    public String printSalesMemo(String shopName, String shopAddress, String shopMobile,
                                 String currentDate, List<SalesMemoItem> items,
                                 double memoDiscountPercent, double memoDiscountAmount) {
        EscCommand esc = new EscCommand();

        // Header Section
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // The 32-character rule of "=", 30 spaces and "=" matches the 32-character cuts on the
        // shop lines below; "Phone: " plus 25 characters also totals 32.
        esc.addText("=" + getSpace(30) + "=\n");
        esc.addText(getOptimizedText(32, shopName) + "\n");
        esc.addText(getOptimizedText(32, shopAddress) + "\n");
        esc.addText("Phone: " + getOptimizedText(25, shopMobile) + "\n");
        esc.addText("=" + getSpace(30) + "=\n");

        // Memo Information
        esc.addText("SALES RECEIPT\n");
        esc.addText("Date: " + getOptimizedText(25, currentDate) + "\n");
        esc.addText("-" + getSpace(30) + "-\n");

        // Items font
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        // Items
        double totalGross = 0;
        double totalLineDiscount = 0;
        for (int i = 0; i < items.size(); i++) {
            SalesMemoItem item = items.get(i);
            double gross = item.unitPrice * item.quantity;
            // Percent discount plus flat amount: 3 at $10.00 is gross 30, 10% gives 3, plus $2
            // makes lineDiscount 5 and net 25. Nothing stops net from going below zero.
            double lineDiscount = (gross * item.discountPercent / 100) + item.discountAmount;
            double net = gross - lineDiscount;
            totalLineDiscount += lineDiscount;

            // Item name line
            String itemName = (i + 1) + ". " + getOptimizedText(28, item.productName);
            esc.addText(itemName + "\n");

            // Qty and price line
            StringBuilder itemLine = new StringBuilder();
            itemLine.append("   Qty: ").append(item.quantity)
                    .append(" x $").append(String.format("%.2f", item.unitPrice)).append("\n");
            esc.addText(itemLine.toString());

            totalGross += gross;

            // Discount line (if applicable)
            if (item.discountPercent > 0 || item.discountAmount > 0) {
                esc.addText("   Disc: " + String.format("%.1f", item.discountPercent) + "% + $"
                        + String.format("%.2f", item.discountAmount) + "\n");
            }

            esc.addText("   Total: $" + String.format("%.2f", gross) + "\n");
            // Net line
            esc.addText("   Net: $" + String.format("%.2f", net) + "\n");
            esc.addText("\n");
        }

        esc.addText("-" + getSpace(30) + "-\n");

        // Totals Section
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);

        esc.addText("Total Gross: $" + String.format("%.2f", totalGross) + "\n");

        // The memo discount is taken on totalGross, not on the net after line discounts: gross 100
        // with 5% and $1 gives 6 even if line discounts already took 20.
        double memoDiscount = (totalGross * memoDiscountPercent / 100) + memoDiscountAmount;

        double totalDiscount = totalLineDiscount + memoDiscount;
        esc.addText("Total Line Discount: -$" + String.format("%.2f", totalLineDiscount) + "\n");
        esc.addText("Total Memo Discount: -$" + String.format("%.2f", memoDiscount) + "\n");
        esc.addText("Total Discount: -$" + String.format("%.2f", totalDiscount) + "\n");

        // Subtracts both discount kinds from gross, so 100 - 20 - 6 = 74; the result is not
        // clamped, so large discounts print a negative payable.
        double finalAmount = totalGross - totalDiscount;

        esc.addText("Net Payable: $" + String.format("%.2f", finalAmount) + "\n");

        esc.addText("=" + getSpace(30) + "=\n");

        // Footer
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("Thank you for your purchase!\n");
        esc.addText("Generated on " + getOptimizedText(20, currentDate) + "\n");

        esc.addPrintAndFeedLines((byte) 2);

        // Convert to bytes and print
        Vector<Byte> datas = esc.getCommand();
        Byte[] Bytes1 = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes1);

        if (printInRongta(bytes)) {
            return "Successfully Printed";
        } else {
            return "Please connect printer first";
        }
    }

    // Helper class for sales memo items

    public static class SalesMemoItem {
        /**
         * Mutable holder read by printSalesMemo: quantity multiplies unitPrice, discountPercent is
         * on a 0-100 scale since it is divided by 100, and discountAmount is a flat amount per
         * line, not per unit.
         */
        public String productName;
        public double unitPrice;
        public int quantity;
        public double discountPercent;
        public double discountAmount;

        public SalesMemoItem(String productName, double unitPrice, int quantity,
                             double discountPercent, double discountAmount) {
            this.productName = productName;
            this.unitPrice = unitPrice;
            this.quantity = quantity;
            this.discountPercent = discountPercent;
            this.discountAmount = discountAmount;
        }
    }
}
