// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): a RecyclerView with header views, pull-to-refresh and load-more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int HEADER_TYPE = 10002;
    private final List<View> headers = new ArrayList<>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private Adapter inner;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingData, noMore;
    private float downY = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrapAdapter.notifyItemRangeChanged(start + headers.size(), count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapAdapter.notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapAdapter.notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadingData = false;
    }

    /**
     * Both progress-style setters ignore their argument, whereas the library uses it to pick the
     * indicator in its refresh header and load-more footer.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    /** Pull-to-refresh: reports onRefresh unless disabled or already refreshing. */
    public void refresh() {
        if (pullRefreshEnabled && listener != null && !refreshing) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    /**
     * This only sets flags; the library also switches its footer to a no-more-data message, and
     * this stub has no footer.
     */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
    }

    /** The caller has already removed the item from its list. */
    public <T> void notifyItemRemoved(List<T> list, int position) {
        wrapAdapter.notifyItemRemoved(position + headers.size());
        wrapAdapter.notifyItemRangeChanged(position + headers.size(), list.size() - position);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (inner != null) inner.registerAdapterDataObserver(observer);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing || inner == null) return;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager && lm.getItemCount() > lm.getChildCount()
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            loadingData = true;
            listener.onLoadMore();
        }
    }

    /** A clickable child takes the DOWN and the list takes the drag over later: note where it starts here too. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) downY = e.getRawY();
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = downY < 0 ? 0 : e.getRawY() - downY;
                downY = -1;
                // A release at least 60 dp below the press, with the list at its top, calls
                // refresh(); no header follows the finger, unlike the library's arrow header that
                // tracks the pull.
                if (dy > getResources().getDisplayMetrics().density * 60 && !canScrollVertically(-1)) refresh();
                break;
        }
        return super.onTouchEvent(e);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // Only headers and inner items are counted, with no refresh-header or load-more-footer
            // positions as in the library, so inner item i sits at i plus the header count.
            return headers.size() + (inner == null ? 0 : inner.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public long getItemId(int position) {
            return position < headers.size() ? NO_ID : inner.getItemId(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int h = viewType - HEADER_TYPE;
            if (h >= 0 && h < headers.size()) {
                View v = headers.get(h);
                if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
                return new ViewHolder(v) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }
}
