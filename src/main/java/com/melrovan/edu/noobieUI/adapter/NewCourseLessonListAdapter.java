/*
 * Shows a row of numbered lesson cells, each marked as locked, new or finished, with the current
 * cell highlighted. A tap on an unlocked cell reports its position to the listener, then moves the
 * highlight by rebinding the old and new cells.
 */
package com.melrovan.edu.noobieUI.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.R;

import java.util.List;

public class NewCourseLessonListAdapter extends RecyclerView.Adapter<NewCourseLessonListAdapter.ViewHolder> {

    private List<Lesson> dataList;
    private LessonItemClickListener clickListener;
    /**
     * Highlighted position, 0 at first. It is public, so a caller that changes it must refresh the
     * affected cells.
     */
    public int currentIndex = 0;

    public NewCourseLessonListAdapter(List<Lesson> dataList){
        this.dataList = dataList;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_item_collection,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Lesson lesson = dataList.get(position);

        // A lesson is open only when lock is not 1 and watchLock is 0; a locked cell shows the
        // lock icon and no badge.
        if(lesson.getLock()!= 1&& lesson.getWatchLock()== 0){
            holder.lockView.setVisibility(View.GONE);

            // The new badge takes priority over the finished badge. isFinish is a string, checked
            // for null before being compared with "1".
            if(lesson.getIsNew()==1){
                holder.newView.setVisibility(View.VISIBLE);
                holder.newView.setImageResource(R.drawable.lessonnew);
            } else if(lesson.getIsFinish()!=null&&lesson.getIsFinish().equals("1")){
                holder.newView.setVisibility(View.VISIBLE);
                holder.newView.setImageResource(R.drawable.lessonfinish);
            } else {
                holder.newView.setVisibility(View.GONE);
            }

        } else {
            holder.lockView.setVisibility(View.VISIBLE);
            holder.lockView.setImageResource(R.drawable.lessonlock);
            holder.newView.setVisibility(View.GONE);
        }

        // Labels are 1-based, so position 0 shows "1".
        holder.numberView.setText((position+1)+"");
        if (currentIndex == position){
            holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22f);
            holder.numberView.setTextColor(Color.parseColor("#ff6f61"));
        } else {
            holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f);
            holder.numberView.setTextColor(Color.parseColor("#797979"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open rule is checked again on tap. Locked cells, or any tap while no
                // listener is set, leave the highlight unchanged.
                Lesson clickL = dataList.get(position);
                if(clickListener !=null&&clickL.getLock()!=1&&clickL.getWatchLock()==0){

                    clickListener.onItemClick(position);
                    int previousIndex = currentIndex;
                    currentIndex = position;
                    notifyItemChanged(currentIndex);
                    // Rebinding both the old and new positions swaps the enlarged style. The check
                    // skips the old position if a caller has set currentIndex to a negative value.
                    if (previousIndex>=0)  notifyItemChanged(previousIndex);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Holds the same view as the inherited itemView field and hides it.
         */
        View itemView;
        TextView numberView;
        ImageView newView;
        ImageView lockView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            numberView = itemView.findViewById(R.id.lesson_item_text);
            newView = itemView.findViewById(R.id.lesson_item_new);
            lockView = itemView.findViewById(R.id.lesson_item_lock);
        }
    }

    public void setOnLessonItemClickListener(LessonItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface LessonItemClickListener{
        void onItemClick(int index);
    }

}
