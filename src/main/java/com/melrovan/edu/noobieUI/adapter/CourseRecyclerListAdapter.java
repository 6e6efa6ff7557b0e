/*
 * Lists Course objects in a RecyclerView using one horizontal image-and-text row layout.
 * onCreateViewHolder inflates that layout into an ItemViewHolder, and onBindViewHolder fills in
 * the name, intro, watcher count and cover image, then attaches a tap handler that passes the
 * course to the ItemClickListener. The listener is read at tap time, so it may be set after rows
 * are bound, and a null listener makes taps do nothing.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions roundCenterCropOption;

    /**
     * The list is kept by reference as passed in; getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<Course> list;
    private ItemClickListener clickListener;


    public CourseRecyclerListAdapter(Context context, List<Course> list){
        this.context = context;
        this.list = list;
        this.imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        this.roundCenterCropOption = ImageLoaderUtil.roundCenterCropOption(1.5f, R.drawable.icon_noobie_new_blue_right_angle);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses this one layout, so viewType is ignored and the cast in
        // onBindViewHolder always succeeds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_image_text_horizontal, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Course course = list.get(position);

        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        itemViewHolder.courseName.setText(course.getName());
        itemViewHolder.courseDesc.setText(course.getIntro());

        String count = course.getSubscribeCount();
        TextView subCount = itemViewHolder.subCount;
        // A null or empty count hides the view with INVISIBLE rather than GONE, so it keeps its
        // space in the row; the else branch makes it visible again for recycled holders that were
        // hidden.
        if (TextUtils.isEmpty(count))
            subCount.setVisibility(View.INVISIBLE);
        else{
            subCount.setVisibility(View.VISIBLE);
            // The count follows a full-width space; "8" renders as that space, 8 and the suffix.
            subCount.setText("　" + count + "人观看");
        }

        // The image is loaded with the rounded centre-crop options built once in the constructor.
        imageLoader.displayImage(course.getPic(), itemViewHolder.courseImg, roundCenterCropOption);
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onCourseItemClick(course);
            }
        });
    }

    public void setOnItemclickListener(ItemClickListener listener){
        this.clickListener = listener;
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView courseImg;
        TextView courseName;
        TextView courseDesc;
        TextView subCount;

        View rootView;

        public ItemViewHolder(View rootView){
            super(rootView);
            this.rootView = rootView;
            courseName = (TextView)rootView.findViewById(R.id.tv_name);
            courseDesc = (TextView)rootView.findViewById(R.id.tv_intro);
            subCount = (TextView)rootView.findViewById(R.id.tv_sub_count);
            courseImg = (ImageView)rootView.findViewById(R.id.iv_img);
        }
    }

    public interface ItemClickListener{
        void onCourseItemClick(Course course);
    }
}
