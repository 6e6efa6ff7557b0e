/*
 * Shows course search results in a list, one row per Course, with its name, intro and image.
 * getView inflates a row only when it has no recycled view; otherwise it reuses the row's cached
 * HolderView. setView then fills the row from courseList at that position. ImageLoader loads the
 * image asynchronously using options fetched once in the constructor.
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

/**
 * 课程搜索的列表适配器
 */
public class CourseSearchListAdapter extends BaseAdapter {
    /**
     * The caller's list is held as given, so getCount and getView read its current contents on
     * each call.
     */
    private List<Course> courseList;
    private Context context;
    /**
     * These are fetched once and shared by every row.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public CourseSearchListAdapter(List<Course> courseList, Context context){
        this.courseList = courseList;
        this.context = context;
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        // The argument is passed through as given to obtain the display options used for every
        // course image.
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    @Override
    public int getCount() {
        return this.courseList.size();
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, so callers cannot get a Course through the adapter and must
        // read courseList themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // This returns 0 for every position, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        HolderView holder;
        // A null view means the list has nothing to recycle. The row is inflated and its child
        // views are looked up once, then stored in the tag so later reuse skips findViewById.
        if(contentView == null){
            contentView = LayoutInflater.from(this.context).inflate(R.layout.course_search_list_item,parent,false);
            holder = new HolderView();
            holder.courseImg = (ImageView)contentView.findViewById(R.id.course_img);
            holder.courseName = (TextView)contentView.findViewById(R.id.course_name_text);
            holder.courseIntro = (TextView)contentView.findViewById(R.id.course_intro_text);

            contentView.setTag(holder);
        }else {
            holder = (HolderView)contentView.getTag();
        }

        // This runs for both new and recycled rows, overwriting every field so no stale course
        // data remains.
        setView(holder,courseList.get(position));
        return contentView;
    }

    private void setView(HolderView holder,Course course){
        holder.courseName.setText(course.getName());
        holder.courseIntro.setText(course.getIntro());

        // The image loads asynchronously into the row's ImageView using the shared options.
        this.imageLoader.displayImage(course.getImage(),holder.courseImg,this.displayImageOptions);

    }

    private static class HolderView{
        ImageView courseImg;
        TextView courseName;
        TextView courseIntro;
    }
}
