/*
 * Rebuilds the picture grid on each setList call as vertical rows of horizontal LinearLayouts,
 * starting a new row at every third picture, with square ImageViews loaded through Glide. A single
 * picture is shown at 180 dp and any other count at 90 dp, with a 4 dp gap to the right of each
 * picture and below each row.
 */
package com.quasavan.friendcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quasavan.friendcircle.R;

import java.util.List;

/**
 * A post's pictures: one large, or up to nine in rows of three; a tap reports the picture's index.
 */
public class MultiImageViewV2 extends LinearLayout {
    private static final int COLUMNS = 3;
    private OnItemClickListener onItemClickListener;

    public MultiImageViewV2(Context context) {
        this(context, null);
    }

    public MultiImageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setList(List<String> urls) {
        // Old pictures are removed first; an empty list leaves no rows.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // The size in pixels comes from dp; at density 2, a single picture is 360 px and each of
        // four pictures is 180 px.
        int size = (int) ((urls.size() == 1 ? 180 : 90) * density);
        int gap = (int) (4 * density);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // Rows start at indices 0, 3, 6 and so on, so five pictures make rows of 3 and 2;
            // index 0 always starts a row, so row is set before it is first used.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setPadding(0, 0, 0, gap);
                addView(row);
            }
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = gap;
            final int position = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the clicked ImageView and its index in urls.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, position);
                }
            });
            row.addView(iv, params);
            // Glide caches the source and resized images on disk and shows the bg_no_photo colour
            // while each picture loads.
            Glide.with(getContext()).load(urls.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.bg_no_photo).centerCrop().into(iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
