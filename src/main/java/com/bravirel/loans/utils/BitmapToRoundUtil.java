package com.bravirel.loans.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapToRoundUtil {
    private static final BitmapToRoundUtil INSTANCE = new BitmapToRoundUtil();

    public static BitmapToRoundUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The part of the bitmap inside the circle of the given centre and radius; the rest is clear.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap, int centerX, int centerY, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
