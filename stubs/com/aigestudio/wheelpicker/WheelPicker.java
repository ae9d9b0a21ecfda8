// Stand-in for the WheelPicker widget (cn.aigestudio.wheelpicker:WheelPicker), which is not served
// here. A plain vertical wheel: it draws the visible items around the selected one; dragging turns
// it by whole items and a tap on an item above or below the centre selects that item. The listener
// hears only such user changes, not setSelectedItemPosition.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selected;
    private int visibleItemCount = 7;
    private int itemSpace = 12;
    private boolean cyclic;
    private boolean atmospheric;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private OnItemSelectedListener listener;
    private float downY;
    private float dragOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (selected >= this.data.size()) {
            selected = Math.max(0, this.data.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    /** Selects the item without telling the listener; out-of-range positions are clamped. */
    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Number of items on show; an even count is raised to the next odd one. */
    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Fades the items with their distance from the centre. */
    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    private int itemHeight() {
        return (int) paint.getTextSize() + itemSpace;
    }

    /** The position k items away from the selected one, or -1 when there is none. */
    private int positionAt(int k) {
        int n = data.size();
        int p = selected + k;
        if (cyclic && n > 0) {
            return ((p % n) + n) % n;
        }
        return p >= 0 && p < n ? p : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, paint.measureText(String.valueOf(item)));
        }
        int w = (int) width + getPaddingLeft() + getPaddingRight();
        int h = visibleItemCount * itemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int half = visibleItemCount / 2;
        float centerY = getHeight() / 2f;
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        for (int k = -half - 1; k <= half + 1; k++) {
            int p = positionAt(k);
            if (p < 0) {
                continue;
            }
            float y = centerY + k * itemHeight() + dragOffset;
            paint.setColor(k == 0 && dragOffset == 0 ? selectedTextColor : textColor);
            if (atmospheric) {
                float distance = Math.abs(y - centerY) / (itemHeight() * (half + 1));
                paint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            }
            canvas.drawText(String.valueOf(data.get(p)), getWidth() / 2f, y + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int steps;
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                } else {
                    steps = Math.round(-(event.getY() - downY) / itemHeight());
                }
                dragOffset = 0;
                turn(steps);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void turn(int steps) {
        if (steps == 0 || data.isEmpty()) {
            return;
        }
        int p = cyclic ? positionAt(steps) : Math.max(0, Math.min(selected + steps, data.size() - 1));
        if (p != selected) {
            selected = p;
            if (listener != null) {
                listener.onItemSelected(this, data.get(p), p);
            }
        }
    }
}
