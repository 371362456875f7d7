/*
 * Builds a badge icon for menu items: it rasterizes a drawable resource onto a bitmap, paints the
 * count over it when positive, shows or hides up to two menu items by that count, and wraps the
 * bitmap back as a drawable.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

public class Converter {

    /**
     * Returns the icon drawableRes with the count in a red circle at its top-right corner (no
     * badge at 0). Each non-null item is shown while count > 0 and hidden at 0.
     */
    public static Drawable convertLayoutToImage(Context context, int count, int drawableRes,
                                                MenuItem item, MenuItem item2) {
        Drawable icon = ContextCompat.getDrawable(context, drawableRes);
        // Drawables without an intrinsic size, such as a plain colour that reports -1, fall back
        // to a 96 by 96 pixel bitmap, because createBitmap rejects sizes of zero or less.
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);

        if (count > 0) {
            // The radius is a quarter of the shorter side, and the centre is inset by that radius
            // from the top and right, so the circle touches both edges; a 96 px icon gets a 24 px
            // radius centred at (72, 24).
            float radius = Math.min(width, height) * 0.25f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(width - radius, radius, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius * 1.2f);
            // Ascent is negative and descent positive, so subtracting half their sum puts the
            // glyphs' vertical middle on the circle's centre.
            float y = radius - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(String.valueOf(count), width - radius, y, paint);
        }

        if (item != null) {
            item.setVisible(count > 0);
        }
        if (item2 != null) {
            item2.setVisible(count > 0);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
