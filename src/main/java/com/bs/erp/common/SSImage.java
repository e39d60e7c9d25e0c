/*
 * Bitmap helpers: converting dp to pixels, drawing a text string onto a drawable resource,
 * shrinking an image file in place to a 500×500 PNG, and rendering a string as a 400×400 QR code
 * with ZXing. Only image10dpi and resize use the context given to the constructor; the other two
 * methods are static.
 */
package com.bs.erp.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class SSImage {

    Context context;

    public SSImage(Context context) {
        this.context = context;
    }

    /**
     * Multiplies by screen density and adds 0.5 so the cast rounds to nearest: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int convertToPixels(Context context, int nDP) {
        final float conversionScale = context.getResources().getDisplayMetrics().density;
        return (int) ((nDP * conversionScale) + 0.5f);
    }


    public BitmapDrawable image10dpi(int drawable, String getDate, int fontsize) {

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        // Decoded resources may be immutable, and Canvas needs a mutable bitmap, so drawing
        // happens on an ARGB_8888 copy.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTypeface(tf);
        paint.setTextAlign(Align.LEFT);
        paint.setTextSize(convertToPixels(context, fontsize));

        Rect textRect = new Rect();
        paint.getTextBounds(getDate, 0, getDate.length(), textRect);

        Canvas canvas = new Canvas(bitmap);

        // Scales the font so the text spans at most the width minus 4 px: a 192 px wide text on a
        // 100 px canvas is drawn at 96/192, half the size.
        if (textRect.width() >= (canvas.getWidth() - 4))
            paint.setTextSize(paint.getTextSize() * (canvas.getWidth() - 4) / textRect.width());

        //Calculate the positions
        int xPos = (canvas.getWidth() / 2);

        // Ascent is negative and descent positive, so subtracting their average puts the text's
        // vertical middle at the canvas centre.
        int yPos = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));

        // Drawn from the left edge; long text is shrunk above to fit the width.
        canvas.drawText(getDate, 0, yPos, paint);
        BitmapDrawable img = new BitmapDrawable(context.getResources(), bitmap);

        return img;

    }

    /**
     * Overwrites the source file with a 500×500 PNG, ignoring the original aspect ratio. An
     * undecodable file returns early, and write errors are swallowed, leaving whatever was
     * written.
     */
    public void resize(String fileLocation) {
        Log.e("UPLOAD_IMAGE", "resize: error: " + fileLocation);
        Bitmap sourceBmp = BitmapFactory.decodeFile(fileLocation);
        if (sourceBmp == null)
            return;
        Bitmap bitmap = Bitmap.createScaledBitmap(sourceBmp, 500, 500, false);
        File shrinkFile = new File(fileLocation);
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(shrinkFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            sourceBmp.recycle();
            bitmap.recycle();
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * Matrix size is read back from the encoder rather than assumed to be 400.
     */
    public static Bitmap Create2DCode(String str) throws WriterException {
        //生成二维矩阵,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 400, 400,getDefaultHints());
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Set bits become opaque black and clear bits opaque white, stored row by row
                    // at index y * width + x.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    /**
     * UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps the quiet zone around the code
     * narrow.
     */
    private static Hashtable<EncodeHintType, Object> getDefaultHints() {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return hints;
    }
}
