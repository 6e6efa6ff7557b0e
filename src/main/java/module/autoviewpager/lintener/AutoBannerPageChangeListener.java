package module.autoviewpager.lintener;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * Marks the dot of the page shown (enabled) and clears the others.
 */
public class AutoBannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final LinearLayout pointLayout;

    public AutoBannerPageChangeListener(LinearLayout pointLayout) {
        this.pointLayout = pointLayout;
    }

    @Override
    public void onPageSelected(int position) {
        int count = pointLayout.getChildCount();
        for (int i = 0; i < count; i++) pointLayout.getChildAt(i).setEnabled(i == position % count);
    }
}
