/*
 * Stand-in for the SwipeBackLayout library's SwipeBackLayout, a small working replacement:
 * attachToActivity moves the activity's decor content into this layout and puts this layout in
 * its place; with the gesture on, a touch that starts within EDGE_SIZE_DP of the left edge and is
 * dragged right past a third of the width finishes the activity. The content follows the finger.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;

    private Activity mActivity;
    private View mContentView;
    private int mEdgeFlag;
    private boolean mEnable = true;
    private boolean mTracking;
    private float mDownX;
    private float mDownY;
    private final int mEdgeSize;
    private final int mTouchSlop;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEdgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Unlike the library's attach, this one does not give the moved content the theme's window
     * background.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only EDGE_LEFT is honoured here; the library also tracks its right and bottom edge
        // flags.
        if (!mEnable || (mEdgeFlag & EDGE_LEFT) == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = ev.getX() <= mEdgeSize;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A mainly rightward drag from the edge is taken from the children.
                return mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
            default:
                mTracking = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || (mEdgeFlag & EDGE_LEFT) == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; keep the events coming if it starts at the edge.
                mTracking = ev.getX() <= mEdgeSize;
                mDownX = ev.getX();
                mDownY = ev.getY();
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && mContentView != null) {
                    mContentView.setTranslationX(Math.max(0, ev.getX() - mDownX));
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
                boolean tracked = mTracking;
                mTracking = false;
                if (tracked) {
                    // A drag past a third of the width finishes at once here; the library also
                    // finishes on a fast fling and first slides the content off screen.
                    if (ev.getX() - mDownX > getWidth() / 3f) {
                        mActivity.finish();
                    } else if (mContentView != null) {
                        mContentView.setTranslationX(0);
                    }
                }
                return tracked;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mContentView != null) {
                    mContentView.setTranslationX(0);
                }
                return true;
            default:
                return mTracking;
        }
    }
}
