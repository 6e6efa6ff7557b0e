/*
 * Flattens a list of course groups into one RecyclerView sequence in which each non-empty group
 * gives a header row followed by its course rows, and shows that sequence in a grid. The
 * constructor builds the flat list once through initCourseList. getItemViewType tells headers from
 * courses by the id "title", and onCreateViewHolder, the span lookup and onBindViewHolder all
 * branch on that same test. Header rows take two spans and course rows one. Taps on a course row
 * or on a header's more button go to the ItemClickListener, which is read at tap time and so may
 * be set after rows are bound.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.CourseGroup;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CourseGroupStyleCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions roundCenterCropOption;

    /**
     * Flat list of headers and courses built once by the constructor; later changes to the group
     * list passed in do not reach it.
     */
    private List<Course> courseList;
    private ItemClickListener clickListener;

    /**
     * Only the title type is ever tested directly, so any other view type value is handled as a
     * course row.
     */
    private final int VIEW_TYPE_TITLE = 0;
    private final int VIEW_TYPE_ITEM = 1;

    public CourseGroupStyleCenterAdapter(Context context, List<CourseGroup> dataList){
        this.context = context;
        this.courseList = initCourseList(dataList);
        // The loader and the display options are obtained once here and reused for every course
        // image that is bound.
        this.imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        this.roundCenterCropOption = ImageLoaderUtil.roundCenterCropOption(1.5f, R.drawable.icon_noobie_new_blue_right_angle);
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    @Override
    public int getItemViewType(int position){
        // Any row whose id is exactly "title" is a header, including a real course carrying that
        // id; a course with a null id is a course row, because equals is called on the literal.
        if ("title".equals(courseList.get(position).getId()))
            return VIEW_TYPE_TITLE;
        else
            return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType != VIEW_TYPE_TITLE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_image_text_vertical, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_recyclerview_item_group_title_small, parent, false);
            viewHolder = new TitleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView){
        // The cast requires a GridLayoutManager, and any other layout manager makes it throw
        // ClassCastException; the lookup gives header rows two spans and course rows one.
        GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) != VIEW_TYPE_TITLE ? 1 : 2;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Course course = courseList.get(position);

        if (holder instanceof TitleViewHolder){
            TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
            titleViewHolder.titleText.setText(course.getName());
            // The separator is hidden only on the first row, so the list does not start with a
            // line while every later group stays divided from the one above it.
            if (position == 0)
                titleViewHolder.seperateLine.setVisibility(View.INVISIBLE);
            else
                titleViewHolder.seperateLine.setVisibility(View.VISIBLE);
            // The handler is replaced on every bind, so a recycled header always reports the group
            // id of the header bound into it most recently.
            titleViewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onMoreBtnClick(course.getGroupId());
                }
            });

        } else if (holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            ImageView courseImg = itemViewHolder.courseImg;
            TextView courseName = itemViewHolder.courseName;
            TextView subCount = itemViewHolder.subCount;

            courseName.setText(course.getName());
            String count = course.getSubscribeCount();
            // A null or empty subscribe count shows as 0; a count of "12" renders as two spaces,
            // 12 and the suffix.
            subCount.setText("  " + (TextUtils.isEmpty(count)? "0" : count) + "人观看");
            imageLoader.displayImage(course.getPic(), courseImg, roundCenterCropOption);

            itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onCourseItemClick(course);
                }
            });
        }
    }

    /**
     * Builds the flat row list. For each group with at least one course it adds a new Course
     * holding the id "title", the group's id and the group's name, then all of that group's
     * courses. A group whose course list is null or empty adds nothing, not even a header.
     * Example: group A with two courses, group B empty and group C with one course give five rows:
     * header A, A1, A2, header C, C1.
     */
    private List<Course> initCourseList(List<CourseGroup> dataList){
        List<Course> result = new ArrayList<>();
        for (CourseGroup group : dataList){
            LinkedList<Course> courseList = group.getCourseList();
            if (courseList == null || courseList.size()==0)
                continue;
            Course titleCourse = new Course();
            titleCourse.setId("title");
            titleCourse.setGroupId(group.getId());
            titleCourse.setName(group.getName());
            // The header is added to the result just before the group's courses, so it sits
            // directly above them.
            result.add(titleCourse);
            result.addAll(courseList);
        }
        return result;
    }

    /**
     * Stores the listener that both tap handlers read; passing null makes taps do nothing instead
     * of throwing.
     */
    public void setOnItemclickListener(ItemClickListener clickListener){
        this.clickListener = clickListener;
    }


    private class TitleViewHolder extends RecyclerView.ViewHolder{

        TextView titleText;
        TextView moreBtn;
        View seperateLine;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView)itemView.findViewById(R.id.group_title_text);
            this.moreBtn = (TextView)itemView.findViewById(R.id.more_btn);
            this.seperateLine = itemView.findViewById(R.id.seperate_line);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView courseImg;
        TextView courseName;
        TextView subCount;
        View rootView;

        public ItemViewHolder(View rootView){
            super(rootView);
            this.rootView = rootView;
            courseImg = (ImageView)rootView.findViewById(R.id.iv_img);
            courseName = (TextView)rootView.findViewById(R.id.tv_name);
            subCount = (TextView)rootView.findViewById(R.id.tv_sub_count);
        }
    }

    /**
     * Receives the tapped course row, or the group id carried by a header when that header's more
     * button is tapped.
     */
    public interface ItemClickListener{

        void onCourseItemClick(Course course);

        void onMoreBtnClick(String courseGroupId);

    }
}
