/*
 * Feeds a ListView of subscribable courses, one row per Course in the given list. Each row shows
 * the course name, a line built from the shared group name and the course period, the sign-up
 * count and an image loaded by Universal Image Loader. Rows are recycled through a HolderView kept
 * in the view's tag, so the child views are looked up only once per inflated row.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllowSubscribeCourseListAdapter extends BaseAdapter {

    /**
     * One label shared by all rows, placed in front of each course's period count.
     */
    private String groupName;
    private List<Course> courseList;
    private Context context;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public AllowSubscribeCourseListAdapter(List<Course> courseList,
                                           String groupName, Context context) {
        this.groupName = groupName;
        this.courseList = courseList;
        this.context = context;
        // The loader and options are fetched once and reused for every row's image.
        this.imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        this.displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem; a click handler has to read courseList at the
        // position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView navigationHolderView = null;
        // A fresh row is inflated and its holder is cached in the tag; a recycled row reuses that
        // holder, so setView must overwrite every field to clear the previous course.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.course_allow_subscribe_list_item, parent, false);
            navigationHolderView = new HolderView();
            navigationHolderView.courseImg = (ImageView) convertView.findViewById(R.id.course_img);
            navigationHolderView.courseName = (TextView) convertView.findViewById(R.id.course_name_text);
            navigationHolderView.courseLessonCountText = (TextView) convertView.findViewById(R.id.course_lesson_count);
            navigationHolderView.courseOrderCountText = (TextView) convertView.findViewById(R.id.course_order_count);
            convertView.setTag(navigationHolderView);
        } else {
            navigationHolderView = (HolderView) convertView.getTag();
        }
        setView(navigationHolderView, courseList.get(position));
        return convertView;
    }

    private void setView(HolderView navigationHolderView, Course course) {
        navigationHolderView.courseName.setText(course.getName());
        navigationHolderView.courseLessonCountText
                .setText(this.groupName + "(共" + course.getPeriod() + "个事件)");
        navigationHolderView.courseOrderCountText.setText(course.getSubCount() + "人已报名");
        // displayImage is asynchronous, and re-binding a recycled row to a new URL takes over its
        // ImageView.
        imageLoader.displayImage(course.getImage(), navigationHolderView.courseImg, displayImageOptions);
    }

    private static class HolderView {

        public ImageView courseImg;
        public TextView courseName;
        public TextView courseLessonCountText;
        public TextView courseOrderCountText;
    }

}
