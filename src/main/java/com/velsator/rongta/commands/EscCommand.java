package com.velsator.rongta.commands;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds an ESC/POS byte stream for the receipt printer; getCommand() returns what was added so
 * far, ready to be written to the printer.
 */
public class EscCommand {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final Charset TEXT_CHARSET = Charset.forName("GBK");

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }
    }

    public enum ENABLE {
        OFF(0), ON(1);

        private final int value;

        ENABLE(int value) {
            this.value = value;
        }
    }

    public enum FONT {
        FONTA(0), FONTB(1);

        private final int value;

        FONT(int value) {
            this.value = value;
        }
    }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC @: clears the print buffer and resets the modes. */
    public void addInitializePrinter() {
        add(ESC, (byte) '@');
    }

    public void addText(String text) {
        add(text.getBytes(TEXT_CHARSET));
    }

    /** LF: prints the buffer and feeds one line. */
    public void addPrintAndLineFeed() {
        add((byte) 0x0A);
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public void addPrintAndFeedLines(byte lines) {
        add(ESC, (byte) 'd', lines);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, (byte) 'a', (byte) justification.value);
    }

    /** ESC ! n: font, emphasized (bold), double height, double width, underline. */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int mode = font.value
                | (emphasized.value << 3)
                | (doubleHeight.value << 4)
                | (doubleWidth.value << 5)
                | (underline.value << 7);
        add(ESC, (byte) '!', (byte) mode);
    }

    /** GS V m: cuts the paper (0 full cut, 1 partial cut). */
    public void addCutPaper(int mode) {
        add(GS, (byte) 'V', (byte) mode);
    }

    /**
     * GS v 0: prints the bitmap as a raster image, scaled to width dots (height keeps the aspect
     * ratio). A pixel prints black when it is mostly opaque and darker than mid grey. mode is the
     * raster mode m (0 normal, 1 double width, 2 double height, 3 quadruple).
     */
    public void addRastBitImage(Bitmap bitmap, int width, int mode) {
        if (bitmap == null || width <= 0) {
            return;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        add(GS, (byte) 'v', (byte) '0', (byte) mode,
                (byte) (widthBytes & 0xFF), (byte) ((widthBytes >> 8) & 0xFF),
                (byte) (height & 0xFF), (byte) ((height >> 8) & 0xFF));
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            for (int xByte = 0; xByte < widthBytes; xByte++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xByte * 8 + bit;
                    if (x < width && isDark(row[x])) {
                        bits |= 0x80 >> bit;
                    }
                }
                command.add((byte) bits);
            }
        }
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }
}
