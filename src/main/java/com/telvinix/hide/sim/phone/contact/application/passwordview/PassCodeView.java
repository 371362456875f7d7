/*
 * Builds a PIN pad entirely in code: a row of dot images and a grid of buttons become children of
 * this vertical layout, and each button's click goes to press. press edits the entered text,
 * redraws the dots through updateDots and reports the new text to the listener. The dot images
 * come from setEmptyDrawable and setFilledDrawable; until both are called their ids are 0 and the
 * dots show no image. setError and reset change the text without notifying the listener.
 */
package com.telvinix.hide.sim.phone.contact.application.passwordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A 4-digit PIN pad: a row of dots above the keys 1-9, "DEL" and 0 (rows 1 2 3 / 4 5 6 /
 * 7 8 9 / DEL 0). The first text.length() dots show the filled drawable, the rest the empty one.
 */
public class PassCodeView extends LinearLayout {
    private static final int LENGTH = 4;
    private static final String DELETE = "DEL";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", DELETE, "0"};

    private final ImageView[] dots = new ImageView[LENGTH];
    private final List<Button> keys = new ArrayList<>();
    private String text = "";
    private int emptyRes;
    private int filledRes;
    private boolean error;
    private TextChangeListener listener;

    public interface TextChangeListener {
        /** Called with the whole text after each key press. */
        void onTextChanged(String text);
    }

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setGravity(Gravity.CENTER);
        int dotSize = (int) (16 * density);
        for (int i = 0; i < LENGTH; i++) {
            dots[i] = new ImageView(context);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            dotRow.addView(dots[i], params);
        }
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = (int) (24 * density);
        addView(dotRow, rowParams);

        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, so the eleven keys make four rows, and
            // row still refers to the last one after the loop.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // The label is copied into a final local so that each anonymous listener captures its
            // own key.
            final String label = KEYS[i];
            Button key = new Button(context);
            key.setText(label);
            key.setTextSize(24);
            key.setBackground(null);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(label);
                }
            });
            // Width 0 with weight 1 splits every row equally among its cells, so the keys of all
            // rows line up in three columns.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            keys.add(key);
        }
        // Empty third cell so 0 sits under 8.
        row.addView(new View(context), new LayoutParams(0, 0, 1));
        updateDots();
    }

    private void press(String key) {
        if (key.equals(DELETE)) {
            // DEL on an empty text changes nothing here but still falls through, so it clears the
            // error and notifies the listener with the empty text.
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (text.length() < LENGTH) {
            // Text changes only here, in reset and in setError, so it holds only digits from KEYS
            // and never more than LENGTH of them.
            text += key;
        } else {
            return; // a fifth digit is ignored
        }
        // Every accepted key, DEL included, ends the error look before the dots are redrawn.
        error = false;
        updateDots();
        if (listener != null) {
            listener.onTextChanged(text);
        }
    }

    private void updateDots() {
        for (int i = 0; i < LENGTH; i++) {
            // While error is set, every dot uses the filled drawable, tinted red. Otherwise a dot
            // is filled only when that many digits have been typed: with text "12", dots 0 and 1
            // are filled and dots 2 and 3 are empty.
            dots[i].setImageResource(error || i < text.length() ? filledRes : emptyRes);
            if (error) {
                dots[i].setColorFilter(Color.RED);
            } else {
                dots[i].clearColorFilter();
            }
        }
    }

    public void setEmptyDrawable(int resId) {
        emptyRes = resId;
        updateDots();
    }

    public void setFilledDrawable(int resId) {
        filledRes = resId;
        updateDots();
    }

    public void setTypeFace(Typeface typeface) {
        for (Button key : keys) {
            key.setTypeface(typeface);
        }
    }

    public void setKeyTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /** Clears the text without notifying the listener; a shown error stays until the next key. */
    public void reset() {
        text = "";
        updateDots();
    }

    /**
     * With true, clears the digits and shows all dots filled in red until the next key press;
     * with false, drops the error look.
     */
    public void setError(boolean error) {
        this.error = error;
        if (error) {
            text = "";
        }
        updateDots();
    }
}
