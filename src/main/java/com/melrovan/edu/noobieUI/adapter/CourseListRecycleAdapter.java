/*
 * Shows a list of course Items in a RecyclerView with two row layouts, one with a cover image and
 * one text-only, chosen for each item by its showCover value. getItemViewType maps that value to 1
 * or 0, onCreateViewHolder inflates the matching layout into ViewHolderOne or ViewHolderText, and
 * onBindViewHolder formats the item's fields into label strings and fills whichever holder it
 * receives. Each row also gets a circular progress view driven by the item's finish rate, and two
 * tap handlers that forward to a ClickListener. The list can be swapped with setCourseList, and
 * the listener must be set before any row is tapped.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrovan.edu.Bean.item.Item;
import com.melrovan.edu.R;
import com.melrovan.edu.view.CircleProgressBarView;
import com.quasavan.friendcircle.util.DateUtil;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseListRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;			//上下文
    /**
     * Backing list read by every adapter callback; the whole list is passed to the listener on
     * each tap.
     */
    private List<Item> item;		//课程列表
    private ClickListener clickListener;

    //构造方法
    public CourseListRecycleAdapter(Context context, List<Item> item) {
        super();
        this.context = context;
        this.item = item;
    }

    /**
     * Only replaces the list reference; the RecyclerView is not notified here, so the caller must
     * trigger a refresh before the new items show.
     */
    public void setCourseList(List<Item> item){
        this.item = item;
    }

    public void setOnItemClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Type 1 gets the covered layout; every other value, which getItemViewType limits to 0,
        // gets the text-only layout.
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_list, parent, false);
            viewHolder = new ViewHolderOne(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_tex_item_list, parent, false);
            viewHolder = new ViewHolderText(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Item info = item.get(position);
        String courseName = info.getName();    //课程名称
        // createAt must be a decimal integer string, since Integer.parseInt throws otherwise; the
        // organisation name and the formatted date are joined by one space.
        String OrgName = info.getOrgName()+" "+DateUtil.formatDate(Integer.parseInt(info.getCreateAt()));    //所属机构

        String lessonCount = "章节数:"+info.getPeriod()+"节";   //课程章节数
        String studyCount = "学习人数:"+info.getSubscribeCount();    //课程学习人数
        String studyTotalCount = "学习总次数:"+info.getStudyCount();
        // Division binds before concatenation, so the total time is divided by 60 in integer
        // arithmetic: 150 shows as 2 and anything below 60 shows as 0. The value must parse as an
        // integer.
        String totalTime = "学习总时长:"+ Integer.valueOf(info.getTotalTime()) / 60 + "分钟";
        String teacherName = "讲师:"+info.getTeacherName();


        if (holder instanceof ViewHolderOne) {

            ((ViewHolderOne) holder).courseName.setText(courseName);
            ((ViewHolderOne) holder).OrgName.setText(OrgName);
            ((ViewHolderOne) holder).iv.setImageResource(R.drawable.previewimage);
            // The cover is reset to the placeholder directly just before this, so a recycled
            // holder drops the previous row's picture at once, and Glide shows the same
            // placeholder until the new picture arrives.
            Glide.with(context).load(info.getPic()).placeholder(R.drawable.previewimage).into(((ViewHolderOne) holder).iv);
            ((ViewHolderOne) holder).lessonCount.setText(lessonCount);
            ((ViewHolderOne) holder).studyCount.setText(studyCount);
            ((ViewHolderOne) holder).studyTotalCount.setText(studyTotalCount);
            ((ViewHolderOne) holder).totalTime.setText(totalTime);
            ((ViewHolderOne) holder).teacherName.setText(teacherName);

            CircleProgressBarView circleBarView = ((ViewHolderOne) holder).circleBarView;
            circleBarView.setTextView(((ViewHolderOne) holder).persentTX);
            float finishRate = 0.0f;
            // A null, empty or "false" finish rate counts as 0; any other value must parse as a
            // float, or Float.valueOf throws NumberFormatException.
            if (info.getFinishRate() == null || info.getFinishRate().equals("false") || info.getFinishRate().equals("")){
                finishRate = 0.0f;
            } else {
                finishRate = Float.valueOf(info.getFinishRate());

            }
            // Rows with any progress get the gray title colour and rows with none get black; both
            // branches set a colour because holders are recycled.
            if (finishRate > 0.000){
                ((ViewHolderOne) holder).courseName.setTextColor( context.getResources().getColor(R.color.text_gray_color));
            } else{
                ((ViewHolderOne) holder).courseName.setTextColor( context.getResources().getColor(R.color.black));
            }
            circleBarView.setMaxNum(100);
            circleBarView.setOnAnimationListener(new CircleProgressBarView.OnAnimationListener() {
                @Override
                public String howToChangeText(float interpolatedTime, float updateProgressNum, float normalProgressNum) {
                    // Shows the smaller of the two progress numbers, rounded, with a percent sign,
                    // so the text never goes past normalProgressNum; for 36.4 and 35.0 it returns
                    // "35%".
                    int rusult;
                    if (updateProgressNum > normalProgressNum)
                        rusult =  Math.round(normalProgressNum);
                    else
                        rusult = Math.round(updateProgressNum);
                    return rusult+"%";
                }

                // Left empty, so the progress colour does not change during the animation.
                @Override
                public void howTiChangeProgressColor(Paint progressPaint, float interpolatedTime, float updateProgressNum, float normalProgressNum) {

                }
            });
            // The rate is a fraction scaled to a percentage against the maximum of 100, so "0.35"
            // sets progress 35.
            circleBarView.setProgressNum(finishRate * 100, 0);

            // The position and list captured at bind time go to the listener; clickListener is not
            // null-checked, so a tap before setOnItemClickListener throws NullPointerException.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(((ViewHolderOne) holder).itemView,position,item);
                }
            });

            //每个Item关闭按钮的点击事件
            ((ViewHolderOne) holder).closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the close button itself, the bind-time position and the whole list to
                    // onDeletItem.
                    clickListener.onDeletItem(((ViewHolderOne) holder).closeBtn,position,item);
                }
            });

        } else{
            ((ViewHolderText) holder).courseName.setText(courseName);
            ((ViewHolderText) holder).OrgName.setText(OrgName);
            ((ViewHolderText) holder).lessonCount.setText(lessonCount);
            ((ViewHolderText) holder).studyCount.setText(studyCount);
            ((ViewHolderText) holder).studyTotalCount.setText(studyTotalCount);
            ((ViewHolderText) holder).totalTime.setText(totalTime);
            ((ViewHolderText) holder).teacherName.setText(teacherName);


            // The text-only branch repeats the progress, colour and tap setup of the covered
            // branch; only the cover image is absent.
            CircleProgressBarView circleBarView = ((ViewHolderText) holder).circleBarView;
            circleBarView.setTextView(((ViewHolderText) holder).persentTX);
            float finishRate = 0.0f;
            if (info.getFinishRate() == null || info.getFinishRate().equals("false") || info.getFinishRate().equals("")){
                finishRate = 0.0f;
            } else {
                finishRate = Float.valueOf(info.getFinishRate());

            }
            if (finishRate > 0.000){
                ((ViewHolderText) holder).courseName.setTextColor( context.getResources().getColor(R.color.text_gray_color));
            } else{
                ((ViewHolderText) holder).courseName.setTextColor( context.getResources().getColor(R.color.black));
            }
            circleBarView.setMaxNum(100);
            circleBarView.setOnAnimationListener(new CircleProgressBarView.OnAnimationListener() {
                @Override
                public String howToChangeText(float interpolatedTime, float updateProgressNum, float normalProgressNum) {
                    int rusult;
                    if (updateProgressNum > normalProgressNum)
                        rusult =  Math.round(normalProgressNum);
                    else
                        rusult = Math.round(updateProgressNum);
                    return rusult+"%";
                }

                @Override
                public void howTiChangeProgressColor(Paint progressPaint, float interpolatedTime, float updateProgressNum, float normalProgressNum) {

                }
            });
            circleBarView.setProgressNum(finishRate * 100, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(((ViewHolderText) holder).itemView,position,item);
                }
            });

            //每个Item关闭按钮的点击事件
            ((ViewHolderText) holder).closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onDeletItem(((ViewHolderText) holder).closeBtn,position,item);
                }
            });
        }



    }

    //显示样式：1带封面，0不带封面
    @Override
    public int getItemViewType(int position) {
        Item info = item.get(position);
        // getShowCover must not be null, since equals is called on it. "1" and any unexpected
        // value give the covered layout and only "0" gives text-only; for example "2" yields 1.
        if( info.getShowCover().equals("1")){
            return 1;  //带封面的
        }else if(info.getShowCover().equals("0")){
            return 0; //不带封面的
        }else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    @Override
    public long getItemId(int postion) {
        // The position itself is used as the item id.
        return postion;
    }


    //带有封面的Item界面
    public static class ViewHolderOne extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title) TextView courseName;      //课程名称
        @BindView(R.id.tv_content) TextView OrgName;       //所属机构
        @BindView(R.id.iv) ImageView iv;                    //课程封面
        @BindView(R.id.close_btn) ImageView closeBtn;
        @BindView(R.id.lession_count) TextView lessonCount;
        @BindView(R.id.study_count) TextView studyCount;
        @BindView(R.id.total_count_tv) TextView studyTotalCount;
        @BindView(R.id.total_time_tv) TextView totalTime;
        @BindView(R.id.teacher_name_tv) TextView teacherName;
        @BindView(R.id.circlebar_view) CircleProgressBarView circleBarView;  //学习进度
        @BindView(R.id.tv_circlebar_view) TextView persentTX;  //学习进度



        public ViewHolderOne(View view) {
            super(view);
            // ButterKnife.bind fills the annotated fields from view, so every id listed above must
            // exist in course_item_list.
            ButterKnife.bind(this, view);

        }
    }

    //没有封面的Item界面
    public static class ViewHolderText extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title) TextView courseName;      //课程名称
        @BindView(R.id.tv_content) TextView OrgName;       //所属机构
        @BindView(R.id.close_btn) ImageView closeBtn;
        @BindView(R.id.lession_count) TextView lessonCount;
        @BindView(R.id.study_count) TextView studyCount;
        @BindView(R.id.total_count_tv) TextView studyTotalCount;
        @BindView(R.id.total_time_tv) TextView totalTime;
        @BindView(R.id.teacher_name_tv) TextView teacherName;
        @BindView(R.id.circlebar_view) CircleProgressBarView circleBarView;  //学习进度
        @BindView(R.id.tv_circlebar_view) TextView persentTX;  //学习进度



        public ViewHolderText(View view) {
            super(view);
            // Binding here needs each listed id in course_tex_item_list, which has no cover image
            // view.
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Callbacks for a row tap and a close-button tap; each receives the tapped view, the bind-time
     * position and the adapter's whole list.
     */
    public interface ClickListener{
        void onItemClick(View view, int  position, List<Item> list);
        void onDeletItem(View view,int  position, List<Item> list);
    }

}
