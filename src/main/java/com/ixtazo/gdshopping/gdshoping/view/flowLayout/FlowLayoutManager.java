/*
 * onLayoutChildren places every adapter item on each pass. It tracks a cursor (left, top) and the
 * tallest item in the current row. No scroll method is overridden, so items below the visible area
 * are laid out but cannot be reached.
 */
package com.ixtazo.gdshopping.gdshoping.view.flowLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays all items out left to right, starting a new row when the next one does not fit (for short chip
 * lists; no scrolling). Auto-measure lets a wrap_content RecyclerView take the rows' height.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping all attached views first lets each pass re-add them from scratch without
        // duplicates.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        // This is the right limit of a row inside the RecyclerView's padding.
        int maxRight = getWidth() - getPaddingRight();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps when the item would cross the right edge, unless it is the first item in its
            // row. An item wider than the row therefore sits alone and overflows. For example,
            // with maxRight 300 and items 120 wide, two fit (0 to 240) and the third starts a new
            // row.
            if (left + width > maxRight && left > getPaddingLeft()) {
                left = getPaddingLeft();
                // The new row starts just below the tallest item of the previous row.
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
