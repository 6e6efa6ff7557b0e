/*
 * Fills a RecyclerView strip of suggested course cards where every position maps to an entry of
 * the list. Position 0 is drawn as a header image card and the last position as a footer card; all
 * others show course details. getItemViewType picks the card kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder sizes each card to a third of the RecyclerView's width and
 * fills it. An item card click opens the course detail screen with the Course, and a footer click
 * opens the subscribable course list.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.Course;
import com.melrovan.edu.Bean.SuggestCourse;
import com.melrovan.edu.R;
import com.melrovan.edu.im.utils.ImageLoaderUtil;
import com.melrovan.edu.noobieUI.activity.course.AllowSubscribeCourseActivity;
import com.melrovan.edu.noobieUI.activity.course.UnSubscribeCourseDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SuggestCoursesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept so each bind can read its current width when sizing cards.
     */
    private RecyclerView recyclerView;
    private List<SuggestCourse> courseList;
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public SuggestCoursesRecyclerViewAdapter(Activity activity,RecyclerView recyclerView,List<SuggestCourse> list){
        this.recyclerView = recyclerView;
        courseList = list;
        this.activity = activity;

        // One loader and one set of display options serve all item cards, so the cover images load
        // with the same settings.
        imageLoader = ImageLoaderUtil.getImageLoaderInstance();
        displayImageOptions = ImageLoaderUtil.getMelrovanIconDisplayOption(0);
    }
    @Override
    public int getItemCount() {
        // Header and footer use list entries too, so the count is just the list size with nothing
        // added.
        return courseList.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first. A one-entry list is therefore a lone header, and a
        // two-entry list is a header followed by a footer with no item cards.
        if (position == 0 ) return VIEW_TYPE_HEAD;
        if (position == (courseList.size() - 1))  return VIEW_TYPE_FOOT;
        else return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_recyclerview_item_card_view,parent,false));
            case VIEW_TYPE_HEAD:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_recyclerview_header_img_card_view,parent,false));
            case VIEW_TYPE_FOOT:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_recyclerview_footer_card_view,parent,false));
            // Unknown view types fall back to the ordinary item card.
            default:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_recyclerview_item_card_view,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        // three cards per screen width, minus the card margins
        int itemWidth = recyclerView.getWidth() / 3 - activity.getResources().getDimensionPixelSize(R.dimen.card_view_margin)*2;
        // The course is read for every position, header and footer included, so every list entry
        // must be able to return one.
        final Course course = courseList.get(position).getCourse();
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The card width is applied by changing the root view's existing layout params. The
            // params must already exist, which they do for views inflated with a parent.
            ViewGroup.LayoutParams linearParams =headerHolder.rootView.getLayoutParams();
            linearParams.width = itemWidth;
            headerHolder.rootView.setLayoutParams(linearParams);

            headerHolder.headerImg.setImageResource(R.drawable.suggest_course_header);

        }else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            ViewGroup.LayoutParams linearParams =footerHolder.rootView.getLayoutParams();
            linearParams.width = itemWidth;
            footerHolder.rootView.setLayoutParams(linearParams);
            setFooterClickEvent(footerHolder.rootView);

        }else {
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            ViewGroup.LayoutParams linearParams =itemHolder.rootView.getLayoutParams();
            linearParams.width = itemWidth;
            itemHolder.rootView.setLayoutParams(linearParams);
            // The image loader fetches the cover into the view, so a recycled card is pointed at
            // the new URL on every bind.
            imageLoader.displayImage(course.getImage(),itemHolder.courseImg,displayImageOptions);
            itemHolder.courseNameText.setText(course.getName());
            String subCount = course.getSubCount();
            String lessionCount = course.getPeriod();
            // Empty or null counts show as "0", so the enrollment and lesson-count labels always
            // contain a number.
            subCount = TextUtils.isEmpty(subCount)?"0":subCount;
            lessionCount = TextUtils.isEmpty(lessionCount)?"0":lessionCount;
            itemHolder.courseIntroText.setText(subCount+"人已报名");
            itemHolder.lessionCountText.setText("随到随学(共"+lessionCount+"个事件)");


            String securityLevel = course.getType();
            // Type "2" and "3" get their own badges; a null or other type is made INVISIBLE rather
            // than GONE, so the card keeps its layout space. Comparing from the literal side keeps
            // a null type off the equals call.
            if ("2".equals(securityLevel)) {
                itemHolder.secretCourseImg.setImageResource(R.drawable.icon_confidential);
                itemHolder.secretCourseImg.setVisibility(View.VISIBLE);
            } else if("3".equals(securityLevel)){
                itemHolder.secretCourseImg.setImageResource(R.drawable.icon_top_secret);
                itemHolder.secretCourseImg.setVisibility(View.VISIBLE);
            }else itemHolder.secretCourseImg.setVisibility(View.INVISIBLE);
            setItemClickEvent(itemHolder.rootView,course);
        }
    }

    /**
     * These are constant variables, which is what lets them serve as case labels in
     * onCreateViewHolder's switch.
     */
    final int VIEW_TYPE_HEAD = 0;
    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_FOOT = 2;


    /**
     * The Course is captured at bind time and passed to the detail screen as the "COURSE" extra.
     */
    private void setItemClickEvent(View view,final Course course){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UnSubscribeCourseDetailActivity.class);
                intent.putExtra("COURSE", course);
                activity.startActivity(intent);
            }
        });
    }

    private void setFooterClickEvent(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,AllowSubscribeCourseActivity.class);
                // The footer always opens the subscribable course list with course type 2.
                intent.putExtra("KEY_PUBLIC_COURSE_TYPE", 2);
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Holds the header card's root view, used for sizing, and its background image; the image is
     * reset on every bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        View rootView;

        ImageView headerImg;
        TextView headerTitleText;
        public HeaderViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            headerImg = (ImageView)itemView.findViewById(R.id.recyclerview_header_bg_img);
            headerTitleText = (TextView)itemView.findViewById(R.id.recyclerview_header_title_text);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    /**
     * Caches the item card's views once per inflation, so binding does no view lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        View rootView;

        ImageView courseImg;
        ImageView secretCourseImg;
        TextView courseNameText;
        TextView lessionCountText;
        TextView courseIntroText;
        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            courseImg = (ImageView)itemView.findViewById(R.id.recyclerviex_item_course_img);
            secretCourseImg = (ImageView)itemView.findViewById(R.id.secret_course_img);
            courseNameText = (TextView)itemView.findViewById(R.id.recyclerviex_item_course_name_text);
            courseIntroText = (TextView)itemView.findViewById(R.id.recyclerviex_item_num_of_enrollment_text);
            lessionCountText = (TextView)itemView.findViewById(R.id.recyclerviex_item_lession_count_text);
        }
    }
}
