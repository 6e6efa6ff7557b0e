/*
 * Lists lessons by one-based number and title in the same row layout as the highlighted lesson
 * list, but draws every row alike: grey text and a hidden status icon, with no lock or badge
 * handling. A click on any row passes its position to the registered LessonItemClickListener if
 * one is set. The adapter keeps no selection state of its own.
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

public class NewUnsubscribeLessonListAdapter extends RecyclerView.Adapter<NewUnsubscribeLessonListAdapter.ViewHolder> {
    private List<Lesson> dataList;

    private LessonItemClickListener clickListener;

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

    public NewUnsubscribeLessonListAdapter(List<Lesson> mDataList){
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


        // Hidden with INVISIBLE rather than GONE, so the icon keeps its space in the shared row
        // layout.
        holder.statusView.setVisibility(View.INVISIBLE);
        // Position 0 shows "1"; joining with an empty string makes the number text, so setText
        // does not treat it as a resource ID.
        holder.numberView.setText((position+1) + "");


        holder.titleView.setText(lesson.getTitle());
        holder.numberView.setTextColor(Color.parseColor("#797979"));
        holder.titleView.setTextColor(Color.parseColor("#797979"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lesson lesson1 = dataList.get(position);
                // There is no lock check here, so every row is clickable once a listener is
                // registered; without one, clicks are ignored.
                if (clickListener != null ){
                    clickListener.onItemClick(position);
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
