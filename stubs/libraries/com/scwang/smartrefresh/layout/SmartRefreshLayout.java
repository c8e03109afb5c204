// Stand-in for the unserved SmartRefreshLayout library (own code, written from the app's calls). It wraps one
// content view (its first child, laid out full size; no header or footer views). Dragging down while the content
// is at its top, or up while it is at its bottom, moves the content by the finger distance times the drag rate;
// released past the trigger distance it calls onRefresh or onLoadmore once, and that state lasts until
// finishRefresh or finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private final Paint mPaint = new Paint();
    private float mDragRate = 0.5f;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private int mState = IDLE;
    private float mDownY;
    // 1 while pulling down, -1 while pulling up, 0 otherwise
    private int mDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        // Only the first colour is used, to fill the area the pulled content uncovers; the library
        // also reads a second colour as the accent of its header and footer.
        if (colorIds.length > 0) {
            mPaint.setColor(ContextCompat.getColor(getContext(), colorIds[0]));
        }
    }

    @Override
    public void setDragRate(float rate) {
        mDragRate = rate;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    /**
     * The success flag is ignored, so a failed refresh ends exactly like a successful one, whereas
     * the library shows a success or failure state in its header.
     */
    public void finishRefresh(boolean success) {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    public void finishLoadmore() {
        finishLoadmore(0);
    }

    @Override
    public void finishLoadmore(int delayed) {
        finish(LOADING, delayed);
    }

    private void finish(final int state, int delayed) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (mState == state) {
                    mState = IDLE;
                }
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, r - l, b - t);
        }
    }

    /** Starts a pull when the finger moved far enough in a direction the content cannot scroll to. */
    private boolean startPull(float dy) {
        if (mDirection == 0 && mState == IDLE && getChildCount() > 0 && Math.abs(dy) > mTouchSlop) {
            View content = getChildAt(0);
            if (dy > 0 ? mRefreshListener != null && !content.canScrollVertically(-1)
                    : mEnableLoadmore && mLoadmoreListener != null && !content.canScrollVertically(1)) {
                mDirection = dy > 0 ? 1 : -1;
            }
        }
        return mDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (startPull(dy)) {
                    content.setTranslationY(mDirection > 0 ? Math.max(0, dy * mDragRate) : Math.min(0, dy * mDragRate));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = content.getTranslationY();
                // The content snaps straight back on release, even when a refresh or load begins,
                // whereas the library animates it and keeps its header or footer in view until the
                // matching finish call.
                content.setTranslationY(0);
                invalidate();
                mDirection = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= mTriggerDistance) {
                    if (offset > 0) {
                        mState = REFRESHING;
                        mRefreshListener.onRefresh(this);
                    } else {
                        mState = LOADING;
                        mLoadmoreListener.onLoadmore(this);
                    }
                }
                break;
        }
        return true;
    }

    /** Paints the area the pulled content uncovers in the primary colour. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        float offset = getChildCount() > 0 ? getChildAt(0).getTranslationY() : 0;
        if (offset != 0) {
            canvas.drawRect(0, offset > 0 ? 0 : getHeight() + offset, getWidth(), offset > 0 ? offset : getHeight(), mPaint);
        }
        super.dispatchDraw(canvas);
    }
}
