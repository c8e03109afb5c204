/*
 * Adds only a bottom offset. Subclasses choose the gap in dp, and the item count is fixed when the
 * decoration is built.
 */
package com.ixtazo.gdshopping.gdshoping.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap below every item of a list of itemCount items except the last one.
 */
public class BottomItemDecoration extends RecyclerView.ItemDecoration {
    private final int mItemCount;
    private final int mGapDp;

    public BottomItemDecoration(int itemCount) {
        this(itemCount, 10);
    }

    protected BottomItemDecoration(int itemCount, int gapDp) {
        mItemCount = itemCount;
        mGapDp = gapDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views being removed. The count stays the one given at construction,
        // so after the list changes the last-item test still uses the old count.
        if (position != RecyclerView.NO_POSITION && position < mItemCount - 1) {
            // Converts dp to px: 10 dp at density 3.0 gives 30 px.
            outRect.bottom = Math.round(mGapDp * parent.getResources().getDisplayMetrics().density);
        }
    }
}
