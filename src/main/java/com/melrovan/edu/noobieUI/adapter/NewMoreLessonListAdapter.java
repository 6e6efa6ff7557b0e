/*
 * Lists lessons with one-based numbers, a lock marker for locked lessons and a new or finished
 * badge for the rest, keeping one row highlighted as current. A click on an unlocked row reports
 * its position to the registered LessonItemClickListener, moves currentIndex there and redraws the
 * old and new rows so the highlight follows the selection.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;

import java.util.List;

public class NewMoreLessonListAdapter extends RecyclerView.Adapter<NewMoreLessonListAdapter.ViewHolder> {
    private List<Lesson> dataList;

    private LessonItemClickListener clickListener;

    /**
     * Position of the highlighted row; starting at 0 highlights the first lesson until a click or
     * outside code changes it.
     */
    public int currentIndex =0;

    static  class ViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView numberView;
        TextView titleView;
        ImageView statusView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            numberView = itemView.findViewById(R.id.lesson_item_number);
            titleView = itemView.findViewById(R.id.lesson_itme_title);
            statusView = itemView.findViewById(R.id.lesson_item_status);
        }
    }

    public NewMoreLessonListAdapter(List<Lesson> mDataList){
        this.dataList = mDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_lesson_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Lesson lesson = dataList.get(position);

        int num = position +1;
        // A lesson counts as locked when getLock() is 1 or getWatchLock() is nonzero; the click
        // handler tests the exact opposite, so only rows drawn without the marker respond to
        // clicks.
        if (lesson.getLock() == 1 || lesson.getWatchLock() != 0){
            holder.numberView.setText(num + "(锁)");
            holder.statusView.setVisibility(View.INVISIBLE);
        }else {
            holder.numberView.setText(num + "");
            // The new badge wins: a lesson with isNew 1 and isFinish "1" shows only the new icon,
            // and a null isFinish counts as unfinished.
            if (lesson.getIsNew() == 1){
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setImageResource(R.drawable.lessonnew);
            }else if(lesson.getIsFinish()!=null && lesson.getIsFinish().equals("1")){
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setImageResource(R.drawable.lessonfinish);
            }else {
                holder.statusView.setVisibility(View.INVISIBLE);
            }
        }

        holder.titleView.setText(lesson.getTitle());
        // Colours are set in both branches because recycled holders would otherwise keep the
        // highlight of a row drawn earlier.
        if ( currentIndex == position){
            holder.numberView.setTextColor(Color.parseColor("#00a776"));
            holder.titleView.setTextColor(Color.parseColor("#00a776"));
        }else {
            holder.numberView.setTextColor(Color.parseColor("#797979"));
            holder.titleView.setTextColor(Color.parseColor("#797979"));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the lesson at the position captured at bind time, so the lock check
                // sees its current flags.
                Lesson lesson1 = dataList.get(position);
                if (clickListener != null && lesson1.getLock() != 1 && lesson1.getWatchLock() == 0){
                    clickListener.onItemClick(position);
                    int lastPos = currentIndex;
                    currentIndex = position;
                    notifyItemChanged(currentIndex);
                    // Example: with currentIndex 0, clicking position 4 sets it to 4 and redraws
                    // rows 4 and 0; a negative old value, possible since the field is public, is
                    // not passed to notifyItemChanged.
                    if (lastPos>=0){
                        notifyItemChanged(lastPos);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public  void setOnLessonItemClickListener(LessonItemClickListener listener){
        this.clickListener = listener;
    }

    public interface LessonItemClickListener{
        void onItemClick(int index);
    }

}
