/*
 * Shows a question's answer options in a RecyclerView and tracks which option letters the user has
 * picked. Before the question is done, tapping a row toggles its letter in selectAnswer, as a
 * single choice for types "0" and "2" and as a multiple choice otherwise. Each tap then sorts the
 * letters, redraws every row and sends the comma-joined letters to the listener. After
 * setHasDone(true), rows are drawn read-only in right or wrong styles, using answerRight, the
 * user's letters and questionAnswer. The setters only store state, so a caller must trigger a
 * redraw for a change to show.
 */
package com.melrovan.edu.noobieUI.adapter.examAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @describe 作业详情的分步适配器
 */

public class ExamDoOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used only to look up text colours in setOptionStatus.
     */
    private Context context;

    //选中
    private final static int SELECT = 1;

    //未选中
    private final static int NORMAL = 0;

    //正确
    private final static int RIGHT = 2;

    //错误
    private final static int WRONG = 3;

    /**
     * Receives the joined answer after each tap; while it is null, taps change nothing.
     */
    private ItemClickListener listener;

    /**
     * Read both when rows are bound and again inside each tap handler.
     */
    private Boolean hasDone = false; //是否答题完毕

    /**
     * "0" and "2" select single-choice behaviour; any other value allows several letters.
     */
    private String questionType; //作业的类型，多选还是单选

    /**
     * Option letters the user picked, shared by binding and the tap handlers; it is sorted after
     * every tap.
     */
    private List<String> selectAnswer = new ArrayList<>(); //用户选择的答案

    /**
     * Each entry is expected to look like "A.Paris": the first two characters are the label and
     * the first character is the letter.
     */
    private List<String> dataList = new ArrayList<>();  // 选项数据源

    /**
     * Matched with String.contains against a single letter, so "A,C" marks both A and C as
     * correct.
     */
    private String questionAnswer; //正确答案

    /**
     * Decides whether the user's picked options are drawn in the right style or the wrong style
     * once done.
     */
    private boolean answerRight;

    public ExamDoOptionsAdapter(Context context,String questionType) {
        this.context = context;
        this.questionType = questionType;
    }

    public void setQuestionAnswer(String questionAnswer){
        this.questionAnswer = questionAnswer;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list are seen on the next
     * bind.
     */
    public void setList(List<String> mList) {
        this.dataList = mList;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only switches the drawing mode for rows bound after this call.
     */
    public void setHasDone(Boolean hasDone) {
        this.hasDone = hasDone;
    }

    public void setAnswerRight(boolean answerRight){
        this.answerRight = answerRight;
    }

    //初始化用户的答案
    public void setUserCommitAnswer(String answer) {
        // Cleared first so repeated calls replace the answer instead of adding to it.
        selectAnswer.clear();
        // "B,A" yields the letters B and A in that order, unsorted until the next tap; an empty
        // string yields one empty entry.
        String[] split = answer.split(",");
        for (int i = 0; i < split.length; i++) {
            String s = String.valueOf(split[i]);
            selectAnswer.add(s);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row its layout params without attaching it
        // twice.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doexercise_do_options_item, parent, false);
        return new OptionsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String option = dataList.get(position);
        String optionNumber = "";
        String valueOption = "";
        String answerNumber = "";
        // For "A.Paris" this gives label "A.", text "Paris" and letter "A"; entries of two
        // characters or fewer leave all three empty, so the row is blank and its letter is "".
        if (option.length() > 2) {
            optionNumber = option.substring(0, 2);
            valueOption = option.substring(2);
            answerNumber = option.substring(0, 1);
        }
        if (holder instanceof OptionsViewHolder) {
            OptionsViewHolder viewHolder = (OptionsViewHolder) holder;
            viewHolder.contentTV.setText(valueOption);
            viewHolder.numberTV.setText(optionNumber);
            if (hasDone) {
                // Holders are recycled, so the style is reset before any case applies; otherwise a
                // row matching no case would keep an earlier row's style.
                setOptionStatus(viewHolder, NORMAL); //首先设置为正常状态
                // Example with answerRight false, user "B" and questionAnswer "A": row B turns
                // WRONG here, row A turns RIGHT at the check below and the other rows stay NORMAL.
                if (answerRight && selectAnswer.contains(answerNumber)){
                    //回答正确那么只看用户的答案即可
                    setOptionStatus(viewHolder, RIGHT);
                }else if (!answerRight && selectAnswer.contains(answerNumber)){
                    //回答错误那么也是只用查看用户的答案
                    setOptionStatus(viewHolder, WRONG);
                }
                if (!answerRight && questionAnswer.contains(answerNumber) && !selectAnswer.contains(answerNumber)){
                    //除了以上的情况之外还要判断是否包含了正确答案，在判断答错的时候，也需要设置一下包含正确答案的选项
                    //通过上面的 if 可以把全部包含正确答案的样式设置出来
                    setOptionStatus(viewHolder, RIGHT);
                }
                // Clears any handler a recycled holder got while the question was not done.
                viewHolder.itmeBV.setOnClickListener(null);//完成状态的话点击事件也需要做变化
            } else {
                //设置点击事件
                String finalAnswerNumber = answerNumber;
                viewHolder.itmeBV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hasDone is checked again at tap time, because a handler set earlier can
                        // still fire after setHasDone(true) and before the rows are rebound.
                        if (listener != null && !hasDone) {
                            //没做完时，点击事件才有效
                            if (questionType.equals("0") || questionType.equals("2")){
                                //当前为单选或者判断的时候，为单选状态
                                if (selectAnswer.contains(finalAnswerNumber)){
                                    //排除自身的时候，直接清空
                                    selectAnswer.clear();
                                }else {
                                    // Single choice: the new letter replaces whatever was picked
                                    // before.
                                    selectAnswer.clear();
                                    selectAnswer.add(finalAnswerNumber);
                                }
                            }else {
                                // Multiple choice: a tap toggles only this letter.
                                if (selectAnswer.contains(finalAnswerNumber)) {
                                    selectAnswer.remove(finalAnswerNumber);
                                } else {
                                    selectAnswer.add(finalAnswerNumber);
                                }
                            }
                            // Sorting makes the reported string independent of tap order, so
                            // tapping C and then A gives "A,C".
                            Collections.sort(selectAnswer);
                            // Every row is redrawn because a single-choice tap can also clear the
                            // selection on another row.
                            notifyDataSetChanged();
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < selectAnswer.size(); i++) {
                                if (i == 0) {
                                    builder.append(selectAnswer.get(i));
                                } else {
                                    builder.append("," + selectAnswer.get(i));
                                }
                            }
                            listener.updateAnswer(builder.toString());
                        }
                    }
                });
                // Not done: the row only shows the selected or plain style.
                if (selectAnswer.contains(answerNumber)) {
                    //选中
                    setOptionStatus(viewHolder, SELECT);
                } else {
                    //未选中
                    setOptionStatus(viewHolder, NORMAL);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * NORMAL and SELECT show the number label, while RIGHT and WRONG hide it and show an icon
     * instead; any other status value leaves the holder unchanged.
     */
    private void setOptionStatus(OptionsViewHolder holder, int status) {
        if (status == NORMAL) {
            holder.itemView.setBackgroundResource(R.drawable.doexercise_option_nomal_shape);
            holder.numberTV.setVisibility(View.VISIBLE);
            holder.optionIV.setVisibility(View.GONE);
            holder.contentTV.setTextColor(context.getResources().getColor(R.color.black));
            holder.numberTV.setTextColor(context.getResources().getColor(R.color.black));
        } else if (status == SELECT) {
            holder.itemView.setBackgroundResource(R.drawable.doexercise_option_select_shape);
            holder.numberTV.setVisibility(View.VISIBLE);
            holder.optionIV.setVisibility(View.GONE);
            holder.contentTV.setTextColor(context.getResources().getColor(R.color.brown_color));
            holder.numberTV.setTextColor(context.getResources().getColor(R.color.brown_color));
        } else if (status == RIGHT) {
            holder.itemView.setBackgroundResource(R.drawable.doexercise_option_right_shape);
            holder.numberTV.setVisibility(View.GONE);
            holder.optionIV.setVisibility(View.VISIBLE);
            holder.optionIV.setImageResource(R.drawable.dorighticon);
            holder.contentTV.setTextColor(context.getResources().getColor(R.color.finish_color));
        } else if (status == WRONG) {
            holder.numberTV.setVisibility(View.GONE);
            holder.optionIV.setVisibility(View.VISIBLE);
            holder.optionIV.setImageResource(R.drawable.dowrongicon);
            holder.contentTV.setTextColor(context.getResources().getColor(R.color.red));
            holder.itemView.setBackgroundResource(R.drawable.doexercise_option_wrong_shape);
        }
    }


    /**
     * Looks up the row's child views once, so binding does not search the layout again.
     */
    static class OptionsViewHolder extends RecyclerView.ViewHolder {

        TextView contentTV; //内容

        TextView numberTV; //选项编号

        ImageView optionIV; //选中的图标

        /**
         * Tap handlers are attached to this child, while the status backgrounds go on itemView.
         */
        View itmeBV; //选项的背景

        public OptionsViewHolder(View itemView) {
            super(itemView);
            numberTV = itemView.findViewById(R.id.option_number_tv);
            contentTV = itemView.findViewById(R.id.option_content_tv);
            optionIV = itemView.findViewById(R.id.option_tips_iv);
            itmeBV = itemView.findViewById(R.id.option_item_bv);
        }

    }

    /**
     * Receives the sorted letters joined with commas, or an empty string when nothing is picked.
     */
    public interface ItemClickListener {
        void updateAnswer(String answer);
    }

}
