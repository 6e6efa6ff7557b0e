/*
 * Lays out one course group as a row of cards: a header card for the group, course cards, and a
 * footer card. The view type comes from position alone, so position 0 becomes the header and the
 * last position the footer, while getItemCount is just the course count. Every card is sized at
 * bind time to a third of the RecyclerView's width minus margins. Clicking a course card starts
 * UnSubscribeCourseDetailActivity with that course, and clicking the footer starts
 * AllowSubscribeCourseActivity with the group and publicCourseType.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.melrovan.edu.noobieUI.activity.course.AllowSubscribeCourseActivity;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublicCoursesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView recyclerView;
    private CourseGroup courseGroup;
    private List<Course> courseList;
    private Activity activity;
    /**
     * Passed through unchanged to AllowSubscribeCourseActivity as KEY_PUBLIC_COURSE_TYPE.
     */
    private int publicCourseType;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder.
     */
    final int VIEW_TYPE_HEAD = 0;
    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_FOOT = 2;


    public PublicCoursesRecyclerViewAdapter(Activity activity, RecyclerView recyclerView, CourseGroup courseGroup, List<Course> courseList, int publicCourseType) {
        this.recyclerView = recyclerView;
        this.courseGroup = courseGroup;
        this.courseList = courseList;
        this.activity = activity;
        this.publicCourseType = publicCourseType;
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }

    /**
     * Counts only courses; the header and footer occupy the first and last course positions rather
     * than extra slots.
     */
    @Override
    public int getItemCount() {
        return courseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Head is tested first, so a one-course list yields only a header and no footer; with two
        // courses there is a header and a footer but no course card.
        if (position == 0) {
            return VIEW_TYPE_HEAD;
        } else if (position == courseList.size() - 1) {
            return VIEW_TYPE_FOOT;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_recyclerview_header_img_card_view, parent, false));
            case VIEW_TYPE_FOOT:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_recyclerview_footer_card_view, parent, false));
        }
        // Any type other than head or foot falls through to a course card.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_recyclerview_item_card_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Splits the RecyclerView width into thirds and subtracts the card margin on both sides,
        // e.g. a width of 1080 px and a margin of 8 px gives 360 - 16 = 344 px per card. It is
        // read on every bind, so it follows the RecyclerView's current width.
        int itemWidth = recyclerView.getWidth() / 3 - 2 * activity.getResources().getDimensionPixelSize(R.dimen.card_view_margin);
        // Fetched for every position, but only course cards read it; the courses at the header and
        // footer positions are not drawn.
        Course course = courseList.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = headerViewHolder.rootView.getLayoutParams();
            layoutParams.width = itemWidth;
            headerViewHolder.rootView.setLayoutParams(layoutParams);
            // Without a group image the header falls back to the group colour, prefixed with "#"
            // for Color.parseColor, and the group name; with an image only the image is loaded.
            // Color.parseColor throws IllegalArgumentException for a value that is not a valid
            // colour.
            if (TextUtils.isEmpty(courseGroup.getImage())) {
                String color = courseGroup.getColor();
                if (!TextUtils.isEmpty(color)) {
                    headerViewHolder.headerImg.setBackgroundColor(Color.parseColor("#" + color));
                }
                headerViewHolder.headerTitleText.setText(courseGroup.getName());
            } else {
                imageLoader.displayImage(courseGroup.getImage(), headerViewHolder.headerImg, displayImageOptions);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = footerViewHolder.rootView.getLayoutParams();
            layoutParams.width = itemWidth;
            footerViewHolder.rootView.setLayoutParams(layoutParams);
            setFooterClickEvent(footerViewHolder.rootView, courseGroup);
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = itemViewHolder.rootView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemViewHolder.rootView.setLayoutParams(layoutParams);
            imageLoader.displayImage(course.getImage(), itemViewHolder.courseImg, displayImageOptions);
            itemViewHolder.courseNameText.setText(course.getName());
            String color = courseGroup.getColor();
            if (!TextUtils.isEmpty(color)) {
                // The colour is trimmed before parsing here, so surrounding spaces in the group
                // colour are tolerated for course names.
                itemViewHolder.courseNameText.setTextColor(Color.parseColor("#" + color.trim()));
            }
            // Both numbers are joined with text, so setText receives a string, not a resource ID.
            itemViewHolder.courseIntroText.setText(course.getSubCount() + "人已报名");
            itemViewHolder.lessionCountText.setText("随到随学(共" + course.getPeriod() + "事件)");
            // The listener is set again on each bind so a recycled card opens the course it now
            // shows.
            setItemClickEvent(itemViewHolder.rootView, course);
        }

    }

    private void setFooterClickEvent(View footerRootView, final CourseGroup courseGroup) {
        footerRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllowSubscribeCourseActivity.class);
                intent.putExtra("COURSE_GROUP", courseGroup);
                intent.putExtra("KEY_PUBLIC_COURSE_TYPE", publicCourseType);
                activity.startActivity(intent);
            }
        });
    }

    private void setItemClickEvent(View courseItemRootView, final Course course) {
        courseItemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
                intent.putExtra("COURSE", course);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Header card: one image view that shows either the group image or the group colour, plus a
     * title.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView headerImg;
        TextView headerTitleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headerImg = itemView.findViewById(R.id.recyclerview_header_bg_img);
            headerTitleText = itemView.findViewById(R.id.recyclerview_header_title_text);
        }
    }

    /**
     * The footer card has no child views to fill; only its root is resized and made clickable.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView courseImg;
        TextView courseNameText;
        TextView courseIntroText;
        TextView lessionCountText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            courseImg = itemView.findViewById(R.id.recyclerviex_item_course_img);
            courseNameText = itemView.findViewById(R.id.recyclerviex_item_course_name_text);
            courseIntroText = itemView.findViewById(R.id.recyclerviex_item_num_of_enrollment_text);
            lessionCountText = itemView.findViewById(R.id.recyclerviex_item_lession_count_text);
        }
    }
}
