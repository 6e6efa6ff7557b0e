/*
 * Shows the options of a choice question and tracks which option keys the user picked. Each option
 * string splits into a two-character label and its content, and the first character serves as the
 * key. While answering, clicks toggle keys in selectAnswer, one key or many depending on
 * questionType. The sorted keys are sent to the listener as a comma-joined string. Once done,
 * options are coloured from answerRight, selectAnswer and questionAnswer, and clicks are turned
 * off.
 */
package com.melrovan.edu.noobieUI.adapter;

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

public class DoExerciseDoOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * These row states are applied by setOptionStatus.
     */
    private static final int NORMAL = 0;
    private static final int SELECT = 1;
    private static final int RIGHT = 2;
    private static final int WRONG = 3;

    private List<String> dataList =  new ArrayList<>();

    private Context context;

    /**
     * Types "0" and "2" allow one selection. Any other value allows several.
     */
    private String questionType;

    private ItemClickListener listener;

    private Boolean hasDone = false;

    /**
     * This holds the selected option keys, sorted after each click and joined with commas for the
     * listener.
     */
    private List<String> selectAnswer = new ArrayList<>();

    /**
     * Correct keys are found with a substring contains check on this string.
     */
    private String questionAnswer;

    private boolean answerRight;

    public DoExerciseDoOptionsAdapter(Context context,String questionType){
        this.context = context;
        this.questionType = questionType;
    }

    public void setQuestionAnswer(String questionAnswer){
        this.questionAnswer = questionAnswer;
    }

    public void setList(List<String> list){
        this.dataList = list;
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public void setHasDone(Boolean hasDone){
        this.hasDone = hasDone;
    }

    public void setAnswerRight(boolean answerRight) {
        this.answerRight = answerRight;
    }

    /**
     * The stored answer is split on commas, so "A,C" gives keys A and C, and an empty string gives
     * one empty key.
     */
    public void setUserCommitAnswer(String commitAnswer){
        this.selectAnswer.clear();
        String[] answerArray = commitAnswer.split(",");
        for(int i=0;i<answerArray.length;i++){
            String select = String.valueOf(answerArray[i]);
            this.selectAnswer.add(select);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doexercise_do_options_item, parent, false);
        return new DoExerciseOptionsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String str = dataList.get(position);
        String numberStr = "";
        String contentStr = "";
        String selectKey = "";
        // The option string is split by position, so "A.Apple" gives label "A.", content "Apple"
        // and key "A". Strings of two characters or fewer leave all three empty.
        if(str.length()>2){
            numberStr = str.substring(0,2);
            contentStr = str.substring(2);
            selectKey = str.substring(0,1);
        }

        if(holder instanceof DoExerciseDoOptionsAdapter.DoExerciseOptionsViewHolder){
            DoExerciseOptionsViewHolder testOptionsViewHolder=(DoExerciseOptionsViewHolder)holder;

            testOptionsViewHolder.contentTV.setText(contentStr);
            testOptionsViewHolder.numberTV.setText(numberStr);

            // 处理背景
            if(this.hasDone) {
                // Each row is reset to NORMAL, then selected keys are marked RIGHT when the whole
                // answer is right, or WRONG otherwise. For a wrong answer, correct keys the user
                // missed are also marked RIGHT. With answer "A,B" and picks "A,C", A and C show
                // WRONG and B shows RIGHT.
                setOptionStatus(testOptionsViewHolder,NORMAL);
                if(this.answerRight && this.selectAnswer.contains(selectKey)){
                    setOptionStatus(testOptionsViewHolder,RIGHT);
                }else if(!this.answerRight && this.selectAnswer.contains(selectKey)){
                    setOptionStatus(testOptionsViewHolder,WRONG);
                }

                if(!this.answerRight){
                    if(this.questionAnswer.contains(selectKey) && !this.selectAnswer.contains(selectKey)){
                        setOptionStatus(testOptionsViewHolder,RIGHT);
                    }
                }

                // Clicks are removed in review mode.
                testOptionsViewHolder.itmeBV.setOnClickListener(null);
            }else {
                String answerNumber = selectKey;
                testOptionsViewHolder.itmeBV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click does nothing until a listener is set.
                        if(listener!=null){
                            if(!hasDone){
                                // 选择
                                if(questionType.equals("0")||questionType.equals("2")){
                                    // In single choice, tapping the selected option clears it, and
                                    // tapping another replaces it.
                                    if(selectAnswer.contains(answerNumber)){
                                        selectAnswer.clear();
                                    }else {
                                        selectAnswer.clear();
                                        selectAnswer.add(answerNumber);
                                    }
                                }else {
                                    // In multiple choice, each tap toggles only this key.
                                    if(selectAnswer.contains(answerNumber)){
                                        selectAnswer.remove(answerNumber);
                                    }else {
                                        selectAnswer.add(answerNumber);
                                    }
                                }
                                // Sorting keeps the reported string stable, so picking C and then
                                // A reports "A,C".
                                Collections.sort(selectAnswer);

                                // Every row is rebound, because one click can change the state of
                                // other rows in single choice.
                                notifyDataSetChanged();
                                StringBuilder stringBuilder = new StringBuilder();
                                for(int i=0;i<selectAnswer.size();i++){
                                    if(i==0){
                                        stringBuilder.append(selectAnswer.get(i));
                                    }else {
                                        stringBuilder.append("," + selectAnswer.get(i));
                                    }
                                }

                                listener.updateAnswer(stringBuilder.toString());
                            }
                        }
                    }
                });

                // Outside review mode, the row shows SELECT or NORMAL from the current selection.
                if(selectAnswer.contains(selectKey)){
                    setOptionStatus(testOptionsViewHolder,SELECT);
                }else {
                    setOptionStatus(testOptionsViewHolder,NORMAL);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * RIGHT and WRONG swap the number label for an icon, and a status value outside the four
     * constants changes nothing.
     */
    private void setOptionStatus(DoExerciseDoOptionsAdapter.DoExerciseOptionsViewHolder testOptionsViewHolder,int status){
        if(status == NORMAL) {
            testOptionsViewHolder.itemView.setBackgroundResource(R.drawable.doexercise_option_nomal_shape);
            testOptionsViewHolder.numberTV.setVisibility(View.VISIBLE);
            testOptionsViewHolder.optionIV.setVisibility(View.GONE);

            testOptionsViewHolder.contentTV.setTextColor(context.getResources().getColor(R.color.black));
            testOptionsViewHolder.numberTV.setTextColor(context.getResources().getColor(R.color.black));
        }else if(status == SELECT){
            testOptionsViewHolder.itemView.setBackgroundResource(R.drawable.doexercise_option_select_shape);
            testOptionsViewHolder.numberTV.setVisibility(View.VISIBLE);
            testOptionsViewHolder.optionIV.setVisibility(View.GONE);

            testOptionsViewHolder.contentTV.setTextColor(context.getResources().getColor(R.color.brown_color));
            testOptionsViewHolder.numberTV.setTextColor(context.getResources().getColor(R.color.brown_color));
        }else if(status == RIGHT){
            testOptionsViewHolder.itemView.setBackgroundResource(R.drawable.doexercise_option_right_shape);
            testOptionsViewHolder.numberTV.setVisibility(View.GONE);
            testOptionsViewHolder.optionIV.setVisibility(View.VISIBLE);
            testOptionsViewHolder.optionIV.setImageResource(R.drawable.dorighticon);

            testOptionsViewHolder.contentTV.setTextColor(context.getResources().getColor(R.color.finish_color));
        }else if(status == WRONG){
            testOptionsViewHolder.numberTV.setVisibility(View.GONE);
            testOptionsViewHolder.optionIV.setVisibility(View.VISIBLE);
            testOptionsViewHolder.optionIV.setImageResource(R.drawable.dowrongicon);

            testOptionsViewHolder.contentTV.setTextColor(context.getResources().getColor(R.color.red));

            testOptionsViewHolder.itemView.setBackgroundResource(R.drawable.doexercise_option_wrong_shape);
        }
    }

    public interface ItemClickListener {
        void updateAnswer(String answer);
    }

    static class DoExerciseOptionsViewHolder extends RecyclerView.ViewHolder {
        TextView numberTV;
        TextView contentTV;
        ImageView optionIV;
        /**
         * Clicks are attached to this child view, while the state backgrounds are applied to
         * itemView.
         */
        View itmeBV;

        public DoExerciseOptionsViewHolder(View v) {
            super(v);
            this.numberTV = v.findViewById(R.id.option_number_tv);
            this.contentTV = v.findViewById(R.id.option_content_tv);
            this.optionIV = v.findViewById(R.id.option_tips_iv);
            this.itmeBV = v.findViewById(R.id.option_item_bv);
        }
    }
}
