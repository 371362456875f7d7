package com.telvinix.hide.sim.phone.contact.application.Indexablelistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.hide.sim.phone.contact.application.Indexablelistview.scroller.Indexer;

/**
 * A RecyclerView that, when its adapter is an Indexer, draws the adapter's sections as a column
 * of letters along the right edge. Touching or dragging on that bar scrolls to the touched
 * section.
 */
public class IndexableRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private boolean invisible;
    /** True while a gesture that started on the bar is in progress. */
    private boolean indexing;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barWidth = 24 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** True hides the bar: nothing is drawn and touches go to the list as usual. */
    public void setInvisibleIndexer(boolean invisible) {
        this.invisible = invisible;
        invalidate();
    }

    /** The adapter as an Indexer while the bar is shown, otherwise null. */
    private Indexer indexer() {
        return !invisible && getAdapter() instanceof Indexer ? (Indexer) getAdapter() : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Indexer indexer = indexer();
        if (indexer == null) {
            return;
        }
        Object[] sections = indexer.getSections();
        float cell = getHeight() / (float) sections.length;
        paint.setTextSize(Math.min(cell, barWidth) * 0.7f);
        float x = getWidth() - barWidth / 2;
        float offset = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, cell * (i + 0.5f) + offset, paint);
        }
    }

    private boolean onBar(MotionEvent e) {
        return indexer() != null && e.getX() >= getWidth() - barWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A press on the bar is taken from the rows beneath it.
        return e.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(e)
                || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            indexing = onBar(e);
        }
        if (!indexing) {
            return super.onTouchEvent(e);
        }
        Indexer indexer = indexer();
        if (indexer != null) {
            int count = indexer.getSections().length;
            int section = Math.max(0, Math.min(count - 1, (int) (e.getY() * count / getHeight())));
            int position = indexer.getPositionForSection(section);
            if (position >= 0) {
                scrollToPosition(position);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            indexing = false;
        }
        return true;
    }
}
