/*
 * Builds an image banner with a row of indicator dots, auto-scroll, a fade effect between pages
 * and click reporting by data index. getRootView inflates the layout and calls showViewPager,
 * which creates one dot per image, attaches the adapter, the dot listener, the touch handler and
 * the fade effect, then starts scrolling. Auto-scroll runs as a chain of delayed handler messages:
 * each delivered message advances one page and posts the next one. clearTask empties the queue,
 * which ends the chain.
 */
package module.autoviewpager.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import module.autoviewpager.R;
import module.autoviewpager.adapter.AutoBannerPagerAdapter;
import module.autoviewpager.lintener.AutoBannerPageChangeListener;
import module.autoviewpager.lintener.OnPageClickListener;

public class AutoViewPager {

    private List<String> imgUrlList;
    private List<Integer> drawableResList;
    ViewPagerFixed bannerViewpager;
    LinearLayout pointLayout;
    private View rootView;
    private Activity mActivity;
    private ViewGroup viewGroup;

    //banner 是否自动滚动
    private boolean autoScroll;

    //默认选中哪一个
    private int selectIndex;

    //自动滚动时间间隔
    private static final int AUTO_ROLL_TIME_SPAN = 5000;
    /**
     * Message code for the scroll chain; startRolling is the only sender and always uses it, so
     * every delivered message posts the next.
     */
    private static final int START_ROLL = 0;
    private OnPageClickListener onPageClickListener;

    /**
     * Holds this object only through a weak reference, so queued messages do nothing once this
     * object has been collected.
     */
    private MyHandler myHandler;

    public AutoViewPager(List<String> imgUrlList, List<Integer> drawableResList, Activity mActivity, ViewGroup viewGroup, boolean autoScroll, int selectIndex, OnPageClickListener onPageClickListener) {
        this.mActivity = mActivity;
        this.viewGroup = viewGroup;
        this.imgUrlList = imgUrlList;
        this.drawableResList = drawableResList;
        this.autoScroll = autoScroll;
        this.selectIndex = selectIndex;
        this.onPageClickListener = onPageClickListener;
        this.myHandler = new MyHandler(this);
    }

    public View getRootView() {
        // Each call inflates a fresh layout and reassigns the pager and dot fields, so later
        // scrolling acts only on the newest pager.
        rootView = mActivity.getLayoutInflater().inflate(R.layout.simple_img_auto_view_pager, viewGroup, false);
        bannerViewpager = rootView.findViewById(R.id.banner_view_pager_fixed);
        pointLayout = rootView.findViewById(R.id.point_group);
        showViewPager();
        return rootView;
    }

    private void showViewPager() {
        int size = 0;
        // The URL list takes precedence when both lists are set; if both are null, size stays 0
        // and no dots are added.
        if (imgUrlList != null) {
            size = imgUrlList.size();
        } else if (drawableResList != null) {
            size = drawableResList.size();
        }

        //添加内容点
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                //将内容点放入layout中,表示当前的位置,默认0选中,其他不选中
                ImageView imageView = new ImageView(mActivity);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 20;
                imageView.setImageResource(R.drawable.page_point_bg);
                imageView.setLayoutParams(params);

                // Only the first dot starts enabled, marking page 0; the change listener given
                // pointLayout moves that state as pages change.
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                pointLayout.addView(imageView);
            }
        }
        bannerViewpager.setAdapter(new AutoBannerPagerAdapter(mActivity, imgUrlList, drawableResList, new OnPageClickListener() {
            @Override
            public void onClick(int position) {
                //获取点击的item位置
                if (imgUrlList != null) {
                    // Reduces the adapter position to a data index, e.g. position 7 with 3 images
                    // gives 7 % 3 = 1.
                    int index = position % imgUrlList.size();
                    onPageClickListener.onClick(index);
                } else if (drawableResList != null) {
                    int index = position % drawableResList.size();
                    onPageClickListener.onClick(index);
                }
            }
        }));
        bannerViewpager.addOnPageChangeListener(new AutoBannerPageChangeListener(pointLayout));
        //banner事件处理 停止滚动
        bannerViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching does not stop scrolling for good: stopRolling clears pending messages
                // and restarts the full 5000 ms delay.
                stopRolling();
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe.
                return false;
            }
        });

        //设置动画效果: 渐隐
        bannerViewpager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                //view : 当前页view

                //实现渐隐效果
                view.setAlpha(Math.abs(Math.abs(position) - 1));
            }
        });

        //确定居于哪一个位置
        if (selectIndex > 0) {
            // Index 0 is skipped because it is already the pager's starting item.
            bannerViewpager.setCurrentItem(selectIndex);
        }

        //banner 是否自动滚动
        startRolling();
    }

    static class MyHandler extends Handler {

        WeakReference<AutoViewPager> mAutoView;

        public MyHandler(AutoViewPager autoView) {
            this.mAutoView = new WeakReference<>(autoView);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoViewPager autoView = mAutoView.get();
            if (null != autoView) {
                //滚动到一下内容
                autoView.moveToNextPage();
                // Always true for messages sent by startRolling, so the next advance is scheduled
                // 5000 ms after this one.
                if (msg.what == START_ROLL) {
                    //重新开启滚动
                    autoView.startRolling();
                }
            }

        }
    }


    //开启自动滚动
    private void startRolling() {
        if (autoScroll) {
            Message message = myHandler.obtainMessage();
            message.what = START_ROLL;
            myHandler.sendMessageDelayed(message, AUTO_ROLL_TIME_SPAN);
        }
    }

    //停止自动滚动
    private void stopRolling() {
        // Passing null removes every pending message, so a touch never leaves two chains running.
        myHandler.removeCallbacksAndMessages(null);
        //重新计时后继续滚动
        startRolling();
    }

    //清除所有滚动任务
    public void clearTask() {
        // Unlike stopRolling, this does not reschedule; a later touch on the pager starts the
        // chain again.
        myHandler.removeCallbacksAndMessages(null);
    }

    private void moveToNextPage() {
        if (bannerViewpager != null) {
            int currentItem = bannerViewpager.getCurrentItem();
            // Advances by one with no wrap here; the modulo in the click callback maps the growing
            // position back to a data index.
            bannerViewpager.setCurrentItem(currentItem + 1);
        }
    }
}
