/*
 * Turns a vertical drag past the edge of a wrapped scrollable view into a refresh request. A
 * subclass creates the inner view, and the constructor lays out a hidden header line, that view
 * and a hidden footer line. The touch hooks share downY and pull: a drag counts only when the
 * inner view can't scroll further that way and the mode allows that edge. Releasing after at least
 * pullDistance shows the header or footer, sets refreshing and calls the listener. Until
 * onRefreshComplete clears refreshing, no new pull is accepted.
 */
package com.melrovan.edu.opensource.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrollable view: pulling down at its top or up at its end, as the mode allows, starts a
 * refresh that shows a loading line and is reported to the OnRefreshListener2 until
 * onRefreshComplete. Views declared inside it in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED turns pulling off; BOTH, the default, allows both edges.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Only one of its methods is called for each accepted pull, chosen by the edge the pull came
     * from.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final View headerView;
    private final View footerView;
    /**
     * The system touch slop in pixels; a drag of no more than this is not yet a pull.
     */
    private final int touchSlop;
    /**
     * 48 dp in pixels, e.g. 96 at density 2. A release nearer than this to downY starts no
     * refresh.
     */
    private final int pullDistance;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    /**
     * True from startRefresh until onRefreshComplete; while true, new gestures are ignored.
     */
    private boolean refreshing;
    /**
     * The y of the last ACTION_DOWN; every pull distance is measured from it.
     */
    private float downY;
    /** 1 while pulling down from the start, -1 while pulling up from the end, else 0. */
    private int pull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * getResources().getDisplayMetrics().density);
        // This runs from the base constructor, before the subclass constructor body, so an
        // override of createRefreshableView can't rely on the subclass's own fields.
        refreshableView = createRefreshableView(context, attrs);
        headerView = loadingView("正在刷新…");
        footerView = loadingView("正在加载…");
        // This is a hook, so a subclass can put the loading lines somewhere else, as the ListView
        // wrapper does.
        addLoadingViews(headerView, refreshableView, footerView);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the loading lines above and below the refreshable view. */
    protected void addLoadingViews(View header, T view, View footer) {
        // The lines wrap their text height; the inner view gets weight 1 with zero height, so it
        // fills whatever height is left.
        addViewInternal(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addViewInternal(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addViewInternal(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Goes straight to LinearLayout's addView. The override below sends children into the inner
     * view instead, so the wrapper's own parts must bypass it.
     */
    protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    private View loadingView(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Layout inflation adds a wrapper's children through here. An AdapterView or a non-group
        // inner view can't take them, so this throws at inflation.
        if (!(refreshableView instanceof ViewGroup) || refreshableView instanceof AdapterView) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Hides both lines and clears refreshing, so the next gesture can start a pull again.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    /**
     * Returns 1 for a drag downward by more than touchSlop at the top, −1 for a drag upward at the
     * bottom, else 0. For example, with a slop of 8, dy = 20 with the view already at its top
     * gives 1 if the mode allows the start.
     */
    private int pullDirection(float dy) {
        if (dy > touchSlop && mode.permitsPullFromStart() && !refreshableView.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && mode.permitsPullFromEnd() && !refreshableView.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Here returning false leaves the whole gesture with the inner view.
        if (mode == Mode.DISABLED || refreshing) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // This is computed again on each move, so the gesture is taken as soon as a move
            // qualifies.
            pull = pullDirection(ev.getY() - downY);
        }
        // Returning true steals the rest of the gesture from the inner view, and this class's
        // onTouchEvent then handles it.
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                // Accepting the down, only when pulling is possible, is what brings the later
                // moves and the up here.
                return mode != Mode.DISABLED && !refreshing;
            case MotionEvent.ACTION_MOVE:
                // Once a direction is found it is kept for the rest of the gesture, even if the
                // finger comes back.
                if (pull == 0) pull = pullDirection(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == 0) pull = pullDirection(ev.getY() - downY);
                // Refreshes only if the release is at least pullDistance from downY. With 96 px
                // needed, a pull down released 120 px below the down point calls
                // onPullDownToRefresh.
                if (pull != 0 && !refreshing && Math.abs(ev.getY() - downY) >= pullDistance) startRefresh(pull == 1);
                pull = 0;
                return true;
            default:
                // Cancel and other actions end the gesture without a refresh.
                pull = 0;
                return true;
        }
    }

    /**
     * The line is shown even with no listener set; then nothing ever calls onRefreshComplete
     * unless other code does.
     */
    private void startRefresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? headerView : footerView).setVisibility(VISIBLE);
        if (listener == null) return;
        if (fromStart) listener.onPullDownToRefresh(this);
        else listener.onPullUpToRefresh(this);
    }
}
