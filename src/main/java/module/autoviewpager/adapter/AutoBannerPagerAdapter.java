/*
 * Builds each page on demand as an ImageView, loading the URL through Glide or setting the
 * drawable resource, adds it to the container and returns it as the page key. destroyItem removes
 * that same view. A click reports the page's list index to the listener, if one is set.
 */
package module.autoviewpager.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import module.autoviewpager.lintener.OnPageClickListener;

/**
 * One page per image: the URLs when given, else the drawables; a tap reports the page.
 */
public class AutoBannerPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<String> imgUrlList;
    private final List<Integer> drawableResList;
    private final OnPageClickListener onPageClickListener;

    public AutoBannerPagerAdapter(Activity activity, List<String> imgUrlList, List<Integer> drawableResList, OnPageClickListener onPageClickListener) {
        this.activity = activity;
        this.imgUrlList = imgUrlList;
        this.drawableResList = drawableResList;
        this.onPageClickListener = onPageClickListener;
    }

    @Override
    public int getCount() {
        // The URL list wins whenever it is non-null, even if empty: an empty URL list with three
        // drawables gives a count of 0.
        return imgUrlList != null ? imgUrlList.size() : drawableResList != null ? drawableResList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Uses the same precedence as getCount, so position always indexes the list that was
        // counted.
        if (imgUrlList != null) Glide.with(activity).load(imgUrlList.get(position)).into(imageView);
        else imageView.setImageResource(drawableResList.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the page is built and is its index in the list.
                if (onPageClickListener != null) onPageClickListener.onClick(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added.
        container.removeView((View) object);
    }
}
