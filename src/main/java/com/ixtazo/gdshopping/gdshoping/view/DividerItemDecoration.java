/*
 * Reserves space to the right of and below each item in getItemOffsets, then paints that same
 * space in onDraw, which runs before the item views are drawn.
 */
package com.ixtazo.gdshopping.gdshoping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers of size px in the given colour: right of each item (orientation RecyclerView.HORIZONTAL), below it
 * (RecyclerView.VERTICAL) or both (2, grids).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mRight;
    private final int mBottom;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        // Any orientation other than VERTICAL gets a right gap, and any other than HORIZONTAL gets
        // a bottom gap, so 2 sets both. For example, size 4 with VERTICAL gives offsets (0, 0, 0,
        // 4).
        mRight = orientation != RecyclerView.VERTICAL ? size : 0;
        mBottom = orientation != RecyclerView.HORIZONTAL ? size : 0;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mRight, mBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right-gap rectangle is stretched down by mBottom so it also fills the corner
            // where both gaps meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mRight, child.getBottom() + mBottom, mPaint);
            // The bottom-gap rectangle spans the item's own width.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mBottom, mPaint);
        }
    }
}
