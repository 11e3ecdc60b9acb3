/*
 * Vertical picker on a ScrollView: a column of fixed-height TextViews padded with offset blank
 * rows at each end, so the first and last real items can reach the centre row. Lifting a finger
 * starts a polling task that waits for scrolling to stop, snaps to the nearest row and reports it;
 * the first layout after setItems or setSeletion scrolls to the chosen row and reports it too.
 */
package com.garrador.client.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下各有offset个空白项，选中序号包含前面的空白项
 */
public class WheelView extends ScrollView {
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    /**
     * Set this before setItems, which pads with the value current at that call; the default
     * selectedIndex of 1 matches this default, meaning the first real item.
     */
    private int offset = 1;
    private int selectedIndex = 1;
    private int itemHeight;
    private int lastScrollY;
    private boolean pendingInit;
    private OnWheelViewListener onWheelViewListener;

    // 手指抬起后检测滚动是否停止，停止后对齐到最近的一项
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving since the last check, so look again in 50 ms; the snap happens only
            // once two reads agree.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            int remainder = y % itemHeight;
            int divided = y / itemHeight;
            // Rounds to the nearest row: with itemHeight 120 and y 100, remainder 100 exceeds 60,
            // so the wheel snaps to row 1 at y 120 and selectedIndex becomes 1 + offset.
            if (remainder > itemHeight / 2) {
                divided++;
            }
            selectedIndex = divided + offset;
            smoothScrollTo(0, divided * itemHeight);
            onSeletedCallBack();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * position从0开始，对应第一个真实项
     */
    public void setSeletion(int position) {
        // When rows already exist, the initial scroll is re-run on the next layout; otherwise the
        // later setItems call triggers it.
        selectedIndex = position + offset;
        if (views.getChildCount() > 0) {
            pendingInit = true;
            requestLayout();
        }
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        pendingInit = true;
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 2*offset+1 rows whatever the parent asks, for example three
        // 40dp rows for offset 1, which keeps the selected row in the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    // 布局完成后滚到预选项并回调
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingInit && items.size() > 0) {
            pendingInit = false;
            scrollTo(0, (selectedIndex - offset) * itemHeight);
            refreshItemView(getScrollY());
            onSeletedCallBack();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    // 居中的一项高亮
    private void refreshItemView(int y) {
        // Centre row is the rounded scroll in rows plus the leading blanks: y 130 with itemHeight
        // 120 gives 1 + offset.
        int center = Math.round((float) y / itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == center ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Dropping any queued check keeps a single polling chain per finger lift.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void onSeletedCallBack() {
        if (onWheelViewListener != null) {
            // items holds the blank padding too, so the index passed to the listener counts the
            // leading blanks.
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
