package com.velrimex.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表的分割线：左右留出边距，边距处用背景色填充
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final int dividerHeight;
    private final int paddingLeft;
    private final int paddingRight;

    public CommonItemDecoration(Context context, int dividerColor, int dividerHeight, int paddingLeft, int paddingRight) {
        this(context, dividerColor, dividerHeight, paddingLeft, paddingRight, 0);
    }

    public CommonItemDecoration(Context context, int dividerColor, int dividerHeight, int paddingLeft, int paddingRight,
                                int backgroundColor) {
        dividerPaint.setColor(dividerColor);
        backgroundPaint.setColor(backgroundColor);
        this.dividerHeight = dividerHeight;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 最后一项下方不画分割线
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom();
            int bottom = top + dividerHeight;
            canvas.drawRect(left, top, left + paddingLeft, bottom, backgroundPaint);
            canvas.drawRect(left + paddingLeft, top, right - paddingRight, bottom, dividerPaint);
            canvas.drawRect(right - paddingRight, top, right, bottom, backgroundPaint);
        }
    }
}
