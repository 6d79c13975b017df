// Stand-in for zyyoona7 WheelView (com.zyyoona7:wheelview, not served): a vertical list picker that
// draws five rows with the selected one in the middle band, scrolls as it is dragged, settles on
// the nearest row (or the tapped one) and reports that row to its OnItemSelectedListener.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {
    /**
     * The library lets the number of visible rows be set; this stub always shows five.
     */
    private static final int VISIBLE_ROWS = 5;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final List<T> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener<T> mListener;
    private int mSelected;
    private float mScrollY; // offset of the wheel in pixels, mSelected * rowHeight when settled
    private float mDownY;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f, true);
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        mSelected = 0;
        mScrollY = 0;
        invalidate();
    }

    public void setTextSize(float size, boolean isSp) {
        mPaint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private float rowHeight() {
        return mPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mPaint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + i * row - mScrollY;
            if (y < -row || y > getHeight() + row) continue;
            boolean selected = Math.abs(y - centerY) < row / 2;
            mPaint.setColor(selected ? Color.parseColor("#323233") : Color.parseColor("#999999"));
            canvas.drawText(String.valueOf(mData.get(i)), x, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mData.isEmpty()) return false;
        float row = rowHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollY = Math.max(0, Math.min((mData.size() - 1) * row, mScrollY - (ev.getY() - mLastY)));
                mLastY = ev.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Unlike the library's wheel, a quick swipe gets no fling here: the wheel settles
                // on the row nearest to where the finger lifted.
                int target = Math.round(mScrollY / row);
                // A tap (no real drag) picks the row that was touched.
                if (Math.abs(ev.getY() - mDownY) < row / 4) target = mSelected + Math.round((ev.getY() - getHeight() / 2f) / row);
                select(Math.max(0, Math.min(mData.size() - 1, target)));
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void select(int position) {
        mScrollY = position * rowHeight();
        invalidate();
        if (position == mSelected) return;
        mSelected = position;
        if (mListener != null) mListener.onItemSelected(this, mData.get(position), position);
    }
}
