/*
 * Draws a string in black on a white bitmap just large enough to hold it, writes the bitmap as a
 * PNG into the app's files directory and returns that file. The size comes from the paint's
 * measurements, so only the width depends on the text.
 */
package com.zenmevel.glumeter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {
    private static final float TEXT_SIZE = 32;
    private static final int PADDING = 4;

    /**
     * 生成用户名图片：深色文字、浅色底，大小随文字，以PNG保存在应用自己的目录
     */
    public static File createNamePicture(Context context, String name) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured text rounded up, plus padding on both sides: 100.3 px of text
        // gives 101 + 8 = 109.
        int width = (int) Math.ceil(paint.measureText(name)) + 2 * PADDING;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * PADDING;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Ascent is negative, so a baseline at PADDING - ascent puts the tops of the letters
        // PADDING below the top edge.
        canvas.drawText(name, PADDING, PADDING - metrics.ascent, paint);
        // The file name is fixed, so each call overwrites the picture the previous call wrote.
        File file = new File(context.getFilesDir(), "userNamePicture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bitmap.recycle();
        return file;
    }
}
